/*
 * Shows one product's detail page, building its gallery, reviews, description, extra info,
 * configuration, wish-list and cart sections from a ProductDetailAmazonBaseData set before the
 * view exists. onCreateView starts every section on the first type's sku, then sends two requests:
 * related products (code 100001) and product save (code 1000040). onSuccess, onFailure and
 * onNoNetwork route each reply by request code. onProductSelected(sku) moves the sections to
 * another variant. The host activity must implement NavigationDrawerCallbacks, and the chosen
 * drawer position survives recreation through the saved-instance bundle.
 */
package com.app.mazade.ubuy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mazade.ubuy.ProductDetailAmazonActivity;
import com.app.mazade.ubuy.WebDetailDataView;
import com.app.mazade.ubuy.comman.data.AddToCartAmazonData;
import com.app.mazade.ubuy.comman.data.AddToWishAmazonData;
import com.app.mazade.ubuy.comman.data.ProductAmazonAdditionalInfo;
import com.app.mazade.ubuy.comman.data.ProductConfigurationAmazonData;
import com.app.mazade.ubuy.comman.data.ProductDetailAmazonGallary;
import com.app.mazade.ubuy.comman.data.ProductReviewAmazonDetail;
import com.app.mazade.ubuy.comman.data.ProductReviewOfUserAmazonDetail;
import com.app.mazade.ubuy.comman.data.ProductShortAmazonDescription;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.CategoriesData;
import com.app.mazade.ubuy.data.ProductDetailAmazonBaseData;
import com.app.mazade.ubuy.data.ProductIDetailtemData;
import com.app.mazade.ubuy.data.ProductId;
import com.app.mazade.ubuy.data.RelatedProductAmazonData;
import com.app.mazade.ubuy.delegates.AdaptreCallbacks;
import com.app.mazade.ubuy.delegates.NavigationDrawerCallbacks;
import com.app.mazade.ubuy.delegates.OnProductSelected;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsavio.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * setDetailBaseData and setSku must be called before onCreateView, since view creation reads
 * detailBaseData at once and hands productSku to several section helpers.
 */
public class ProductDetailAmazonConfigurationFragment extends ProductDetailBaseFragment implements AdaptreCallbacks, OnProductSelected {

    /**
     * Written by notifyCategorySelected, saved in onSaveInstanceState and read back in onCreate
     * under the same key.
     */
    public int selectedDrawerPosition = 0;
    /**
     * Holds the host activity from onAttach to onDetach, so it is null outside that window and
     * callers check it.
     */
    public NavigationDrawerCallbacks navigationCallbacks;
    public ImageLoader imageLoader;

    public ProductReviewAmazonDetail reviewView;
    public ProductReviewOfUserAmazonDetail userReviewDetail;
    public ProductDetailAmazonGallary galleryView;
    public ProductAmazonAdditionalInfo additionalInfo;
    public ProductShortAmazonDescription shortDescription;

    public View addToCartButton;
    public AddToCartAmazonData addToCartData;
    /**
     * Keeps the last related-products reply, whose data is cast to a list of
     * RelatedProductAmazonData.
     */
    public BaseData relatedData;
    /**
     * notifyCategorySelected expects its data to be a CategoriesData whose categories are indexed
     * by drawer position.
     */
    public BaseData categoriesData;
    public TextView errorText;
    public TransparentProgressBar relatedProgressBar;

    public View addToWishButton;
    public AddToWishAmazonData addToWishData;
    public ProductConfigurationAmazonData configurationData;

    /**
     * Source for every section; after the save reply its product id is replaced with the id the
     * server returns.
     */
    public ProductDetailAmazonBaseData detailBaseData;
    public TextView titleView;
    /**
     * Passed unchanged to onNavigationResponse with each category selection.
     */
    public int typeIndex;

    /**
     * The fragment is the click listener, so taps on the description row arrive in onClick below.
     */
    private void bindClickListeners() {
        view.findViewById(R.id.product_descriptiom).setOnClickListener(this);
    }

    /**
     * The position is stored even when no callback is attached. The drawer is notified only when
     * that category's count is above zero; a category with count 0 changes the stored position and
     * nothing else.
     */
    private void notifyCategorySelected(int pos) {
        selectedDrawerPosition = pos;
        if (navigationCallbacks != null) {
            if (((CategoriesData)categoriesData.getData()).getCategories().get(pos).getCount() > 0) {
                navigationCallbacks.onNavigationResponse(categoriesData, pos, typeIndex);
            }
        }
    }

    @Override
    public void onItemClick(int id, int pos, View v) {
        notifyCategorySelected(pos);
    }


