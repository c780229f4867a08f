/*
 * Drives the wishlist heart on a product screen: it shows whether the product's SKU is in the
 * local wishlist table, and sends a wishlist request to the server when tapped. A click from a
 * user with no stored user id first shows a login confirm dialog; otherwise sendAddToWishRequest
 * builds the request with this object as its response delegate. On success the heart flips state,
 * analytics events are logged, and the local table follows the server's "added" or "deleted"
 * status, so the one endpoint acts as a toggle. amazonStore is fixed in the constructor and is
 * used both for local lookups and in the request.
 */
package com.app.mazade.ubuy.comman.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.mazade.ubuy.ProductDetailAmazonActivity;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.ImageData;
import com.app.mazade.ubuy.data.StoreProductData;
import com.app.mazade.ubuy.data.WishListLocalDataModel;
import com.app.mazade.ubuy.data.wish.Data;
import com.app.mazade.ubuy.database.DatabaseHelper;
import com.app.mazade.ubuy.delegates.ImageChoose;
import com.app.mazade.ubuy.delegates.ResponseDelegate;
import com.app.mazade.ubuy.delegates.StoresNameShow;
import com.app.mazade.ubuy.events.FirebaseEvents;
import com.app.mazade.ubuy.events.UbAnalyticsEvent;
import com.app.mazade.ubuy.fragment.NavigationFragment;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.Constants;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.MyToast;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.SnackBarCreate;
import com.app.mazade.ubuy.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.telsavio.R;
import com.telsavio.screen.login.NewLoginActivity;
import com.telsavio.util.snackbar.SnackBar;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AddToWishStoreData extends AddToWish implements View.OnClickListener, ResponseDelegate, SnackBar.OnMessageClickListener {
    public View wishView;
    public Context context;
    public Fragment fragment;
    public BaseData productData;
    public RequestedServiceDataModel requestService;
    public ProductConfigurationDataStore configStore;
    public String amazonStore;
    /**
     * These are the variation selector lists. Each one's tag is compared with a variation heading
     * to find which selected options belong in the request.
     */
    public ArrayList recyclerViews;

    public AddToWishStoreData(Context context, View wishView, Fragment fragment, BaseData productData, ProductConfigurationDataStore configStore, ArrayList recyclerViews) {
        this.context = context;
        this.wishView = wishView;
        this.fragment = fragment;
        this.productData = productData;
        this.configStore = configStore;
        this.recyclerViews = recyclerViews;
        // The store is chosen once per instance. Later changes to the saved store code do not
        // affect amazonStore for this object.
        if (Constants.useFixedStore) {
            amazonStore = Constants.fixedStore;
        } else {
            amazonStore = PreferenceConnector.getStoreCode(context);
        }
    }

    // Marks the view as wished if the product is already stored locally, otherwise sends the request.
    public void addIfNotInWishList() {
        // Local wishlist rows are looked up by both the saved store code and amazonStore.
        WishListLocalDataModel list = DatabaseHelper.getInstance(context).getWishListData(PreferenceConnector.getStoreCode(context), amazonStore);
        if (list.getItems() != null && list.getItems().size() > 0) {
            for (int i = 0; i < list.getItems().size(); i++) {
                // A row matches when either its product SKU or its variation SKU equals the
                // current SKU, ignoring case. The first match fills the heart and returns, so no
                // request is sent.
                if (list.getItems().get(i).getProductSku().equalsIgnoreCase(((StoreProductData)productData.getData()).getSku().toUpperCase()) || list.getItems().get(i).getVarSku().equalsIgnoreCase(((StoreProductData)productData.getData()).getSku().toUpperCase())) {
                    wishView.setSelected(true);
                    ((ImageView) wishView.findViewById(R.id.add_to_wish_global)).setImageResource(R.drawable.fill_like);
                    return;
                }
            }
        }
        sendAddToWishRequest();
    }

    /**
     * Must be called for the view to react to taps. The icon is refreshed before the listener is
     * attached so it starts out matching local data.
     */
    public void bind() {
        refreshSelection();
        wishView.setOnClickListener(this);
    }

    /**
     * Swapping in a new product redraws the icon for that product's SKU.
     */
    public void setProductData(BaseData productData) {
        this.productData = productData;
        refreshSelection();
    }


    public void refreshSelection() {
        WishListLocalDataModel list = DatabaseHelper.getInstance(context).getWishListData(PreferenceConnector.getStoreCode(context), amazonStore);
        LOG.debug("HOME", "Wishlist Data Detail > " + list.getItems().size());
        // The icon is reset to the empty heart first, so a product with no match stays unselected.
        // The filled heart is only applied when the user is logged in.
        wishView.setSelected(false);
        ((ImageView) wishView.findViewById(R.id.add_to_wish_global)).setImageResource(R.drawable.like_new);
        if (list.getItems() != null && list.getItems().size() > 0) {
            if (PreferenceConnector.isLoggedIn(context)) {
                for (int i = 0; i < list.getItems().size(); i++) {
                    // A null or empty SKU can never match a local row, so those rows are skipped.
                    if (((StoreProductData)productData.getData()).getSku() != null && !((StoreProductData)productData.getData()).getSku().isEmpty()) {
                        if (list.getItems().get(i).getProductSku().equalsIgnoreCase(((StoreProductData)productData.getData()).getSku().toUpperCase()) || list.getItems().get(i).getVarSku().equalsIgnoreCase(((StoreProductData)productData.getData()).getSku().toUpperCase())) {
                            wishView.setSelected(true);
                            ((ImageView) wishView.findViewById(R.id.add_to_wish_global)).setImageResource(R.drawable.fill_like);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {


        // A null or empty user id is treated as logged out.
        if (PreferenceConnector.getUserId(context) == null || PreferenceConnector.getUserId(context).equalsIgnoreCase("")) {
            Utils.showConfirmDialog(R.string.login_dialog, context, new ImageChoose() {
                @Override
                public void onChoose(int i) {

                    // Only choice 3 from the dialog opens the login screen; any other choice
                    // leaves the view unchanged.
                    if (i == 3) {

                        // The login-skipped preference is set to "no" before the login screen
                        // opens.
                        PreferenceConnector.writeString(context, PreferenceConnector.KEY_LOGIN_SKIPPED, "no");
                        Intent intent_login = new Intent(context, NewLoginActivity.class);

                        // These static source and screen labels on PreferenceConnector are set
                        // before the login activity starts.
                        PreferenceConnector.loginSource = "Product Detail Screen Wishlist";
                        PreferenceConnector.loginScreen = "Product Detail Screen Wishlist";

                        intent_login.putExtra("isFromLogin", true);
                        intent_login.putExtra("from.wish.list", true);
                        intent_login.putExtra("from", "detail");
                        // The login result comes back to the fragment, not to this object, under
                        // request code 107.
                        fragment.startActivityForResult(intent_login, 107);

                    }


                }
            }, R.string.yes, R.string.no);
        } else {
            sendAddToWishRequest();
        }

    }

    /**
     * The whole body is in a try block. Any exception while building the request is logged, and no
     * request is executed.
     */
    public void sendAddToWishRequest() {

        try {
            requestService = new RequestedServiceDataModel(context, AddToWishStoreData.this);
            BaseRequestData requestData = new BaseRequestData();

            // The callbacks below pass this request code on to the snack bar when they report an
            // error or a message.
            requestData.setRequestCode(1000031);
            requestService.setRequestData(requestData);
            requestService.setPath(Utils.getBaseUrl(context) + "customer/addtowishlist");

            requestService.addParam("user_id", PreferenceConnector.getUserId(context));
            requestService.addParam("website_id", PreferenceConnector.readString(context, "website_id", ""));
            // Unset preferences fall back to an empty website_id and a store_id of "1".
            requestService.addParam("store_id", PreferenceConnector.readString(context, "storeid", "1"));
            requestService.addParam("parent_sku", ((StoreProductData)productData.getData()).getParentSku());
            requestService.addParam("variation_sku", ((StoreProductData)productData.getData()).getSku());
            requestService.addParam("amazon_store", amazonStore);
            requestService.addParam("title", ((StoreProductData)productData.getData()).getTitle());
            // A non-empty static sub-store on the detail activity takes priority. Otherwise the
            // sub-store name is looked up by the uppercased saved store code.
            if (ProductDetailAmazonActivity.subStore != null && !ProductDetailAmazonActivity.subStore.isEmpty()) {
                requestService.addParam("sub_store", ProductDetailAmazonActivity.subStore);
            } else {
                requestService.addParam("sub_store", StoresNameShow.subStoreNames.get(PreferenceConnector.getStoreCode(context).toUpperCase()));
            }

            // Only the first image's full URL is sent; a product with no images sends an empty
            // string.
            if (!((StoreProductData)productData.getData()).getImages().isEmpty()) {
                requestService.addParam("image", ((ImageData) ((StoreProductData)productData.getData()).getImages().get(0)).full);
            } else {
                requestService.addParam("image", "");
            }

            try {
                JSONObject json = new JSONObject();
                // NameValueList maps each variation heading to its selected option value. For each
                // selector list whose tag equals a heading, every selected option is written under
                // that heading, and a later one overwrites an earlier one. For example, a list
                // tagged "Color" with "Red" selected gives {"Color":"Red"}. A product with no
                // variations sends an empty object.
                if (((StoreProductData) productData.getData()).getVariations() != null && !((StoreProductData) productData.getData()).getVariations().isEmpty()) {
                    for (int i = 0; i < recyclerViews.size(); i++) {
                        for (int j = 0; j < ((StoreProductData) productData.getData()).getVariations().size(); j++) {

                            try {

                                if (((RecyclerView) recyclerViews.get(i)).getTag().equals(((StoreProductData) productData.getData()).getVariations().get(j).heading)) {
                                    for (int k = 0; k < ((StoreProductData) productData.getData()).getVariations().get(j).options.size(); k++) {
                                        if (((StoreProductData) productData.getData()).getVariations().get(j).options.get(k).selected) {
                                            // The value is HTML-decoded twice so doubly escaped
                                            // text comes out plain, e.g. "&amp;quot;" becomes
                                            // "&quot;" and then a quote character.
                                            json.put(((StoreProductData) productData.getData()).getVariations().get(j).heading, Html.fromHtml("" + Html.fromHtml(((StoreProductData) productData.getData()).getVariations().get(j).options.get(k).value)));
                                        }
                                    }

                                }
                            } catch (JSONException e) {
                                // A JSON error here only skips that heading; the loops continue
                                // with the next one.
                                e.printStackTrace();
                            }
                        }
                    }
                }

                requestService.addParam("NameValueList", json);


            } catch (Exception exception) {
                // Any other error while building the variations jumps here, and NameValueList is
                // then not added.
                ExceptionUtils.logException(exception);
            }

            // The response is parsed as BaseData<Data>, which the success handler relies on when
            // it casts to read the status.
            requestService.setResponseType(new TypeToken<BaseData<Data>>() {
            }.getType());
            requestService.execute();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    @Override
    public void onFailure(String error, BaseRequestData requestData) {

        // A null error shows nothing.
        if (error == null) return;

        SnackBarCreate.showSnackBar((Activity) context, this,
                error, requestData.getRequestCode());
    }

    @Override
    public void onNoNetwork(String message, BaseRequestData data) {

    }

    @Override
    public void onSuccess(String errorMessage, BaseRequestData requestData) {
        // A success that carries only a message is shown as a snack bar.
        SnackBarCreate.showSnackBar((Activity) context, this,
                errorMessage, requestData.getRequestCode());
    }

    @Override
    public void onSuccess(final BaseResponseData response, BaseRequestData requestData) {

        // The heart flips from its current on-screen state rather than from the server status. A
        // selected view therefore means the item was just removed.
        if (wishView.isSelected()) {
            wishView.setSelected(false);
            ((ImageView) wishView.findViewById(R.id.add_to_wish_global)).setImageResource(R.drawable.like_new);

            try {
                JSONObject json = new JSONObject();
                json.put("sku_id", ((StoreProductData)productData.getData()).getSku());
                json.put("discounted_price", ((StoreProductData)productData.getData()).getPrice().getSalePrice().getValue());
                json.put("original_price", ((StoreProductData)productData.getData()).getPrice().getRegularPrice().getValue());
                json.put("delivery_date", ((StoreProductData)productData.getData()).getDeliveryDate());
                json.put("user_type", PreferenceConnector.userType);
                json.put("screen_name", "ProductDetailScreen");
                UbAnalyticsEvent.logEvent(context, "analytics_click_action", "remove_from_wishlist", json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            wishView.setSelected(true);
            ((ImageView) wishView.findViewById(R.id.add_to_wish_global)).setImageResource(R.drawable.fill_like);
            // The keyword list stays empty. The SKU is the only similar key passed to the
            // personalisation store, and that is saved only when "onesearch_on" is "yes".
            ArrayList searchKeywordData = new ArrayList<>();
            ArrayList<String> similarKeys = new ArrayList<>();
            similarKeys.add(((StoreProductData)productData.getData()).getSku());

            DatabaseHelper helper = DatabaseHelper.getInstance(context);
            if (PreferenceConnector.readString(context, "onesearch_on", "no").equalsIgnoreCase("yes")) {
                helper.savePersonalizeData(PreferenceConnector.readString(context, "website_id", "1"), PreferenceConnector.getStoreCode(context), "wishlist", ((StoreProductData)productData.getData()).getTitle().trim(), searchKeywordData, "", similarKeys);

            }

            LOG.debug("TitleWishList >> ", ((StoreProductData)productData.getData()).getTitle().trim());

            try {
                Bundle params = new Bundle();
                // value and discount start from the regular price. A positive sale price overrides
                // them: regular 50 and sale 40 give value 40 and discount 10, while a sale price
                // of 0 leaves value 50 and discount 0.
                params.putString("currency", "USD");
                params.putDouble("price", ((StoreProductData)productData.getData()).getPrice().getRegularPrice().getValue());
                params.putDouble("value", ((StoreProductData)productData.getData()).getPrice().getRegularPrice().getValue());
                params.putDouble("discount", 0);
                if (((StoreProductData)productData.getData()).getPrice().getSalePrice().getValue() > 0) {
                    params.putDouble("value", ((StoreProductData)productData.getData()).getPrice().getSalePrice().getValue());
                    params.putDouble("discount", ((StoreProductData)productData.getData()).getPrice().getRegularPrice().getValue() - ((StoreProductData)productData.getData()).getPrice().getSalePrice().getValue());
                }
                params.putString("item_id", ((StoreProductData)productData.getData()).getItemId());

                params.putInt("quantity", 1);

                params.putString("item_brand", ((StoreProductData)productData.getData()).getBrand());
                FirebaseEvents.logEvent(context, "add_to_wishlist", params);

                JSONObject json = new JSONObject();
                json.put("sku_id", ((StoreProductData)productData.getData()).getSku());
                json.put("user_type", PreferenceConnector.userType);
                json.put("screen_name", "ProductDetailScreen");
                UbAnalyticsEvent.logEvent(context, "analytics_click_action", "add_to_wishlist", json);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // The server message is shown as a toast 100 ms later on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MyToast.show(context, response.getMessage(), false);
            }
        }, 100);

        // The static cached user data on NavigationFragment is cleared after every successful
        // response.
        NavigationFragment.baseUserData = null;
        try {
            LOG.debug("Home", "WishList data type 00 > " + ((Data) ((BaseData) response).getData()).getStatus());
            // The local table follows the server status. "added" stores the uppercased SKU as both
            // the product SKU and the variation SKU, "deleted" removes it, and any other status
            // leaves the table unchanged. Errors here are only printed.
            if (((Data) ((BaseData) response).getData()).getStatus().equalsIgnoreCase("added")) {
                DatabaseHelper.getInstance(context).addWishlistItem(((StoreProductData) productData.getData()).getSku().toUpperCase(), ((StoreProductData) productData.getData()).getSku().toUpperCase(), PreferenceConnector.getStoreCode(context), amazonStore);
            } else if (((Data) ((BaseData) response).getData()).getStatus().equalsIgnoreCase("deleted")) {
                DatabaseHelper.getInstance(context).removeWishlistItem(((StoreProductData) productData.getData()).getSku().toUpperCase());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }


    }
}
