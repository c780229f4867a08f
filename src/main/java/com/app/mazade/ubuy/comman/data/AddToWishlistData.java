/*
 * Adds the current product to the user's wishlist through a "customer/addtowishlist" request and
 * keeps a heart-style toggle view in step with the result. A click is routed by the "amazon"
 * preference and the product's type id to one of three request builders: Amazon, simple or
 * configurable. Each route first checks for a stored user id and offers a login screen when there
 * is none. Simple products send their chosen custom options as JSON, and configurable products
 * send attribute values read from the configuration's spinners. Replies return through the
 * ResponseDelegate callbacks, where a success flips the view's selected state and icon and sends
 * analytics events. initWishlistButton (or initViews) must run before any click so that the
 * listener and the starting state are set.
 */
package com.app.mazade.ubuy.comman.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.app.mazade.ubuy.custom.view.NDMaterialSpinner;
import com.app.mazade.ubuy.data.AddToCartDatas;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.CustomOptionData;
import com.app.mazade.ubuy.data.ProductDetailData;
import com.app.mazade.ubuy.data.ProductIDetailtemData;
import com.app.mazade.ubuy.delegates.ImageChoose;
import com.app.mazade.ubuy.delegates.ResponseDelegate;
import com.app.mazade.ubuy.events.FirebaseEvents;
import com.app.mazade.ubuy.events.UbAnalyticsEvent;
import com.app.mazade.ubuy.fragment.NavigationFragment;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.DateFormats;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.MyToast;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.SnackBarCreate;
import com.app.mazade.ubuy.utils.StringUtils;
import com.app.mazade.ubuy.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.telsavio.R;
import com.telsavio.screen.login.NewLoginActivity;
import com.telsavio.util.snackbar.SnackBar.OnMessageClickListener;

import java.lang.reflect.Type;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, response delegate, snackbar message listener and delayed
 * Runnable, so one instance carries a single product's wishlist flow from the click to the reply.
 */
public class AddToWishlistData extends AddToWish implements OnClickListener, ResponseDelegate, OnMessageClickListener, Runnable {
    public Context context;
    public Fragment fragment;
    public View wishlistButton;
    public ProductIDetailtemData wishlistItem;
    public ProductConfigurationData configuration;
    public RequestedServiceDataModel request;
    public NDMaterialSpinner[] spinners;
    public BaseData productSource;
    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that
     * builds this object; construction must therefore happen on a thread that has a Looper, such
     * as the main thread.
     */
    public Handler handler = new Handler();
    /**
     * Holds the last successful reply cast to BaseData; it is written in onSuccess.
     */
    public BaseData response;
    /**
     * Attribute name of the first configurable option left unselected. buildConfigurationJson sets
     * it just before returning null, and onClick reads it to fill the warning dialog.
     */
    public String missingOptionName;

    /**
     * The fragment is kept so it can start the login activity for a result. The context is cast to
     * Activity when snackbars are shown, so it must be an Activity there. configuration may be
     * null; then no child_id is sent and configurable options build to an empty object.
     */
    public AddToWishlistData(Fragment fragment, Context context, View wishlistButton, BaseData productSource, ProductConfigurationData configuration) {
        this.context = context;
        this.wishlistButton = wishlistButton;
        this.productSource = productSource;
        this.configuration = configuration;
        this.fragment = fragment;
    }

    /**
     * Picks the builder by the product's type id. "simple", in any letter case, goes to
     * addSimpleToWishlist. Any other type sends the configurable request with whatever
     * buildConfigurationJson returns, including null when an option is unselected, because no
     * login or selection check happens on this path.
     */
    public void addProductToWishlist() {
        if (((ProductDetailData)productSource.getData()).getProductDetail().getTypeId().equalsIgnoreCase("simple"))
            addSimpleToWishlist();
        else
            addConfigurableToWishlist(buildConfigurationJson());

    }

