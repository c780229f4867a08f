/*
 * Shows a store product's detail screen. createArguments stores the product in DatabaseHelper, and
 * onCreateView reads it back by row id and builds the option, cart, wishlist and review helpers
 * around it. refreshDetails redraws the pictures, title and review block from productData.
 * onProductSelected takes a variant's answer from ProductConfigurationDataStore, swaps in the new
 * product, rebuilds the options and hands the new lists to the cart and wishlist helpers before
 * refreshing. createArguments must run before the fragment's view is created.
 */
package com.app.mazade.ubuy.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.mazade.ubuy.comman.data.AddToCartHtmlStoreData;
import com.app.mazade.ubuy.comman.data.AddToWishStoreData;
import com.app.mazade.ubuy.comman.data.ProductConfigurationDataStore;
import com.app.mazade.ubuy.comman.data.ProductDetailGallary;
import com.app.mazade.ubuy.comman.data.ProductReviewStoreDetail;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.ImageData;
import com.app.mazade.ubuy.data.ProductIDetailtemData;
import com.app.mazade.ubuy.data.StoreProductData;
import com.app.mazade.ubuy.database.DatabaseHelper;
import com.app.mazade.ubuy.delegates.OnProductSelectedObject;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.telsavio.R;

import java.util.ArrayList;

/**
 * Product Detail Screen Fragment for a store product (the getstoredata answer).
 **/
public class ProductDetailConfigurationStoreFragment extends ProductDetailBaseFragment implements OnProductSelectedObject {

    public ProductDetailGallary productDetailGallary;
    public ProductConfigurationDataStore configurationData;
    public ProductReviewStoreDetail reviewDetail;
    public AddToCartHtmlStoreData addToCartData;
    public AddToWishStoreData wishlistData;
    public TextView titleView;
    public String productType;
    /**
     * Both values are read back from the arguments in onCreateView; position starts at 0.
     */
    public int container, position = 0;

    /**
     * Stores the product in DatabaseHelper and puts only its row id in the bundle, as
     * ProductDetailSimpleFragment does; onCreateView reads it back under "data".
     */
    public Bundle createArguments(BaseData data, int container, String productId, String productType, int position, Context context) {
        // Set here as well as in onCreateView, so productData is there before the view exists.
        productData = data;
        Bundle args = new Bundle();
        // Only the row id goes into the bundle; onCreateView reads the object back with the same
        // ProductDetailConfigurationStoreFragment$15 argument.
        long id = DatabaseHelper.getInstance(context).saveBundleObject(data, new ProductDetailConfigurationStoreFragment$15(this));
        args.putLong("data", id);
        args.putInt("position", position);
        args.putString("product.type", productType);
        args.putString("p_id", productId);
        args.putInt("container", container);
        this.setArguments(args);
        return args;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached across onCreateView calls, as in ProductDetailSimpleFragment.
        if (view != null) {
            // A cached view that is still attached to its old parent must be removed from it
            // before it can be returned for a new container.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }
        view = inflater.inflate(R.layout.fragment_product_detail_store, container, false);
        // Reads -1 when the arguments carry no id.
        dataId = getArguments().getLong("data", -1);
        productData = (BaseData) DatabaseHelper.getInstance(getHostActivity()).getBundleObject(dataId, new ProductDetailConfigurationStoreFragment$15(this));
        productId = getArguments().getString("p_id");
        productType = getArguments().getString("product.type");
        this.container = getArguments().getInt("container");
        position = getArguments().getInt("position");
        titleView = (TextView) view.findViewById(R.id.title);
        // The currency is the store's, as the variant answer in ProductConfigurationDataStore sets it.
        ((StoreProductData) productData.getData()).setCurrencyCode(PreferenceConnector.readString(getHostActivity(), "currency_code", ""));

        reviewDetail = new ProductReviewStoreDetail(view, productData, getHostActivity());
        configurationData = new ProductConfigurationDataStore(getHostActivity(), productData, productId, view.findViewById(R.id.configuration_view), view, this);
        configurationData.rebuildView(); // binds the views an option's request and the warranty use
        // The cart helper gets the selected ASIN, the review block and the option lists as they
        // stand now; onProductSelected later gives it the new product and lists.
        addToCartData = new AddToCartHtmlStoreData(getHostActivity(), view.findViewById(R.id.buy_now), view.findViewById(R.id.add_to_cart), view.findViewById(R.id.btn_remove_resct),
                productData, (TextView) view.findViewById(R.id.qty), ((StoreProductData) productData.getData()).getSelectedAsin(), reviewDetail, configurationData.getRecyclerViews(), this, view);
        // The wishlist helper keeps its own references to configurationData and its lists, which
        // onProductSelected replaces.
        wishlistData = new AddToWishStoreData(getHostActivity(), view.findViewById(R.id.add_to_wish), this, productData, configurationData, configurationData.getRecyclerViews());
        addToCartData.setProductId(productId);
        addToCartData.setClickListeners();
        wishlistData.bind();
        // Runs last, after every helper exists, because it binds reviewDetail.
        refreshDetails();
        return view;
    }

    /**
     * Shows the current product's pictures, title and price.
     */
    @Override
    public void refreshDetails() {
        ArrayList<ProductIDetailtemData.Images> images = new ArrayList<>();
        // Each image of the product becomes a gallery entry, and the boolean is_video becomes the
        // text yes or no.
        for (Object item : ((StoreProductData) productData.getData()).getImages()) {
            ProductIDetailtemData.Images image = new ProductIDetailtemData().new Images();
            image.main = ((ImageData) item).full;
            image.thumb = ((ImageData) item).thumb;
            image.video = ((ImageData) item).video;
            image.is_video = ((ImageData) item).is_video ? "yes" : "no";
            images.add(image);
        }
        // A new gallery is built on every refresh, so a variant's pictures replace the old ones.
        productDetailGallary = new ProductDetailGallary(view.findViewById(R.id.top_view), images, getHostActivity());
        productDetailGallary.showGallery();
        titleView.setText(((StoreProductData) productData.getData()).getFormattedTitle());
        reviewDetail.setData(productData);
        reviewDetail.bind();
    }

    /**
     * A variant's answer (ProductConfigurationDataStore) becomes the product the buttons act on, and
     * its options (the one chosen marked, its value by the heading) are shown in place of the old ones,
     * with its own id, pictures, title and price.
     */
    @Override
    public void onProductSelected(Object object, Object data) {
        productData = (BaseData) object;
        // The old option view is rebuilt from the variant's data rather than updated in place.
        configurationData = new ProductConfigurationDataStore(getHostActivity(), productData, productId, view.findViewById(R.id.configuration_view), view, this);
        configurationData.rebuildView();
        addToCartData.setProductData(productData);
        // The cart and wishlist helpers read the chosen options from these lists, so both must
        // point at the lists that were just built.
        addToCartData.recyclerViews = configurationData.getRecyclerViews();
        wishlistData.configStore = configurationData;
        wishlistData.recyclerViews = configurationData.getRecyclerViews();
        wishlistData.setProductData(productData);
        // itemIdText is not declared in this class; here it is set to the variant's SKU.
        itemIdText.setText(((StoreProductData) productData.getData()).getSku());
        refreshDetails();
    }
}