    /**
     * Clears the row container and inflates one row per item. With a null container the rows are
     * still built and bound but never added.
     */
    public final void populateRelatedProducts(HorizontalScrollView relatedView, LinearLayout rows, ArrayList OrderProductDetail) {
        if(rows != null) rows.removeAllViews();
        for (int i = 0; i < OrderProductDetail.size(); i++) {

            // Get recent product.
            LayoutInflater inflater =getHostActivity().getLayoutInflater();
            RelatedProductAmazonData temp = (RelatedProductAmazonData) OrderProductDetail.get(0);
            boolean gifImage = temp.getImageUrl().endsWith("gif");
            View v = inflater.inflate(R.layout.row_recent_product_item, null);

            ImageView productImage = (ImageView) v.findViewById(R.id.product_img);
            TextView productTitle = (TextView) v.findViewById(R.id.productTitleTxt);

            TextView productNewPrice = (TextView) v.findViewById(R.id.priceTxt);
            TextView productOldPrice = (TextView) v.findViewById(R.id.priceOldTxt);
            // Right-to-left layouts show the list in reverse order
            int pos = 0;
            if(Utils.isLeftToRight(getHostActivity())){
                pos = i;
            }else{
                // Example: with 5 items in right-to-left mode, i = 0 binds item 4 and i = 4 binds
                // item 0.
                pos = OrderProductDetail.size()-i-1;
            }
            // The "amazon" preference defaults to true, so the old price is hidden here only when
            // it was stored as false.
            if(!PreferenceConnector.readBoolean(getHostActivity(),"amazon",true)){
                productOldPrice.setVisibility(View.GONE);
            }

            // The item rides on the row view so openRelatedProduct can read it back from the
            // clicked view.
            v.setTag(OrderProductDetail.get(pos));
            v.setOnClickListener(view -> openRelatedProduct(view));

            // GIF URLs load the full image through Glide with full disk caching and the no_media
            // drawable as placeholder and error image; every other row shows the thumbnail URL
            // through the Universal Image Loader.
            if (((RelatedProductAmazonData) OrderProductDetail.get(pos)).getImageUrl().endsWith("gif")) {
                Glide.with(getHostActivity())
                        .load(((RelatedProductAmazonData) OrderProductDetail.get(pos)).getImageUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.no_media)
                        .error(R.drawable.no_media)
                        .into(productImage);

            } else {
                imageLoader.displayImage(((RelatedProductAmazonData) OrderProductDetail.get(pos)).getThumbnailUrl(), productImage);
            }

            productTitle.setText(((RelatedProductAmazonData) OrderProductDetail.get(pos)).getProductName() + "\n\n\n");

            // Both price views end up hidden for every row, whatever the preference check above
            // did.
            productOldPrice.setVisibility(View.GONE);
            productNewPrice.setVisibility(View.GONE);
            if (rows != null) {
                rows.addView(v);
            }
            // The scroll is posted 100 ms later so the newly added row is laid out before the view
            // jumps to its right end, where the first item sits in right-to-left order. One scroll
            // is posted per row.
            if(relatedView != null && !Utils.isLeftToRight(getHostActivity())){
                relatedView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        relatedView.fullScroll(View.FOCUS_RIGHT);
                    }
                }, 100);
            }
        }
    }


    public void reportProductOpenError(String exMsg, String exMsgBody, Throwable notString){
        JSONObject jsonRequest = new JSONObject();
        // JSONObject.put throws a checked JSONException; it is logged here and not passed on to
        // the caller's error handling.
        try {
            jsonRequest.put("error_message", exMsg);
            jsonRequest.put("body", exMsgBody);
        } catch (Exception ex) {
            ExceptionUtils.logException(ex);
        }
    }

    /**
     * Must run before populateRelatedProducts, which uses imageLoader for every non-GIF row;
     * onCreateView calls it during setup.
     */
    public final void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Opens another detail activity for the tapped related item. Items with a null or empty
     * product id do nothing, and the row tag must be a RelatedProductAmazonData.
     */
    public final void openRelatedProduct(View v){
        RelatedProductAmazonData item = (RelatedProductAmazonData) v.getTag();
        Intent intent = new Intent(getHostActivity(), ProductDetailAmazonActivity.class);
        if (item.getProductId() != null && !item.getProductId().equalsIgnoreCase("")) {
            intent.putExtra("product.id", item.getProductId());
            intent.putExtra("product.name", item.getProductName());
            intent.putExtra("seller.store", item.seller_store);
            intent.putExtra("product.name", item.getProductName());
            intent.putExtra("product_image", item.getImageUrl());
            startActivity(intent);
        }
    }

    /**
     * Nothing is sent when there is no save payload. Add to cart stays disabled until the 1000040
     * reply, success, failure or no network, enables it again.
     */
    public void submitProductDetails(){
        if(detailBaseData.getData().getSaveProduct()==null){
            return;
        }
        try {
            addToCartButton.setEnabled(false);
            // The callback is this fragment, and the new model replaces whatever requestModel held
            // before.
            requestModel = new RequestedServiceDataModel(getHostActivity(), this);
            BaseRequestData requestData = new BaseRequestData();
            // 1000040 is the code matched in onSuccess, onFailure and onNoNetwork to find this
            // reply.
            requestData.setRequestCode(1000040);
            requestModel.setRequestData(requestData);
            requestModel.setUrl(Utils.getBaseUrl(getHostActivity())+"saveproductdetails");
            // Both ids fall back to "1" when the preference has never been stored.
            requestModel.putParam("website_id", PreferenceConnector.readString(getHostActivity(), "website_id", "1"));
            requestModel.putParam("store_id", PreferenceConnector.readString(getHostActivity(), "storeid", "1"));
            // The save payload is serialised with Gson and parsed back into a JSONObject for the
            // request body. A parse failure lands in the catch below.
            requestModel.setJsonBody(new JSONObject(new Gson().toJson(detailBaseData.getData().getSaveProduct())));
            // The anonymous TypeToken subclass keeps the generic type BaseData<ProductId>, which
            // onSuccess relies on when it casts the data to ProductId.
            requestModel.setResponseType(new TypeToken<BaseData<ProductId>>() {
            }.getType());
            requestModel.execute();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * The spinner shown here is hidden only when a 100001 reply reaches onSuccess or onFailure.
     * The request is keyed by productSku.
     */
    public void loadRelatedProducts(){
        try {
            relatedProgressBar.show();
            requestModel = new RequestedServiceDataModel(getHostActivity(), this);
            BaseRequestData requestData = new BaseRequestData();
            requestData.setRequestCode(100001);
            requestModel.setRequestData(requestData);
            requestModel.setUrl(Utils.getBaseUrl(getHostActivity())+ "getrelatedproducts");
            requestModel.putParam("store_id", PreferenceConnector.readString(getHostActivity(), "storeid", "1"));
            requestModel.putParam("sku", productSku);
            // The declared list type matches the cast in onSuccess and the per-item cast in
            // populateRelatedProducts.
            requestModel.setResponseType(new TypeToken<BaseData<ArrayList<RelatedProductAmazonData>>>() {
            }.getType());
            requestModel.execute();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    public void setDetailBaseData(ProductDetailAmazonBaseData detailBaseData){
        // Calling toString on the data means both the argument and its data must be non-null.
        Log.e("TAG", "setDetailBaseData: "+detailBaseData.getData().toString());
        this.detailBaseData = detailBaseData;
    }

    public void setTypeIndex(int typeIndex) {
        this.typeIndex = typeIndex;
    }

    public void setSku(String sku){
        this.productSku = sku;
    }

    /**
     * A null sku swaps the host activity to its no-product panel. Any other sku refreshes the
     * review, gallery, extra info, description, title, cart and wish sections. The user-review and
     * configuration sections are left as they are.
     */
    @Override
    public void onProductSelected(String sku) {
        if(sku == null){
            getHostActivity().findViewById(R.id.no_product).setVisibility(View.VISIBLE);
            getHostActivity().findViewById(R.id.yes_product).setVisibility(View.GONE);
        }else {
            reviewView.update(sku);
            galleryView.update(sku);
            additionalInfo.update(sku);
            shortDescription.update(sku);
            titleView.setText(detailBaseData.getData().getProductInfo().getDetail().getItem().getTitles().get(sku));
            addToCartData.update(sku);
            addToWishData.update(sku);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called at all; both only
        // delegate to the base class.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return for request code 107 reaches the wish-list helper; other results
        // pass straight to the base class.
        if (requestCode == 107 && Activity.RESULT_OK == resultCode) {
            addToWishData.onLoginSuccess();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Attaching to an activity without NavigationDrawerCallbacks fails at once with a
            // clearer message, instead of later inside notifyCategorySelected.
            navigationCallbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.cotinue_shpping:
                // Continue shopping closes the host activity and returns to the previous screen.
                getHostActivity().finish();
                break;
            case R.id.product_descriptiom:
                LOG.debug("des","data  "+detailBaseData.getData().getProductInfo().getDescriptionType()+"     "+detailBaseData.getData().getProductInfo().getDescription());
                // Description type "1" sends the description text itself to WebDetailDataView. Any
                // other value sends the product id and sku, and the id may already be the one set
                // by the save reply.
                if(detailBaseData.getData().getProductInfo().getDescriptionType().equalsIgnoreCase("1")){
                    Intent descritpion = new Intent(getHostActivity(),WebDetailDataView.class);
                    descritpion.putExtra("product.data",detailBaseData.getData().getProductInfo().getDescription());
                    startActivity(descritpion);
                }else{
                    Intent link = new Intent(getHostActivity(),WebDetailDataView.class);
                    link.putExtra("product.id",detailBaseData.getData().getProductInfo().getProductId());
                    link.putExtra("product.sku",detailBaseData.getData().getProductInfo().getSku());
                    startActivity(link);
                }
                break;

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the drawer position written by onSaveInstanceState; a fresh start keeps 0.
        if (savedInstanceState != null) {
            selectedDrawerPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the already inflated layout
        if (view != null) {
            // A view can have only one parent, so it is taken off the old container before the
            // system adds it to the new one. Adding it while it still has a parent would throw
            // IllegalStateException.
            if (view.getParent() != null) {
                ((ViewGroup) (view.getParent())).removeView(view);
            }
            return view;
        }

        // attachToRoot is false because the fragment system attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_product_detail_new, container, false);
        try {
            bindClickListeners();
            initImageLoader();
            errorText = (TextView) view.findViewById(R.id.product_error);
            relatedProgressBar = view.findViewById(R.id.related_progress);
            titleView = view.findViewById(R.id.title);
            addToCartButton = view.findViewById(R.id.add_to_cart);
            addToWishButton = view.findViewById(R.id.add_to_wish);
            // With the "amazon" preference true, its default, the post view is hidden.
            if(PreferenceConnector.readBoolean(getHostActivity(),"amazon",true)){
                view.findViewById(R.id.post_view).setVisibility(View.GONE);
            }
            // The no-product and yes-product panels are looked up in the host activity, not in
            // this fragment's view; an "error" status, in any letter case, shows the former.
            if(detailBaseData.getData().getProductInfo().getDetail().getStatus().equalsIgnoreCase("error")){
                getHostActivity().findViewById(R.id.no_product).setVisibility(View.VISIBLE);
                getHostActivity().findViewById(R.id.yes_product).setVisibility(View.GONE);
            }else {
                // The review, gallery, extra-info and description sections start on the first
                // type's sku. An empty types list throws here and ends up in the catch below. The
                // user-review, wish, configuration and cart helpers take productSku instead.
                reviewView = new ProductReviewAmazonDetail(view.findViewById(R.id.product_review), detailBaseData, getHostActivity(), detailBaseData.getData().getProductInfo().getDetail().getItem().getTypes().get(0).getSku());
                galleryView = new ProductDetailAmazonGallary(view.findViewById(R.id.top_view), detailBaseData.getData().getProductInfo().getDetail().getItem().getGallery(), getHostActivity(), detailBaseData.getData().getProductInfo().getDetail().getItem().getTypes().get(0).getSku());
                additionalInfo = new ProductAmazonAdditionalInfo(view.findViewById(R.id.additional_info), detailBaseData.getData().getProductInfo().getDetail().getItem().getAdditionalInfo(), getHostActivity(), detailBaseData.getData().getProductInfo().getDetail().getItem().getTypes().get(0).getSku());
                shortDescription = new ProductShortAmazonDescription(view.findViewById(R.id.sort_description), detailBaseData.getData().getProductInfo().getDetail().getItem().getShortDescription(), getHostActivity(), detailBaseData.getData().getProductInfo().getDetail().getItem().getTypes().get(0).getSku());
                userReviewDetail = new ProductReviewOfUserAmazonDetail(view.findViewById(R.id.product_u_review), detailBaseData.getData().getProductInfo().getUserReviews(), getHostActivity(), productSku);
                addToWishData = new AddToWishAmazonData(getHostActivity(), addToWishButton, detailBaseData, productSku, this);
                configurationData = new ProductConfigurationAmazonData(getHostActivity(), detailBaseData, productSku, view.findViewById(R.id.configuration_view),view, this);

                // A "no" cart flag, in any letter case, only hides the button; the cart helper is
                // still built and updated.
                if (detailBaseData.getData().getProductInfo().getDetail().getCartEnabled().equalsIgnoreCase("no")) {
                    addToCartButton.setVisibility(View.GONE);
                }
                addToCartData = new AddToCartAmazonData(getHostActivity(), addToCartButton, detailBaseData, productSku, view.findViewById(R.id.qty));
                titleView.setText(detailBaseData.getData().getProductInfo().getDetail().getItem().getTitles().get(detailBaseData.getData().getProductInfo().getDetail().getItem().getTypes().get(0).getSku()));
                // Each helper is initialised. The cart and wish helpers are then moved to the same
                // first-type sku that the title uses.
                addToCartData.init();
                addToCartData.update(detailBaseData.getData().getProductInfo().getDetail().getItem().getTypes().get(0).getSku());
                reviewView.init();
                addToWishData.init();
                addToWishData.update(detailBaseData.getData().getProductInfo().getDetail().getItem().getTypes().get(0).getSku());
                userReviewDetail.init();
                galleryView.init();
                additionalInfo.init();
                shortDescription.init();
                configurationData.init();
                TextView dueDate = (TextView) view.findViewById(R.id.order_now);
                // The {TIME} token in the delivery message becomes the delivery time. For example
                // "Order within {TIME}" with time "3 hrs" reads "Order within 3 hrs", and those
                // same time characters are then coloured and set bold.
                dueDate.setText(detailBaseData.getData().getDeliveryInfo().getMessage().replace("{TIME}", detailBaseData.getData().getDeliveryInfo().getTime()));
                TextColorAndTextData dateColor = new TextColorAndTextData(detailBaseData.getData().getDeliveryInfo().getTime(),
                        getHostActivity().getResources().getColor(R.color.delivery_date_color));
                ArrayList<TextColorAndTextData> valueColor = new ArrayList<>();
                valueColor.add(dateColor.setBold(true));
                new SetTextColorOnTextView().apply(dueDate, valueColor, getHostActivity());
                // Both requests reuse the requestModel field, so after this line it refers to the
                // save request. The replies are told apart by request id in onSuccess.
                loadRelatedProducts();
                submitProductDetails();

            }
        } catch (Exception ex) {
            ExceptionUtils.logException(ex);
            hasError = true;
            reportProductOpenError("Product open issue " +ex.getLocalizedMessage(), ex.getMessage(), ex);
            getHostActivity().findViewById(R.id.no_product).setVisibility(View.VISIBLE);
            getHostActivity().findViewById(R.id.yes_product).setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference stops notifyCategorySelected from calling an activity the
        // fragment has left.
        navigationCallbacks = null;
    }

    /**
     * A failed related-products request is handled here: its message is shown and the spinner
     * is hidden. Other failures go to the base class, and a failed save enables add to cart again.
     */
    @Override
    public void onFailure(String failureMessage, BaseRequestData requestData) {
        int where = requestData.getRequestCode();
        if (where == 100001) {
            errorText.setText(failureMessage);
            relatedProgressBar.hide();
        } else {
            if (where == 1000040) {
                addToCartButton.setEnabled(true);
            }
            super.onFailure(failureMessage, requestData);
        }
    }

    @Override
    public void onNoNetwork(String noNetwork, BaseRequestData requestData) {
        // Only the save request turns add to cart back on; every other code goes straight to the
        // base class handling.
        if (requestData.getRequestCode() == 1000040) {
            addToCartButton.setEnabled(true);
        }
        super.onNoNetwork(noNetwork, requestData);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that onCreate reads back.
        outState.putInt("selected_navigation_drawer_position", selectedDrawerPosition);
    }

    /**
     * Replies that carry only a message are ignored by this fragment.
     */
    @Override
    public void onSuccess(String successMessage, BaseRequestData requestData) {

    }

    @Override
    public void onProductSelected(ProductIDetailtemData data) {

    }

    @Override
    public void onSuccess(BaseResponseData o, BaseRequestData requestData) {
        // Replies with codes other than the two below are ignored.
        int where = requestData.getRequestCode();
        switch (where) {
            case 100001:
                relatedProgressBar.hide();
                relatedData = (BaseData) o;
                // The scroll view and row container come from this fragment's own view, and the
                // reply's data is cast to the related-item list.
                populateRelatedProducts(view.findViewById(R.id.related_horizontalScrollView), view.findViewById(R.id.related_productListLayout), (ArrayList<RelatedProductAmazonData>) relatedData.getData());
                break;
            case 1000040:
                BaseData data = (BaseData) o;
                // After the base handling, the id returned by the save is stored into productInfo,
                // and the description link in onClick then uses it. The cart button is enabled
                // again only after that.
                handleResponse(data);
                detailBaseData.getData().getProductInfo().setProductId(((ProductId)data.getData()).getId());
                addToCartButton.setEnabled(true);
                break;
        }
    }
}