    /**
     * Returns an empty object when there is no configuration, and null when any spinner lacks an
     * adapter or a choice. Otherwise it returns {"super_attribute": array, "main_product_id": id}.
     * Spinner i is paired with configurable option i by index, so the spinners must match
     * getConfigurableOptions in order and number.
     */
    public JSONObject buildConfigurationJson() {

        if (configuration == null)
            return new JSONObject();

        spinners = configuration.getSpinners();
        JSONArray array = new JSONArray();

        for (int i = 0; i < spinners.length; i++) {
            // Position 0 and below count as no choice, which is why the chosen option is read at
            // position minus one below. The loop stops at the first gap, so missingOptionName
            // names the earliest missing attribute.
            if (spinners[i].getAdapter() == null || spinners[i].getSelectedItemPositionOuter() <= 0) {
                missingOptionName = ((ProductDetailData)productSource.getData()).getProductDetail().getConfigurableOptions().get(i).getAttributeName();
                return null;
            }

            // Example: spinner position 2 selects getOptions().get(1). That option's value is
            // stored under the option's attribute id through Utils.replaceJsonString, whose result
            // replaces the array.
            array = Utils.replaceJsonString(array,((ProductDetailData)productSource.getData()).getProductDetail().getConfigurableOptions().get(i).getAttributeId(), ((ProductDetailData)productSource.getData()).getProductDetail().getConfigurableOptions().get(i).getOptions().get(spinners[i].getSelectedItemPositionOuter() - 1).getValue());

        }

        JSONObject top = new JSONObject();
        try {
            top.put("super_attribute", array);
            top.put("main_product_id", ((ProductDetailData)productSource.getData()).getProductDetail().getId());
        } catch (JSONException e) {
            // A failed put is only logged, and the partly filled object is still returned as a
            // valid configuration.
            ExceptionUtils.logException(e);
        }

        return top;
    }

