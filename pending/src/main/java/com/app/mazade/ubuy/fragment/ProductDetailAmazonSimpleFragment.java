/*
 * Shows a product detail screen built from a ProductDetailAmazonBaseData that must be handed in
 * through setProductBaseData before the view is created. onCreateView inflates the layout once and
 * reuses it on later calls. If the product's status is "error" it shows the no-product panel.
 * Otherwise it builds gallery, review, info, description, cart and wishlist helpers, all keyed on
 * the first type's asin. When productId is null it also posts the save details and requests
 * related products; both replies come back through onSuccess and onFailure and are told apart by
 * request codes 1000040 and 100001. Adapter item clicks arrive at onItemClick and are forwarded to
 * the host's navigation drawer.
 */
package com.app.mazade.ubuy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.mazade.ubuy.WebDetailDataView;
import com.app.mazade.ubuy.comman.data.AddToCartAmazonData;
import com.app.mazade.ubuy.comman.data.AddToWishAmazonData;
import com.app.mazade.ubuy.comman.data.ProductAmazonAdditionalInfo;
import com.app.mazade.ubuy.comman.data.ProductDetailAmazonGallary;
import com.app.mazade.ubuy.comman.data.ProductReviewAmazonDetail;
import com.app.mazade.ubuy.comman.data.ProductReviewOfUserAmazonDetail;
import com.app.mazade.ubuy.comman.data.ProductShortAmazonDescription;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.CategoriesData;
import com.app.mazade.ubuy.data.ProductAmazonType;
import com.app.mazade.ubuy.data.ProductDetailAmazonBaseData;
import com.app.mazade.ubuy.data.ProductId;
import com.app.mazade.ubuy.data.RelatedProductAmazonData;
import com.app.mazade.ubuy.delegates.AdaptreCallbacks;
import com.app.mazade.ubuy.delegates.NavigationDrawerCallbacks;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.SetTextColorOnTextView;
import com.app.mazade.ubuy.utils.TextColorAndTextData;
import com.app.mazade.ubuy.utils.Utils;
import com.app.mazade.ubuy.widget.TransparentProgressBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsavio.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Implements AdaptreCallbacks so list adapters can report item clicks back here through
 * onItemClick.
 */
@SuppressWarnings("ALL")
public class ProductDetailAmazonSimpleFragment extends ProductDetailBaseFragment implements AdaptreCallbacks {
    /**
     * Shown when the related-products request starts; hidden when that request (code 100001)
     * succeeds or fails.
     */
    public TransparentProgressBar relatedProgress;

    public TextView titleView;
    /**
     * Holds the parsed related-products reply; assigned only in onSuccess for request code 100001.
     */
    public BaseData relatedProducts;
    public ProductDetailAmazonGallary gallery;
    public ProductAmazonAdditionalInfo additionalInfo;
    public ProductReviewAmazonDetail reviewDetail;
    public ProductShortAmazonDescription shortDescription;
    public ProductReviewOfUserAmazonDetail userReviewView;
    public AddToWishAmazonData addToWish;
    public AddToCartAmazonData addToCart;
    public ImageLoader imageLoader;
    public View addToCartView;
    public View addToWishView;
    /**
     * Set from the host activity in onAttach and cleared in onDetach; it stays null if the host
     * does not implement the interface, which is why selectCategory checks it.
     */
    public NavigationDrawerCallbacks navigationCallbacks;
    /**
     * selectCategory casts this field's data to CategoriesData, so it must hold category data
     * before any adapter click arrives.
     */
    public BaseData categoriesData;
    /**
     * Read throughout onCreateView; if it is still null there, the resulting exception lands in
     * the catch block and the no-product panel is shown.
     */
    public ProductDetailAmazonBaseData productBaseData;

    /**
     * Forwarded unchanged to onNavigationResponse together with the chosen category position.
     */
    public int listPosition;

    private void bindListeners() {
        // The fragment itself is the listener, and onClick dispatches on the view id.
        view.findViewById(R.id.product_descriptiom).setOnClickListener(ProductDetailAmazonSimpleFragment.this);
    }

    private void initImageLoader() {
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    }

    /**
     * Null means the product still has to be saved: onCreateView then saves it and loads related
     * products. The value is also passed to the cart and wishlist helpers as their override id.
     */
    public String productId;

    public ProductDetailAmazonSimpleFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement NavigationDrawerCallbacks is tolerated: the exception is
        // logged and category clicks are ignored.
        try {
            navigationCallbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            ExceptionUtils.logException(e);
        }
    }

    public void setProductBaseData(
            ProductDetailAmazonBaseData productBaseData) {
        this.productBaseData = productBaseData;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so no navigation callbacks reach a detached host.
        navigationCallbacks = null;
    }

    /**
     * Last category position chosen through selectCategory, kept across recreation through the
     * saved-state bundle.
     */
    public int currentIndex = 0;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selected_navigation_drawer_position", currentIndex);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Restores the position written in onSaveInstanceState under the same key.
            currentIndex = savedInstanceState.getInt("selected_navigation_drawer_position");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Turns on the options-menu callbacks; the overrides below only delegate to the base
        // class.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once. On later calls it is detached from its old parent, because
        // a view with a parent cannot be added again, and returned without rebuilding, so the
        // helpers from the first build remain.
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }

            return view;
        }
        view = inflater.inflate(R.layout.fragment_product_detail, container, false);

        try {
            bindListeners();
            initImageLoader();
            errorView = (TextView) view.findViewById(R.id.product_error);
            relatedProgress = (TransparentProgressBar) view.findViewById(R.id.related_progress);
            titleView = (TextView) view.findViewById(R.id.title);
            // The add-to-cart button is looked up in the host activity's layout, not in this
            // fragment's view.
            addToCartView = getHostActivity().findViewById(R.id.add_to_cart);
            addToWishView = view.findViewById(R.id.add_to_wish);
            // The "amazon" preference defaults to true, so post_view stays hidden unless the
            // preference is stored as false.
            if (PreferenceConnector.readBoolean(getHostActivity(), "amazon", true)){
                view.findViewById(R.id.post_view).setVisibility(View.GONE);
            }
            // A status of "error" (any case) swaps the yes_product panel for no_product; no
            // helpers are built and no requests are sent.
            if (productBaseData.getData().getProduct().getAmazonData().getStatus().equalsIgnoreCase("error")){
                getHostActivity().findViewById(R.id.no_product).setVisibility(View.VISIBLE);
                getHostActivity().findViewById(R.id.yes_product).setVisibility(View.GONE);
            }else {

                // Every helper is keyed on the asin of the first entry in types; an empty types
                // list throws, and the catch below then shows the no-product panel.
                reviewDetail = new ProductReviewAmazonDetail(view.findViewById(R.id.product_review), productBaseData, getHostActivity(), productBaseData.getData().getProduct().getAmazonData().getItem().getTypes().get(0).getAsin());
                gallery = new ProductDetailAmazonGallary(view.findViewById(R.id.top_view), productBaseData.getData().getProduct().getAmazonData().getItem().getImages(), getHostActivity(), productBaseData.getData().getProduct().getAmazonData().getItem().getTypes().get(0).getAsin());
                additionalInfo = new ProductAmazonAdditionalInfo(view.findViewById(R.id.additional_info), productBaseData.getData().getProduct().getAmazonData().getItem().getAdditionalInfo(), getHostActivity(), productBaseData.getData().getProduct().getAmazonData().getItem().getTypes().get(0).getAsin());
                shortDescription = new ProductShortAmazonDescription(view.findViewById(R.id.sort_description), productBaseData.getData().getProduct().getAmazonData().getItem().getShortDescription(), getHostActivity(), productBaseData.getData().getProduct().getAmazonData().getItem().getTypes().get(0).getAsin());
                // User reviews are keyed on productCode rather than the asin, so setProductCode
                // must have been called before the view is created.
                userReviewView = new ProductReviewOfUserAmazonDetail(view.findViewById(R.id.product_u_review), productBaseData.getData().getProduct().getUserReviews(), getHostActivity(), productCode);
                // A cart status of "no" only hides the button; AddToCartAmazonData is still
                // created on the hidden view.
                if (productBaseData.getData().getProduct().getAmazonData().getCartStatus().equalsIgnoreCase("no")) {
                    addToCartView.setVisibility(View.GONE);
                }

                addToWish = new AddToWishAmazonData(getHostActivity(), addToWishView, productBaseData, productCode, this);
                addToCart = new AddToCartAmazonData(getHostActivity(), addToCartView, productBaseData, productCode, (EditText) view.findViewById(R.id.qty));
                // Titles are a map keyed by asin, and the title of the first type is shown.
                titleView.setText((CharSequence) productBaseData.getData().getProduct().getAmazonData().getItem().getTitles().get(productBaseData.getData().getProduct().getAmazonData().getItem().getTypes().get(0).getAsin()));
                reviewDetail.bindPrices();
                addToCart.bindClick();
                addToCart.setOverrideId(productId);
                addToCart.setSelectedAsin(productBaseData.getData().getProduct().getAmazonData().getItem().getTypes().get(0).getAsin());
                addToWish.bindClick();
                addToWish.setOverrideSku(productId);
                addToWish.setSelectedSku(productBaseData.getData().getProduct().getAmazonData().getItem().getTypes().get(0).getAsin());
                gallery.initGallery();
                additionalInfo.populateItems();
                shortDescription.showDescription();
                userReviewView.setupViews();
                TextView orderNowView = (TextView) view.findViewById(R.id.order_now);
                // The "{TIME}" placeholder is replaced by the delivery time; for example, "Get it
                // by {TIME}" with time "Friday" becomes "Get it by Friday". The same time text is
                // then passed, in the delivery colour with bold set, to SetTextColorOnTextView for
                // that view.
                orderNowView.setText(productBaseData.getData().getDelivery().getMessage().replace("{TIME}",productBaseData.getData().getDelivery().getTime()));
                TextColorAndTextData deliveryTime = new TextColorAndTextData(productBaseData.getData().getDelivery().getTime(), getHostActivity().getResources().getColor(R.color.delivery_date_color));
                ArrayList<TextColorAndTextData> spanData = new ArrayList<TextColorAndTextData>();
                spanData.add(deliveryTime.setBold(true));
                (new SetTextColorOnTextView()).apply(orderNowView, spanData, getHostActivity());
                // Both calls replace requestModel, so the field ends up holding the
                // related-products request; their replies are still told apart by request code.
                if (productId == null) {
                    saveProductDetails();
                    loadRelatedProducts();
                }
            }
        } catch (Exception e) {
            // Any failure during setup is logged, flagged through hasError, and ends with the
            // no-product panel instead of the detail panel.
            ExceptionUtils.logException(e);
            hasError = true;
            logError("Product open issue " + e.getLocalizedMessage(), e.getMessage(), e);
            getHostActivity().findViewById(R.id.no_product).setVisibility(View.VISIBLE);
            getHostActivity().findViewById(R.id.yes_product).setVisibility(View.GONE);

        }
        // The view is returned even when setup failed, so the host still shows the error panel.
        return view;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    public void logError(String msg, String detail, Throwable error) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("error_message", msg);
            jsonObject.put("body", detail);

        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    public TextView errorView;

    @Override
    public void onNoNetwork(String msg, BaseRequestData aRequestData) {

        super.onNoNetwork(msg, aRequestData);
    }

    @Override
    public void onFailure(String msg, BaseRequestData aRequestData) {
        // Code 100001 is the related-products request set in loadRelatedProducts: its failure
        // message goes into errorView and the spinner stops. Other codes are left to the base
        // class.
        if (aRequestData.getRequestCode() == 100001) {
            errorView.setText(msg);
            relatedProgress.hide();
        } else {
            super.onFailure(msg, aRequestData);

        }

    }

    @Override
    public void onSuccess(String msg, BaseRequestData aRequestData) {

    }

    @Override
    public void onSuccess(BaseResponseData aResponseData, BaseRequestData aRequestData) {
        // The codes match those set in loadRelatedProducts (100001) and saveProductDetails
        // (1000040); other codes are ignored.
        switch (aRequestData.getRequestCode()) {
            case 100001:
                relatedProgress.hide();
                relatedProducts = (BaseData) aResponseData;
                break;
            case 1000040:
                BaseData saveResponse = (BaseData) aResponseData;
                // After the base class applies the save reply, the returned id is written into the
                // product, and onClick later passes it to the description screen.
                applyProductData(saveResponse);
                productBaseData.getData().getProduct().setProductId(((ProductId) saveResponse.getData()).getId());
                // Re-enables the cart button that saveProductDetails disabled before sending.
                addToCartView.setEnabled(true);
                break;
        }
    }

    public void saveProductDetails() {
        // With no save details, nothing is sent and the cart button stays enabled.
        if (productBaseData.getData().getSaveDetails() == null) {
            return;
        }
        try {
            // Disabled so the cart cannot be used until the save reply supplies the product id.
            addToCartView.setEnabled(false);
            requestModel = new RequestedServiceDataModel(getHostActivity(), this);
            BaseRequestData aRequestData = new BaseRequestData();
            aRequestData.setRequestCode(1000040);
            requestModel.setRequestData(aRequestData);
            requestModel.setUrl(Utils.getBaseUrl(getHostActivity())
                    + "saveproductdetails");
            // Both store parameters fall back to "1" when no preference is stored.
            requestModel.addParam("website_id", PreferenceConnector.readString(getHostActivity(), "website_id", "1"));
            requestModel.addParam("store_id", PreferenceConnector.readString(getHostActivity(), "storeid", "1"));
            // Gson serialises the save details, and the JSON string is parsed back into a
            // JSONObject to use as the request body.
            requestModel.setJsonBody(new JSONObject(new Gson().toJson(productBaseData.getData().getSaveDetails())));
            // Tells the request model to parse the reply into BaseData<ProductId>, which onSuccess
            // casts for code 1000040.
            requestModel.setResponseType(new TypeToken<BaseData<ProductId>>() {
            }.getType());
            requestModel.execute();
        } catch (Exception e) {
            ExceptionUtils.logException(e);

        }
    }

    public void setListPosition(int listPosition) {
        this.listPosition = listPosition;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.cotinue_shpping:
                getHostActivity().finish();
                break;
            case R.id.product_descriptiom:
                LOG.debug("des", "data  "+productBaseData.getData().getProduct().getDescriptionFlag()+"     "+productBaseData.getData().getProduct().getDescription());
                // A description flag of "1" sends the description text itself. Any other value
                // sends the product id and sku instead, so a null flag throws here.
                if (productBaseData.getData().getProduct().getDescriptionFlag().equalsIgnoreCase("1")){
                    Intent webDetailDataView = new Intent(getHostActivity(), WebDetailDataView.class);
                    webDetailDataView.putExtra("product.data", productBaseData.getData().getProduct().getDescription());
                    startActivity(webDetailDataView);
                }else {
                    Intent webDetailDataView = new Intent(getHostActivity(), WebDetailDataView.class);
                    webDetailDataView.putExtra("product.id", productBaseData.getData().getProduct().getProductId());
                    webDetailDataView.putExtra("product.sku", productBaseData.getData().getProduct().getSku());
                    startActivity(webDetailDataView);
                }
                break;
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // addToWish exists only when onCreateView took the non-error branch; this path relies on
        // that.
        if (requestCode == 107 && Activity.RESULT_OK == resultCode) {
            addToWish.addToWish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void selectCategory(int position) {
        currentIndex = position;
        if (navigationCallbacks != null) {
            // Only categories with a count above zero are forwarded to the host; for empty ones
            // only currentIndex changes.
            if (((CategoriesData) categoriesData.getData()).getCategories().get(position).getCount() > 0) {
                navigationCallbacks.onNavigationResponse(categoriesData, position, listPosition);
            }

        }
    }


    /**
     * Sent to the related-products query as sku or product_id, and passed to the user-review, cart
     * and wishlist helpers.
     */
    public String productCode;

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    @Override
    public void onItemClick(int id, int position, View v) {
        // Only the position is used; the id and the view are ignored.
        selectCategory(position);
    }

    public void loadRelatedProducts() {
        try {
            relatedProgress.show();
            requestModel = new RequestedServiceDataModel(getHostActivity(), this);
            BaseRequestData aRequestData = new BaseRequestData();
            aRequestData.setRequestCode(100001);
            requestModel.setRequestData(aRequestData);
            requestModel.setUrl(Utils.getBaseUrl(getHostActivity())
                    + "getrelatedproducts");
            requestModel.addParam("store_id", PreferenceConnector.readString(getHostActivity(), "storeid", "1"));
            // With productId null, productCode is sent as "sku", otherwise as "product_id".
            // onCreateView calls this method only when productId is null, so that path always
            // sends the sku.
            if (productId == null) {
                requestModel.addParam("sku", productCode);

            } else {
                requestModel.addParam("product_id", productCode);

            }
            // The reply is parsed as a BaseData holding a list of RelatedProductAmazonData and is
            // stored in relatedProducts on success.
            requestModel.setResponseType(new TypeToken<BaseData<ArrayList<RelatedProductAmazonData>>>() {
            }.getType());
            requestModel.execute();
        } catch (Exception e) {
            ExceptionUtils.logException(e);

        }
    }


}