    /**
     * Builds the options array only when simple_custom_options is non-empty; otherwise array stays
     * null and no "options" key is sent. Each written option becomes a one-key object {option_id:
     * value} appended to the array, and then the request is sent.
     */
    public void addSimpleToWishlist() {


        JSONArray array = null;

        if (((ProductDetailData)productSource.getData()).getProductDetail().simple_custom_options != null && ((ProductDetailData)productSource.getData()).getProductDetail().simple_custom_options.size() > 0) {
            array = new JSONArray();

            for (int i = 0; i < ((ProductDetailData)productSource.getData()).getProductDetail().simple_custom_options.size(); i++) {
                CustomOptionData optionData = ((ProductDetailData)productSource.getData()).getProductDetail().simple_custom_options.get(i);
                // Skips options whose title is found in warranty_config.custom_options_title while
                // warranty_config.enable is "yes". When warranty is not enabled, every option is
                // considered.
                if (!((ProductDetailData)productSource.getData()).warranty_config.enable.equalsIgnoreCase("yes") || ((ProductDetailData)productSource.getData()).warranty_config.custom_options_title.indexOf(optionData.title) <= -1) {
                    // Only options with slected set are written. Option types not listed here, and
                    // unselected options, add nothing to the array.
                    switch (optionData.type) {
                        case "drop_down":
                            if (optionData.slected) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put(optionData.option_id, optionData.slectedValue);
                                    array.put(jsonObject);
                                } catch (JSONException e) {
                                    ExceptionUtils.logException(e);
                                }
                            }
                            break;
                        case "radio":
                            if (optionData.slected) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put(optionData.option_id, optionData.slectedValue);
                                    array.put(jsonObject);
                                } catch (JSONException e) {
                                    ExceptionUtils.logException(e);
                                }
                            }
                            break;
                        case "date":
                            if (optionData.slected) {
                                JSONObject jsonObject = new JSONObject();
                                JSONObject dateTimeParts = new JSONObject();
                                try {
                                    // The selected text is parsed with the "dd-MM-yyyy" pattern,
                                    // and the result is sent as separate month, day and year
                                    // strings nested under the option id.
                                    Date d = DateFormats.parseDate("dd-MM-yyyy", optionData.slectedValue);
                                    dateTimeParts.put("month", DateFormats.formatDate("MM", d));
                                    dateTimeParts.put("day", DateFormats.formatDate("dd", d));
                                    dateTimeParts.put("year", DateFormats.formatDate("yyyy", d));
                                    jsonObject.put(optionData.option_id, dateTimeParts);
                                    array.put(jsonObject);
                                } catch (JSONException e) {
                                    ExceptionUtils.logException(e);
                                }

                            }
                            break;
                        case "area":
                            if (optionData.slected) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put(optionData.option_id, optionData.slectedValue);
                                    array.put(jsonObject);
                                } catch (JSONException e) {
                                    ExceptionUtils.logException(e);
                                }
                            }
                            break;
                        case "field":
                            if (optionData.slected) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put(optionData.option_id, optionData.slectedValue);
                                    array.put(jsonObject);
                                } catch (JSONException e) {
                                    ExceptionUtils.logException(e);
                                }
                            }
                            break;
                        case "time":
                            if (optionData.slected) {
                                JSONObject jsonObject = new JSONObject();
                                JSONObject dateTimeParts = new JSONObject();
                                try {
                                    // Parsed with the 12-hour "hh:mm a" pattern, then re-formatted
                                    // into hour, minute and day_part strings using the same
                                    // pattern letters.
                                    Date d = DateFormats.parseDate("hh:mm a", optionData.slectedValue);
                                    dateTimeParts.put("hour", DateFormats.formatDate("hh", d));
                                    dateTimeParts.put("minute", DateFormats.formatDate("mm", d));
                                    dateTimeParts.put("day_part", DateFormats.formatDate("a", d));
                                    jsonObject.put(optionData.option_id, dateTimeParts);
                                    array.put(jsonObject);
                                } catch (JSONException e) {
                                    ExceptionUtils.logException(e);
                                }
                            }
                            break;
                        case "date_time":
                            if (optionData.slected) {
                                JSONObject jsonObject = new JSONObject();
                                JSONObject dateTimeParts = new JSONObject();
                                try {
                                    // Expects the time before the date, as in "hh:mm a
                                    // dd-MM-yyyy", and sends all six parts in one nested object.
                                    Date d = DateFormats.parseDate("hh:mm a dd-MM-yyyy", optionData.slectedValue);
                                    dateTimeParts.put("month", DateFormats.formatDate("MM", d));
                                    dateTimeParts.put("day", DateFormats.formatDate("dd", d));
                                    dateTimeParts.put("year", DateFormats.formatDate("yyyy", d));
                                    dateTimeParts.put("hour", DateFormats.formatDate("hh", d));
                                    dateTimeParts.put("minute", DateFormats.formatDate("mm", d));
                                    dateTimeParts.put("day_part", DateFormats.formatDate("a", d));
                                    jsonObject.put(optionData.option_id, dateTimeParts);
                                    array.put(jsonObject);
                                } catch (JSONException e) {
                                    ExceptionUtils.logException(e);
                                }
                            }
                            break;
                        case "multiple":
                            if (optionData.slected) {
                                // Collects the option_type_id of each value flagged selected. If
                                // no value is flagged, the option is still sent, with an empty
                                // array.
                                JSONArray jsonArray = new JSONArray();
                                for (int j = 0; j < optionData.values.size(); j++) {
                                    if (optionData.values.get(j).selected) {
                                        jsonArray.put(optionData.values.get(j).option_type_id);
                                    }
                                }
                                JSONObject jsonObjectOption = new JSONObject();
                                try {
                                    jsonObjectOption.put(optionData.option_id, jsonArray);
                                    array.put(jsonObjectOption);
                                } catch (JSONException e) {
                                    ExceptionUtils.logException(e);
                                }
                            }

                            break;
                        case "checkbox":
                            if (optionData.slected) {
                                // Uses the same encoding as "multiple": an array of the selected
                                // values' option_type_id under the option id.
                                JSONArray jsonArray = new JSONArray();
                                for (int j = 0; j < optionData.values.size(); j++) {
                                    if (optionData.values.get(j).selected) {
                                        jsonArray.put(optionData.values.get(j).option_type_id);
                                    }
                                }
                                JSONObject jsonObjectOption = new JSONObject();
                                try {
                                    jsonObjectOption.put(optionData.option_id, jsonArray);
                                    array.put(jsonObjectOption);
                                } catch (JSONException e) {
                                    ExceptionUtils.logException(e);
                                }
                            }
                            break;
                    }
                }
            }
        }

        try {
            // Passing this object as the delegate routes the reply to onSuccess, onFailure or
            // onNoNetwork below. The request stays in the field until the next builder replaces
            // it.
            request = new RequestedServiceDataModel(context, this);
            BaseRequestData data = new BaseRequestData();
            // All three builders use request code 1000031, so the callbacks cannot tell them apart
            // by code.
            data.setRequestCode(1000031);
            request.setRequestData(data);
            request.setEndpoint(Utils.getBaseUrl(context) + "customer/addtowishlist");
            // user_id is the stored value that onClick checks for null or empty before calling
            // here. store_id falls back to "1" and website_id to an empty string.
            request.putParam("user_id", PreferenceConnector.getAmazonStoreValue(context));
            request.putParam("website_id", PreferenceConnector.getString2(context, "website_id", ""));
            request.putParam("store_id", PreferenceConnector.getString2(context, "storeid", "1"));
            request.putParam("qty", "1");
            request.putParam("type_id", ((ProductDetailData)productSource.getData()).getProductDetail().getTypeId());
            request.putParam("product_id", ((ProductDetailData)productSource.getData()).getProductDetail().getId());
            // child_id is taken from the configuration's selected id whenever a configuration was
            // given, even for a simple product.
            if (configuration != null)
                request.putParam("child_id", configuration.getSelectedId());

            if (array != null)
                request.putObject("options", array);

            // The anonymous TypeToken subclass keeps the generic type BaseData<AddToCartDatas>, so
            // the reply can be parsed into it.
            Type t = new TypeToken<BaseData<AddToCartDatas>>() {
            }.getType();

            request.setResponseType(t);

            request.loadWithProgress();

        } catch (Exception e) {
            // Any exception while building or sending is only logged, so no delegate callback
            // fires and the view keeps its state.
            ExceptionUtils.logException(e);
        }

    }

    /**
     * The parameter shadows the configuration field, which is why the field is reached as
     * this.configuration for child_id. The parameter is the JSON from buildConfigurationJson and
     * goes out as "configurable_options".
     */
    public void addConfigurableToWishlist(JSONObject configuration) {

        try {
            request = new RequestedServiceDataModel(context, this);
            BaseRequestData data = new BaseRequestData();
            data.setRequestCode(1000031);
            request.setRequestData(data);
            request.setEndpoint(Utils.getBaseUrl(context) + "customer/addtowishlist");
            request.putParam("user_id", PreferenceConnector.getAmazonStoreValue(context));
            request.putParam("website_id", PreferenceConnector.getString2(context, "website_id", ""));
            request.putParam("qty", "1");
            request.putParam("store_id", PreferenceConnector.getString2(context, "storeid", "1"));
            request.putParam("type_id", ((ProductDetailData)productSource.getData()).getProductDetail().getTypeId());
            request.putParam("product_id", ((ProductDetailData)productSource.getData()).getProductDetail().getId());
            request.putObject("configurable_options", configuration);
            if (this.configuration != null)
                request.putParam("child_id", this.configuration.getSelectedId());

            Type t = new TypeToken<BaseData<AddToCartDatas>>() {
            }.getType();

            request.setResponseType(t);

            request.loadWithProgress();

        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }

    }

    /**
     * Builds the request for "amazon" mode from product details alone, with no custom or
     * configurable options.
     */
    public void addAmazonToWishlist() {

        try {
            request = new RequestedServiceDataModel(context, this);
            BaseRequestData data = new BaseRequestData();
            data.setRequestCode(1000031);
            request.setRequestData(data);
            request.setEndpoint(Utils.getBaseUrl(context) + "customer/addtowishlist");
            request.putParam("user_id", PreferenceConnector.getAmazonStoreValue(context));
            request.putParam("website_id", PreferenceConnector.getString2(context, "website_id", ""));
            request.putParam("store_id", PreferenceConnector.getString2(context, "storeid", "1"));
            // parent_sku and variation_sku both carry the same upper-cased product SKU.
            request.putParam("parent_sku", ((ProductDetailData)productSource.getData()).getProductDetail().getProductSku().toUpperCase());
            request.putParam("variation_sku", ((ProductDetailData)productSource.getData()).getProductDetail().getProductSku().toUpperCase());
            request.putParam("amazon_store", PreferenceConnector.getAmazonStore(context));
            request.putParam("title", ((ProductDetailData)productSource.getData()).getProductDetail().getProductName());
            // Only the first image's main value is sent, and the image parameter is left out when
            // the product has no images.
            if (((ProductDetailData)productSource.getData()).getProductDetail().getImagesArray().size() > 0)
                request.putParam("image", ((ProductDetailData)productSource.getData()).getProductDetail().getImagesArray().get(0).main);
            request.putDouble("store_price", ((ProductDetailData)productSource.getData()).getProductDetail().getProductPrice());
            request.putParam("type_id", ((ProductDetailData)productSource.getData()).getProductDetail().getTypeId());
            // seller_store is always sent as an empty string.
            request.putParam("seller_store", "");
            request.putParam("product_id", ((ProductDetailData)productSource.getData()).getProductDetail().getId());

            Type t = new TypeToken<BaseData<AddToCartDatas>>() {
            }.getType();

            request.setResponseType(t);

            request.loadWithProgress();

        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }

    }

    /**
     * Stores the item, which makes onSuccess take its first branch. The toggle follows
     * in_wishlist: "yes", in any letter case, selects it with the filled icon, and any other value
     * clears it with the outline icon.
     */
    public void bindWishlistState(ProductIDetailtemData item) {
        wishlistItem = item;
        wishlistButton.setSelected(wishlistItem.in_wishlist.equalsIgnoreCase("yes") ? true : false);

        if (wishlistButton.isSelected())
            ((ImageView)wishlistButton.findViewById(R.id.add_to_wish_global)).setImageResource(R.drawable.fill_like);
        else
            ((ImageView)wishlistButton.findViewById(R.id.add_to_wish_global)).setImageResource(R.drawable.like_new);


    }

    /**
     * Registers this object as the click handler. It then sets the starting state the same way as
     * bindWishlistState, but from the product data's getInWishlist.
     */
    public void initWishlistButton() {
        wishlistButton.setOnClickListener(this);
        wishlistButton.setSelected(((ProductDetailData)productSource.getData()).getInWishlist().equalsIgnoreCase("yes") ? true : false);

        if (wishlistButton.isSelected())
            ((ImageView)wishlistButton.findViewById(R.id.add_to_wish_global)).setImageResource(R.drawable.fill_like);
        else
            ((ImageView)wishlistButton.findViewById(R.id.add_to_wish_global)).setImageResource(R.drawable.like_new);
    }

    @Override
    public void onClick(View v) {

        // The "amazon" preference defaults to true when unset, so without a stored value every
        // click takes the Amazon request path.
        if (PreferenceConnector.getBoolean2(context, "amazon", true)) {
            // A null or empty stored user id means no login, so a yes/no dialog appears. Only
            // choice 3 starts NewLoginActivity, with request code 107 through the fragment, so the
            // result returns to that fragment.
            if (PreferenceConnector.getAmazonStoreValue(context) == null || PreferenceConnector.getAmazonStoreValue(context).equalsIgnoreCase("")) {
                Utils.showOkCancelDialogByRes(R.string.login_dialog, context, new ImageChoose() {
                    @Override
                    public void onChoose(int WhichButton) {
                        if (WhichButton == 3) {
                            Intent intent = new Intent(context, NewLoginActivity.class);
                            intent.putExtra("isFromLogin", true);
                            intent.putExtra("from.wish.list", false);
                            fragment.startActivityForResult(intent, 107);
                        }
                    }
                }, R.string.yes, R.string.no);
            } else {
                addAmazonToWishlist();
            }

        } else {

            // A null type id is handled like "simple" here.
            if (((ProductDetailData)productSource.getData()).getProductDetail().getTypeId() == null || ((ProductDetailData)productSource.getData()).getProductDetail().getTypeId().equalsIgnoreCase("simple")) {
                if (PreferenceConnector.getAmazonStoreValue(context) == null || PreferenceConnector.getAmazonStoreValue(context).equalsIgnoreCase("")) {
                    Utils.showOkCancelDialogByRes(R.string.login_dialog, context, new ImageChoose() {
                        @Override
                        public void onChoose(int WhichButton) {
                            if (WhichButton == 3) {
                                Intent intent = new Intent(context, NewLoginActivity.class);
                                intent.putExtra("isFromLogin", true);
                                intent.putExtra("from.wish.list", false);
                                fragment.startActivityForResult(intent, 107);
                            }
                        }
                    }, R.string.yes, R.string.no);
                } else {
                    addSimpleToWishlist();
                }
            } else {
                // Options are checked before login, so a missing choice is reported even to a user
                // who is not logged in.
                JSONObject configuration = buildConfigurationJson();

                if (configuration == null) {
                    // Fills the select_configuration_format string with the name that
                    // buildConfigurationJson left in missingOptionName.
                    Utils.showOkDialog(StringUtils.format(context.getResources().getString(R.string.select_configuration_format), missingOptionName), context, null, R.string.ok_caps);
                } else {
                    if (PreferenceConnector.getAmazonStoreValue(context) == null || PreferenceConnector.getAmazonStoreValue(context).equalsIgnoreCase("")) {
                        Utils.showOkCancelDialogByRes(R.string.login_dialog, context, new ImageChoose() {
                            @Override
                            public void onChoose(int WhichButton) {
                                if (WhichButton == 3) {
                                    Intent intent = new Intent(context, NewLoginActivity.class);
                                    intent.putExtra("isFromLogin", true);
                                    intent.putExtra("from.wish.list", false);
                                    fragment.startActivityForResult(intent, 107);
                                }
                            }
                        }, R.string.yes, R.string.no);
                    } else {
                        addConfigurableToWishlist(configuration);
                    }
                }
            }
        }

    }

    @Override
    public void onFailure(String errorMsg, BaseRequestData requestData) {
        // Schedules this object's run after 2000 ms, as each of the callbacks below also does.
        handler.postDelayed(this, 2000);
        // A null message still schedules run but shows no snackbar. Otherwise the snackbar is tied
        // to this listener and to the failed request's code.
        if (errorMsg == null)
            return;
        SnackBarCreate.showSnackBar((Activity) context, this, errorMsg, requestData.getRequestCode());
    }

    @Override
    public void onNoNetwork(String errorMsg, BaseRequestData requestData) {
        // No snackbar or toast is shown for a missing network.
        handler.postDelayed(this, 2000);
    }

    @Override
    public void onSuccess(BaseResponseData baseResponseData, BaseRequestData requestData) {
        // The cast relies on the reply having been parsed as BaseData, as set by setResponseType
        // in each builder.
        response = (BaseData) baseResponseData;

        // The reply is not inspected for add versus remove; the view's current selected state
        // decides. A selected view becomes unselected and sends a remove event, and an unselected
        // view becomes selected and sends an add event. The two outer branches differ only in the
        // Firebase parameters they send.
        if (wishlistItem != null) {
            if (wishlistButton.isSelected()) {
                wishlistButton.setSelected(false);
                ((ImageView)wishlistButton.findViewById(R.id.add_to_wish_global)).setImageResource(R.drawable.like_new);
                try {
                    JSONObject jsonObjectOption = new JSONObject();
                    jsonObjectOption.put("sku_id", ((ProductDetailData)productSource.getData()).getProductDetail().getProductSku());
                    // Prices are divided by Utils.getCurrencyRate before reporting. Here
                    // discounted_price is the converted special price and original_price the
                    // converted regular price.
                    jsonObjectOption.put("discounted_price", (((ProductDetailData)productSource.getData()).getProductDetail().getSpecialPrice() / Utils.getCurrencyRate(context)));
                    jsonObjectOption.put("original_price", (((ProductDetailData)productSource.getData()).getProductDetail().getProductPrice() / Utils.getCurrencyRate(context)));
                    jsonObjectOption.put("user_type", PreferenceConnector.defaultUserType);
                    jsonObjectOption.put("screen_name", "ProductDetailScreen");

                    UbAnalyticsEvent.sendAnalyticsEvent(context, "analytics_click_action", "remove_from_wishlist", jsonObjectOption);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                wishlistButton.setSelected(true);
                ((ImageView)wishlistButton.findViewById(R.id.add_to_wish_global)).setImageResource(R.drawable.fill_like);

                try {
                    Bundle params = new Bundle();
                    params.putString("item_id", ((ProductDetailData)productSource.getData()).getProductDetail().getId());
                    // Example: a price of 200, a special price of 150 and a rate of 4 give price
                    // 50, value 37.5 and discounted_price 12.5, which is the saving rather than
                    // the reduced price. The last two keys are added only when the special price
                    // is not 0.
                    params.putDouble("price", (((ProductDetailData)productSource.getData()).getProductDetail().getProductPrice() / Utils.getCurrencyRate(context)));

                    if (((ProductDetailData)productSource.getData()).getProductDetail().getSpecialPrice() != 0) {
                        params.putDouble("value", (((ProductDetailData)productSource.getData()).getProductDetail().getSpecialPrice() / Utils.getCurrencyRate(context)));
                        params.putDouble("discounted_price", (((ProductDetailData)productSource.getData()).getProductDetail().getProductPrice() / Utils.getCurrencyRate(context) - ((ProductDetailData)productSource.getData()).getProductDetail().getSpecialPrice() / Utils.getCurrencyRate(context)));
                    }
                    // A null brand is sent as an empty string.
                    if (((ProductDetailData)productSource.getData()).getProductDetail().getBrand() != null) {
                        params.putString("item_brand", ((ProductDetailData)productSource.getData()).getProductDetail().getBrand());
                    } else {
                        params.putString("item_brand", "");
                    }

                    LOG.logMessageWithTag("FirebaseEvent", "Add to Wishlist -> 3 " + params);
                    FirebaseEvents.sendFirebaseEvent(context, "add_to_wishlist", params);

                    JSONObject jsonObjectOption = new JSONObject();
                    jsonObjectOption.put("sku_id", ((ProductDetailData)productSource.getData()).getProductDetail().getProductSku());
                    jsonObjectOption.put("screen_name", "ProductDetailScreen");
                    jsonObjectOption.put("discounted_price", (((ProductDetailData)productSource.getData()).getProductDetail().getSpecialPrice() / Utils.getCurrencyRate(context)));
                    jsonObjectOption.put("original_price", (((ProductDetailData)productSource.getData()).getProductDetail().getProductPrice() / Utils.getCurrencyRate(context)));
                    jsonObjectOption.put("user_type", PreferenceConnector.defaultUserType);

                    UbAnalyticsEvent.sendAnalyticsEvent(context, "analytics_click_action", "add_to_wishlist", jsonObjectOption);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            if (wishlistButton.isSelected()) {
                wishlistButton.setSelected(false);
                ((ImageView)wishlistButton.findViewById(R.id.add_to_wish_global)).setImageResource(R.drawable.like_new);

                try {
                    JSONObject jsonObjectOption = new JSONObject();
                    jsonObjectOption.put("sku_id", ((ProductDetailData)productSource.getData()).getProductDetail().getProductSku());
                    jsonObjectOption.put("discounted_price", (((ProductDetailData)productSource.getData()).getProductDetail().getSpecialPrice() / Utils.getCurrencyRate(context)));
                    jsonObjectOption.put("original_price", (((ProductDetailData)productSource.getData()).getProductDetail().getProductPrice() / Utils.getCurrencyRate(context)));
                    jsonObjectOption.put("user_type", PreferenceConnector.defaultUserType);
                    jsonObjectOption.put("screen_name", "ProductDetailScreen");
                    UbAnalyticsEvent.sendAnalyticsEvent(context, "analytics_click_action", "remove_from_wishlist", jsonObjectOption);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                wishlistButton.setSelected(true);
                ((ImageView)wishlistButton.findViewById(R.id.add_to_wish_global)).setImageResource(R.drawable.fill_like);

                try {
                    Bundle params = new Bundle();
                    params.putString("item_id", ((ProductDetailData)productSource.getData()).getProductDetail().getId());
                    // This branch also sends quantity 1 and a currency. value starts as the
                    // converted regular price and discount as 0.
                    params.putInt("quantity", 1);
                    params.putString("item_brand", "");
                    if (((ProductDetailData)productSource.getData()).getProductDetail().getBrand() != null)
                        params.putString("item_brand", ((ProductDetailData)productSource.getData()).getProductDetail().getBrand());
                    params.putDouble("price", (((ProductDetailData)productSource.getData()).getProductDetail().getProductPrice() / Utils.getCurrencyRate(context)));
                    params.putDouble("value", (((ProductDetailData)productSource.getData()).getProductDetail().getProductPrice() / Utils.getCurrencyRate(context)));
                    params.putDouble("discount", 0);


                    // With a special price, value becomes the converted special price and discount
                    // the difference between the two prices; the numbers above give value 37.5 and
                    // discount 12.5.
                    if (((ProductDetailData)productSource.getData()).getProductDetail().getSpecialPrice() != 0) {
                        params.putDouble("value", (((ProductDetailData)productSource.getData()).getProductDetail().getSpecialPrice() / Utils.getCurrencyRate(context)));
                        params.putDouble("discount", (((ProductDetailData)productSource.getData()).getProductDetail().getProductPrice() / Utils.getCurrencyRate(context) - ((ProductDetailData)productSource.getData()).getProductDetail().getSpecialPrice() / Utils.getCurrencyRate(context)));
                    }


                    // The currency is fixed to "USD", whatever rate was used above.
                    params.putString("currency", "USD");
                    FirebaseEvents.sendFirebaseEvent(context, "add_to_wishlist", params);

                    JSONObject jsonObjectOption = new JSONObject();
                    jsonObjectOption.put("sku_id", ((ProductDetailData)productSource.getData()).getProductDetail().getProductSku());
                    jsonObjectOption.put("screen_name", "ProductDetailScreen");
                    jsonObjectOption.put("discounted_price", (((ProductDetailData)productSource.getData()).getProductDetail().getSpecialPrice() / Utils.getCurrencyRate(context)));
                    jsonObjectOption.put("original_price", (((ProductDetailData)productSource.getData()).getProductDetail().getProductPrice() / Utils.getCurrencyRate(context)));
                    jsonObjectOption.put("user_type", PreferenceConnector.defaultUserType);
                    UbAnalyticsEvent.sendAnalyticsEvent(context, "analytics_click_action", "add_to_wishlist", jsonObjectOption);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        handler.postDelayed(this, 2000);

        // After the toggle and the events, shows the server's message as a toast and clears the
        // static NavigationFragment.baseUserData.
        MyToast.show(context, baseResponseData.getMsg(), false);
        NavigationFragment.baseUserData = null;


    }

    /**
     * Called when the reply arrives as a plain message. It shows that message in a snackbar and
     * leaves the toggle unchanged.
     */
    @Override
    public void onSuccess(String successMsg, BaseRequestData requestData) {
        handler.postDelayed(this, 2000);
        SnackBarCreate.showSnackBar((Activity) context, this, successMsg, requestData.getRequestCode());
    }

    @Override
    public void run() {

    }
    
    public ProductReviewDetail reviewDetail;
    
    /**
     * Same as calling initWishlistButton directly.
     */
    public void initViews() {
        initWishlistButton();
    }
    
    public void setReviewDetail(ProductReviewDetail reviewDetail) {
        this.reviewDetail = reviewDetail;
    }
}
