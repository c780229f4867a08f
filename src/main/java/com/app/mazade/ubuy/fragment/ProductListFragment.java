/*
 * Shows a paged product list for a category, search, brand, vendor or deal, with filter and sort
 * drawers, a list/grid toggle and cart and wishlist actions. Every request carries a numeric
 * request code that onSuccess and onFailure switch on: 100005 and 100003 bring product pages,
 * 100004 brings filter and sort options, and 1000029 and 1000031 bring cart and wishlist results.
 * Shared fields link these paths: items holds the chosen filters, extraJson the chosen sort and
 * columns the page number. Changing filters or sort clears viewToggleEnabled and resets columns to
 * 1 before reloading, so the next response replaces the list instead of appending to it.
 */
package com.app.mazade.ubuy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.mazade.ubuy.BaseActivity;
import com.app.mazade.ubuy.ProductDetailActivity;
import com.app.mazade.ubuy.data.AddToCartDatas;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.FilleterBaseData;
import com.app.mazade.ubuy.data.FilleterSortData;
import com.app.mazade.ubuy.data.ProductData;
import com.app.mazade.ubuy.data.ProductItemData;
import com.app.mazade.ubuy.delegates.AnimationUpDateCallback;
import com.app.mazade.ubuy.delegates.ImageChoose;
import com.app.mazade.ubuy.delegates.NavigationDrawerExpandableCallbacks;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.Constants;
import com.app.mazade.ubuy.utils.DialogUtils;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.MyToast;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.app.mazade.ubuy.data.ProductAmazonFilleterData;
import com.app.mazade.ubuy.gson.OptionArrayBoolean;
import com.jude.easyrecyclerview.adapter.OnItemClickViewListener;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.jude.easyrecyclerview.decoration.SpaceDecorationList;
import com.telsavio.R;
import com.telsavio.screen.SearchViewActivity;
import com.telsavio.screen.login.NewLoginActivity;
import com.telsavio.screen.mycart.MyCartActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class is its own callback for request results, filter-tab selections, view clicks and
 * list-item clicks. Apart from animationListener, every field it uses is inherited from
 * ProductListMainFragment.
 */
public class ProductListFragment extends ProductListMainFragment
        implements NavigationDrawerExpandableCallbacks, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Refreshes the adapter when an animation ends, but only once a product page is shown. It is
     * created in setupListeners, so it stays null until onCreateView first inflates the view.
     */
    public Animation.AnimationListener animationListener;

    /**
     * Attaches the adapter's item-click and load-more listeners and the animation callbacks. It is
     * called once from onCreateView, before the first requests go out.
     */
    private void setupListeners() {
        setupViews();
        adapter.setOnItemClickListener(new OnItemClickViewListener() {

            @Override
            public void onItemClick(int position, View view) {

                // Taps are ignored until 2000 ms after the time held in lastClickTime. For example,
                // with lastClickTime 10000 and a current elapsedRealtime of 11500, the tap is dropped.
                if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
                    return;
                }
                // The position indexes straight into baseData's product list, which is the same
                // data handed to the adapter through setProductData, so adapter rows and list
                // entries line up.
                Intent in = new Intent(getHostActivity(), ProductDetailActivity.class);
                in.putExtra("child.id", baseData.getData().getProducts().get(position).getChildId());
                in.putExtra("product.id", baseData.getData().getProducts().get(position).getProductId());
                in.putExtra("product.name", baseData.getData().getProducts().get(position).getName());
                in.putExtra("product_image", baseData.getData().getProducts().get(position).getImage());
                startActivity(in);
            }
        });
        adapter.setMore(R.layout.foooterview, new RecyclerArrayAdapter.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Pages are counted as 10 items each, and columns is the last page requested. With
                // columns 2 and a total count of 25, 20 < 25, so page 3 is fetched silently and
                // appended. With columns 3, 30 ≥ 25, so the footer stops.
                if (columns * 10 < baseData.getData().getTotalCount()) {
                    columns++;
                    loadProducts(false);
                } else {
                    adapter.stopMore();
                }
            }
        });
        animationListener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (viewToggleEnabled) {
                    adapter.notifyDataSetChanged();
                }
            }
        };
        animCallback = new AnimationUpDateCallback() {

            @Override
            public void onAnimationUpdate() {
            }

        };
    }

    /**
     * Dispatches each response by the request code set when its request was built. For product
     * responses, the first page replaces baseData and later pages are appended to it.
     */
    @Override
    public void onSuccess(BaseResponseData data, BaseRequestData requestData) {
        switch (requestData.getRequestCode()) {
            // This is the response to requestProducts, which is sent after a filter change or on a
            // retry while filters are set. Unlike 100005, it calls resetFilters on the filter tab
            // before the list is updated.
            case 100003:
                if (drawer.isDrawerOpen(filterDrawer)) {
                    drawer.closeDrawer(filterDrawer);
                }
                if (drawer.isDrawerOpen(sortDrawer)) {
                    drawer.closeDrawer(sortDrawer);
                }
                filterTab.resetFilters();
                // viewToggleEnabled false means this is page 1 of a fresh load: the response
                // becomes baseData and the view type saved in layoutType is restored. When it is
                // true, the new page's products are appended to the existing list.
                if (!viewToggleEnabled) {
                    baseData = (BaseData) data;
                    // A missing data object or product list is replaced with a fresh ProductData,
                    // so the reads below never hit a null data object.
                    if (baseData.getData() == null) {
                        baseData.setData(new ProductData());
                    }
                    if (baseData.getData().getProducts() == null)
                        baseData.setData(new ProductData());
                    adapter.setViewType(layoutType);
                    adapter.setProductData(baseData);
                    viewToggleEnabled = true;
                    // getQuantityString picks the plural form from the total count and fills the
                    // placeholder with the count as text, so a total of 1 and a total of 25 can
                    // read differently.
                    itemCountView.setText(
                            getHostActivity().getResources().getQuantityString(R.plurals.item_counts,
                                    baseData == null ? 0 : baseData.getData().getTotalCount(),
                                    baseData == null ? 0
                                            : "" + baseData.getData().getTotalCount()));
                } else {

                    baseData.getData().getProducts()
                            .addAll(((ProductData) ((BaseData) data).getData()).getProducts());
                    adapter.setProductData(baseData);
                }
                // The empty view appears whenever the accumulated list is null or empty; otherwise
                // the recycler is shown.
                if (baseData.getData().getProducts() == null
                        || baseData.getData().getProducts().size() == 0) {
                    recyclerView.showEmpty();
                } else {
                    recyclerView.showRecycler();
                }
                break;
            // This is the response to loadProducts, which covers the first load, sort changes,
            // retries without filters and load-more pages. Unlike 100003, it hides both progress
            // bars and leaves the filter tab's state alone.
            case 100005:
                progressBar.hide();
                sortProgressBar.hide();
                if (drawer.isDrawerOpen(filterDrawer)) {
                    drawer.closeDrawer(filterDrawer);
                }
                if (drawer.isDrawerOpen(sortDrawer)) {
                    drawer.closeDrawer(sortDrawer);
                }
                if (!viewToggleEnabled) {
                    baseData = (BaseData) data;
                    if (baseData.getData() == null) {
                        baseData.setData(new ProductData());
                    }
                    if (baseData.getData().getProducts() == null)
                        baseData.setData(new ProductData());
                    viewToggleEnabled = true;
                    adapter.setViewType(layoutType);
                    adapter.setProductData(baseData);
                    // isVisibleList matters only on the first page of the first load, since it is
                    // cleared right after. If that first result is empty, filtering and sorting
                    // are disabled and the drawers are locked closed.
                    if (isVisibleList) {
                        if (baseData.getData().getProducts().size() == 0) {
                            filterEnabled = false;
                            sortEnabled = false;
                            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                        }
                    }
                    isVisibleList = false;
                    itemCountView.setText(
                            getHostActivity().getResources().getQuantityString(R.plurals.item_counts,
                                    baseData == null ? 0 : baseData.getData().getTotalCount(),
                                    baseData == null ? 0
                                            : "" + baseData.getData().getTotalCount()));
                } else {

                    baseData.getData().getProducts()
                            .addAll(((ProductData) ((BaseData) data).getData()).getProducts());
                    adapter.setProductData(baseData);
                }
                if (baseData.getData().getProducts() == null
                        || baseData.getData().getProducts().size() == 0) {
                    recyclerView.showEmpty();
                } else {
                    recyclerView.showRecycler();
                }
                // An accumulated list of fewer than 10 items means the results ended within a
                // short first page, so the load-more footer is stopped instead of asking for page
                // 2.
                if (baseData.getData().getProducts().size() < 10) {
                    adapter.stopMore();
                }
                break;
            // This is the response to loadFilterOptions. Before the options reach the filter tab,
            // each option's selected flag is recomputed from the filters already in items, so a
            // reload keeps the current choices marked.
            case 100004:
                baseConfig = (BaseData) data;
                if ((baseConfig.getData()).getFilters() != null && (baseConfig.getData()).getFilters().size() > 0) {
                    for (int index = 0; index < (baseConfig.getData()).getFilters().size(); index++) {
                        // items is a JSON array of objects keyed by attribute code. Take items
                        // [{"color":"red"}] and a filter with attribute code "Color" and options
                        // red and blue: the key match ignores case, so red becomes selected and
                        // blue unselected. If two entries share a key, each pass rewrites every
                        // option, so only the later entry's value stays selected.
                        for (int index2 = 0; index2 < items.length(); index2++) {
                            try {
                                JSONObject object = items.getJSONObject(index2);
                                Iterator<String> keys = object.keys();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    if (key != null && object.has(key) && object.getString(key) != null) {
                                        if ((baseConfig.getData()).getFilters().get(index).getAttributeCode().equalsIgnoreCase(key)) {
                                            for (int index3 = 0; index3 < (baseConfig.getData())
                                                    .getFilters().get(index).getOptions().size(); index3++) {
                                                boolean equals = (baseConfig.getData()).getFilters()
                                                        .get(index).getOptions().get(index3).getValue()
                                                                .equals(object.getString(key));
                                                (baseConfig.getData()).getFilters().get(index).getOptions()
                                                        .get(index3).setSelected(equals);
                                            }
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                ExceptionUtils.logException(e);
                            }
                        }
                    }
                }
                // Null filters become an empty list, so the filter tab always receives a list.
                if ((baseConfig.getData()).getFilters() == null) {
                    baseConfig.getData().setFilters(new ArrayList<FilleterBaseData>());
                }
                filterTab.setData(baseConfig);
                if (defaultKey != null) {
                    ((TextView) getHostActivity().findViewById(R.id.edt_search)).setText(defaultKey);
                }
                // Sort rows are built only from the first options response; populateSortOptions
                // leaves existing rows untouched on later calls.
                populateSortOptions();
                break;
            // For an add-to-cart response, the returned cart count is parsed to an int and stored.
            // It is then written through databaseHelper for the current website id (default "1"),
            // with 0 as the last argument when the "amazon" preference is true (its default) and 1
            // otherwise.
            case 1000029:
                BaseData<AddToCartDatas> selectedSizeItemBaseData = (BaseData<AddToCartDatas>) data;
                PreferenceConnector.setCartCount(getHostActivity(), Integer.parseInt(selectedSizeItemBaseData.getData().getCartCount()));
                if (PreferenceConnector.getBoolean2(getHostActivity(), "amazon", true)) {
                    databaseHelper.updateCartCount(PreferenceConnector.getString2(getHostActivity(), "website_id", "1"),
                            selectedSizeItemBaseData.getData().getCartCount(), 0);
                } else {
                    databaseHelper.updateCartCount(PreferenceConnector.getString2(getHostActivity(), "website_id", "1"),
                            selectedSizeItemBaseData.getData().getCartCount(), 1);
                }
                // The dialog reports the chosen button's id. R.id.cancel opens the cart screen;
                // any other choice calls refreshCartCount on the host, which must be a
                // BaseActivity for the cast to succeed.
                DialogUtils.showSuccessTwoButtonDialog(getHostActivity(), new ImageChoose() {

                    @Override
                    public void onChoose(int index) {

                        if (R.id.cancel == index) {
                            Intent intent = new Intent(getHostActivity(), MyCartActivity.class);
                            getHostActivity().startActivity(intent);
                        } else {
                            ((BaseActivity) getHostActivity()).refreshCartCount();
                        }
                    }
                }, data.getMessage(), getString(R.string.continue_shopping), getString(R.string.go_to_cart));

                // Clears the static baseUserData held by NavigationFragment.
                NavigationFragment.baseUserData = null;

                break;

            // For a wishlist response, only its message is shown, as a toast.
            case 1000031:
                BaseData<AddToCartDatas> selectedSizeItemBaseData1 = (BaseData<AddToCartDatas>) data;
                MyToast.show(getHostActivity(), data.getMessage(), false);
                break;
            // Responses with code 1000043 are accepted and otherwise ignored.
            case 1000043:
                BaseData hiddenProductData = (BaseData) data;
                break;

        }
    }

    /**
     * Sends one unit of the product to the server cart under request code 1000029, and the result
     * arrives in onSuccess. It is reached from the row's add-to-cart action only for simple and
     * virtual products. Any exception is logged and not rethrown.
     */
    public void addToCart(ProductItemData productListItem) {
        try {
            HashMap<String, String> Lastadd = new HashMap<>();
            Lastadd.put("last_item_added_to_cart", productListItem.getName() + "");

            requestModel = new RequestedServiceDataModel(getHostActivity(), this);
            BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(1000029);
            requestModel.setRequestData(baseRequestData);
            requestModel.setPath(Utils.getBaseUrl(getHostActivity()) + "addtocart");
            // website_id falls back to an empty string here, while store_id falls back to "1".
            requestModel.addIntParam("max_qty", Constants.MAX_QTY);
            requestModel.addParam("user_id", PreferenceConnector.getUserId(getHostActivity()));
            requestModel.addParam("quote_id", PreferenceConnector.getQuoteId(getHostActivity()));
            requestModel.addParam("website_id",
                    (PreferenceConnector.getString2(getHostActivity(), "website_id", "")));
            requestModel.addParam("store_id", PreferenceConnector.getString2(getHostActivity(), "storeid", "1"));
            requestModel.addParam("qty", "1");
            requestModel.addParam("type_id", productListItem.getTypeId());
            BaseBundle params2 = new Bundle();
            params2.putString("fb_currency", productListItem.getCurrency());
            params2.putString("fb_content_type", "product");
            // Both branches send the same product_id; the type only decides which id goes under
            // fb_content_id in params2.
            if (productListItem.getTypeId() != null && productListItem.getTypeId().equalsIgnoreCase("virtual")) {
                params2.putString("fb_content_id", productListItem.getContentId());
                requestModel.addParam("product_id", productListItem.getProductId());
                Lastadd.put("product_id", productListItem.getProductId() + "");
            } else {
                params2.putString("fb_content_id", productListItem.getProductId());
                requestModel.addParam("product_id", productListItem.getProductId());
                Lastadd.put("product_id", productListItem.getProductId() + "");
            }
            // The anonymous TypeToken subclass keeps the generic argument, so the response is
            // parsed as BaseData<AddToCartDatas>.
            requestModel.setResponseType(new TypeToken<BaseData<AddToCartDatas>>() {
            }.getType());
            requestModel.execute();

        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }

    }

    /**
     * Adds the product to the logged-in user's wishlist under code 1000031; type_id is always sent
     * as "simple", whatever the product's type. It runs directly when a user id exists, or from
     * onActivityResult after a login started with request code 107.
     */
    public void addToWishlist(ProductItemData productListItem) {
        try {
            requestModel = new RequestedServiceDataModel(getHostActivity(), this);
            BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(1000031);
            requestModel.setRequestData(baseRequestData);
            requestModel.setPath(Utils.getBaseUrl(getHostActivity()) + "customer/addtowishlist");
            requestModel.addParam("user_id", PreferenceConnector.getUserId(getHostActivity()));
            requestModel.addParam("website_id",
                    (PreferenceConnector.getString2(getHostActivity(), "website_id", "")));
            requestModel.addParam("store_id", PreferenceConnector.getString2(getHostActivity(), "storeid", "1"));
            requestModel.addParam("qty", "1");
            requestModel.addParam("type_id", "simple");
            requestModel.addParam("product_id", productListItem.getProductId());

            requestModel.setResponseType(new TypeToken<BaseData<AddToCartDatas>>() {
            }.getType());
            requestModel.execute();

        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }

    }

    /**
     * Requests the filter attributes and sort options for the current listing under code 100004,
     * sent through loadSilently. It carries the same selectors as loadProducts, including the
     * filters in items, so the server sees the current filter state.
     */
    public void loadFilterOptions() {
        try {
            if (defaultKey != null) {
                ((TextView) getHostActivity().findViewById(R.id.edt_search)).setText(defaultKey);
            }
            requestModel = new RequestedServiceDataModel(getHostActivity(), this);
            JSONArray array = new JSONArray();
            array.put(sortValue);
            BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(100004);
            requestModel.setRequestData(baseRequestData);
            // The category endpoint is used only when every selector (search key, vendor, brand,
            // deal and filter map) is null. Setting any one of them switches to the search
            // endpoint, so a category opened with only category.id uses
            // getFilterAttributesAndSortingOptionNew.
            requestModel.setPath(Utils.getBaseUrl(getHostActivity())
                    + ((defaultKey == null) && (sortKey == null) && (sortValue == null) && (filterKey == null)
                    && (filterMap == null) ? "getFilterAttributesAndSortingOptionNew"
                    : "getFilterAttributesAndSortingOptionForSearchNew"));
            requestModel.addParam("filters", items);
            requestModel.addParam("store_id", PreferenceConnector.getString2(getHostActivity(), "storeid", "1"));
            // The brand from the "brand" argument goes out as a one-element JSON array; when the
            // brand is null, the param is left out.
            if (sortValue != null) {
                requestModel.addParam("amazon_brand", array);
            }
            if (filterKey != null) {
                JSONArray array2 = new JSONArray();
                array2.put(filterKey);
                requestModel.addParam("deal_id", array2);
            }
            requestModel.addParam("category_id", categoryKey);
            // A vendor selector takes the place of the search key: search_key is sent only when
            // sortKey is null, and then it may itself be null.
            if (sortKey != null) {
                JSONArray array1 = new JSONArray();
                array1.put(sortKey);
                requestModel.addParam("udropship_vendor", array1);
            } else {
                requestModel.addParam("search_key", defaultKey);
            }
            // Each filterMap entry becomes its own request param, named by the map key, with its
            // values as a JSON array. For example, "size" mapped to S and M is sent as
            // size=["S","M"]. Entries whose list is empty are left out.
            if (filterMap != null) {
                Iterator myVeryOwnIterator = filterMap.entrySet().iterator();
                while (myVeryOwnIterator.hasNext()) {
                    Map.Entry pair = (Map.Entry) myVeryOwnIterator.next();
                    String key = (String) pair.getKey();
                    List values = (List) pair.getValue();
                    if (values.size() > 0) {
                        JSONArray array1 = new JSONArray();
                        for (int index = 0; index < values.size(); index++) {
                            array1.put(values.get(index));
                        }
                        requestModel.addParam(key, array1);
                    }
                }
            }

            requestModel.setResponseType(new TypeToken<BaseData<FilleterSortData>>() {
            }.getType());
            requestModel.loadSilently();

        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }

    }

    /**
     * Requests page columns of the listing under code 100005. When showProgress is true, it sets
     * loading and sends with execute; when false, as for load-more pages, it sends with
     * loadSilently. onSuccess decides from viewToggleEnabled whether the response replaces or
     * extends the list, so callers reset that flag and columns before a fresh load.
     */
    public void loadProducts(boolean showProgress) {
        try {
            // sorting is a JSON array holding the chosen sort object from extraJson, or an empty
            // array when no sort has been picked.
            JSONArray sortVal = new JSONArray();
            if (extraJson != null) {
                sortVal.put(extraJson);
            }
            requestModel = new RequestedServiceDataModel(getHostActivity(), this);
            BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(100005);
            baseRequestData.setLoading(showProgress);
            baseRequestData.setCancelable(false);
            // The list's filters fill the onesearch filter screen's list (Constants.bannerList, which
            // ProductListActivity empties as it opens), as the home's and the store list's requests do.
            baseRequestData.addTypeAdapter(new TypeToken<ArrayList<ProductAmazonFilleterData>>() {
            }.getType(), new OptionArrayBoolean(new JSONObject(), getHostActivity()));
            JSONArray array = new JSONArray();
            array.put(sortValue);
            requestModel.setRequestData(baseRequestData);
            // The endpoint is chosen as in loadFilterOptions: getProductsOfCategory only when
            // every selector is null, productsearchresult otherwise.
            requestModel.setPath(Utils.getBaseUrl(getHostActivity())
                    + (defaultKey == null && sortKey == null && sortValue == null && filterKey == null
                    && filterMap == null ? "getProductsOfCategory" : "productsearchresult"));
            requestModel.addParam("store_id", PreferenceConnector.getString2(getHostActivity(), "storeid", "1"));
            // columns is the 1-based page number: fresh loads set it to 1 and load-more increments
            // it.
            requestModel.addIntParam("page_number", columns);
            if (sortValue != null) {
                requestModel.addParam("amazon_brand", array);
            }
            if (filterKey != null) {
                JSONArray array2 = new JSONArray();
                array2.put(filterKey);
                requestModel.addParam("deal_id", array2);
            }
            requestModel.addParam("category_id", categoryKey);
            requestModel.addParam("filters", items);
            requestModel.addParam("sorting", sortVal);

            if (sortKey != null) {
                JSONArray array1 = new JSONArray();
                array1.put(sortKey);
                requestModel.addParam("udropship_vendor", array1);
            } else {
                requestModel.addParam("search_key", defaultKey);
            }
            if (filterMap != null) {
                Iterator myVeryOwnIterator = filterMap.entrySet().iterator();
                while (myVeryOwnIterator.hasNext()) {
                    Map.Entry pair = (Map.Entry) myVeryOwnIterator.next();
                    String key = (String) pair.getKey();
                    List values = (List) pair.getValue();
                    if (values.size() > 0) {
                        JSONArray array1 = new JSONArray();
                        for (int index = 0; index < values.size(); index++) {
                            array1.put(values.get(index));
                        }
                        requestModel.addParam(key, array1);
                    }
                }
            }
            requestModel.setResponseType(new TypeToken<BaseData<ProductData>>() {
            }.getType());
            if (showProgress) {
                requestModel.execute();
            } else {
                requestModel.loadSilently();
            }

        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }

    }

    /**
     * Requests page columns under code 100003, always with execute. It differs from loadProducts
     * in two ways: onSuccess resets the filter tab for this code, and the brand goes out as a
     * plain string rather than a one-element array. It is used after a filter change and on retry
     * with filters, each time paired with loadFilterOptions.
     */
    public void requestProducts() {
        try {

            JSONArray sortVal = new JSONArray();
            if (extraJson != null) {
                sortVal.put(extraJson);
            }
            requestModel = new RequestedServiceDataModel(getHostActivity(), this);
            BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(100003);
            baseRequestData.setCancelable(false);
            // The list's filters fill the onesearch filter screen's list (Constants.bannerList, which
            // ProductListActivity empties as it opens), as the home's and the store list's requests do.
            baseRequestData.addTypeAdapter(new TypeToken<ArrayList<ProductAmazonFilleterData>>() {
            }.getType(), new OptionArrayBoolean(new JSONObject(), getHostActivity()));
            requestModel.setRequestData(baseRequestData);
            requestModel.setPath(Utils.getBaseUrl(getHostActivity())
                    + (defaultKey == null && sortKey == null && sortValue == null && filterKey == null
                    && filterMap == null ? "getProductsOfCategory" : "productsearchresult"));
            requestModel.addParam("store_id", PreferenceConnector.getString2(getHostActivity(), "storeid", "1"));
            requestModel.addIntParam("page_number", columns);
            requestModel.addParam("category_id", categoryKey);
            if (sortValue != null) {
                requestModel.addParam("amazon_brand", sortValue);
            }
            if (filterKey != null) {
                JSONArray array = new JSONArray();
                array.put(filterKey);
                requestModel.addParam("deal_id", array);
            }
            requestModel.addParam("filters", items);
            requestModel.addParam("sorting", sortVal);

            if (sortKey != null) {
                JSONArray array1 = new JSONArray();
                array1.put(sortKey);
                requestModel.addParam("udropship_vendor", array1);
            } else {
                requestModel.addParam("search_key", defaultKey);
            }
            if (filterMap != null) {
                Iterator myVeryOwnIterator = filterMap.entrySet().iterator();
                while (myVeryOwnIterator.hasNext()) {
                    Map.Entry pair = (Map.Entry) myVeryOwnIterator.next();
                    String key = (String) pair.getKey();
                    List values = (List) pair.getValue();
                    if (values.size() > 0) {
                        JSONArray array = new JSONArray();
                        for (int index = 0; index < values.size(); index++) {
                            array.put(values.get(index));
                        }
                        requestModel.addParam(key, array);
                    }
                }

            }
            requestModel.setResponseType(new TypeToken<BaseData<ProductData>>() {
            }.getType());
            requestModel.execute();

        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }

    }

    /**
     * Builds one row per sort option into sortParentView, and only once, since the child-count
     * check makes later calls do nothing. Each row and its arrow carry the option index as a tag,
     * so the click handlers can find their option. It needs baseConfig, so it runs from the 100004
     * response.
     */
    public void populateSortOptions() {
        if (sortParentView.getChildCount() <= 0) {

            // With no sort options the sort drawer is locked closed; otherwise it can be opened.
            if (baseConfig.getData().getSortingOptions().size() == 0) {
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, sortDrawer);
            } else {
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, sortDrawer);
            }
            for (int index = 0; index < baseConfig.getData().getSortingOptions().size(); index++) {
                View itemChild = getHostActivity().getLayoutInflater().inflate(R.layout.sort_item, null);
                ((TextView) itemChild.findViewById(R.id.sortItem)).setText(
                        baseConfig.getData().getSortingOptions().get(index).getDisplayName());
                itemChild.setTag(index);

                View extraView = itemChild.findViewById(R.id.arrow_view);
                extraView.setTag(index);
                // The arrow starts hidden, and selecting any row hides it again.
                extraView.setVisibility(View.GONE);
                extraView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // An empty or missing list is not sorted: the drawer closes and nothing is
                        // requested.
                        if (baseData == null || baseData.getData() == null
                                || baseData.getData().getProducts() == null
                                || baseData.getData().getProducts().size() == 0) {
                            if (drawer.isDrawerOpen(sortDrawer)) {
                                drawer.closeDrawer(sortDrawer);
                            }
                            return;
                        }
                        // The arrow toggles the direction. A selected arrow turns back down and
                        // asks for ascending; an unselected one turns up and asks for descending.
                        // This sort object uses the keys type and dir.
                        if (v.isSelected()) {
                            v.setSelected(false);
                            ((ImageView) v).setImageResource(R.drawable.downarrow);
                            extraJson = new JSONObject();

                            try {
                                extraJson.put("type", baseConfig.getData().getSortingOptions().get((int) v.getTag()).getType());

                                extraJson.put("dir", "asc");
                            } catch (JSONException e) {
                                ExceptionUtils.logException(e);
                            }
                        } else {
                            v.setSelected(true);
                            ((ImageView) v).setImageResource(R.drawable.uparrow);
                            extraJson = new JSONObject();

                            try {
                                extraJson.put("type", baseConfig.getData().getSortingOptions().get((int) v.getTag()).getType());

                                extraJson.put("dir", "desc");
                            } catch (JSONException e) {
                                ExceptionUtils.logException(e);
                            }
                        }
                        // layoutType is taken from the adapter only while a page is shown, so the
                        // next first page restores the current list or grid view type. Page 1 is
                        // then reloaded with progress, and the sorted result replaces the list.
                        if (viewToggleEnabled) {
                            layoutType = adapter.getViewType();
                        }
                        viewToggleEnabled = false;
                        columns = 1;
                        loadProducts(true);

                    }
                });

                itemChild.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (baseData == null || baseData.getData() == null
                                || baseData.getData().getProducts() == null
                                || baseData.getData().getProducts().size() == 0) {
                            if (drawer.isDrawerOpen(sortDrawer)) {
                                drawer.closeDrawer(sortDrawer);
                            }
                            return;
                        }
                        int position = (int) v.getTag();
                        // Tapping the row that is already selected reloads page 1 with extraJson
                        // unchanged.
                        if (sortParentView.getChildAt(position).findViewById(R.id.select_view)
                                .getVisibility() == View.VISIBLE) {
                            layoutType = adapter.getViewType();
                            viewToggleEnabled = false;
                            columns = 1;
                            loadProducts(true);
                        } else {
                            // Otherwise the tapped row is marked, its arrow is reset to unselected
                            // and down, and every other row is cleared. The sort object takes the
                            // option's type and its own direction under the key direction, and
                            // page 1 is reloaded once, for the tapped row only.
                            for (int index = 0; index < sortParentView.getChildCount(); index++) {
                                View child = sortParentView.getChildAt(index);
                                if (position == index) {
                                    child.findViewById(R.id.select_view).setVisibility(View.VISIBLE);
                                    child.findViewById(R.id.arrow_view).setVisibility(View.GONE);
                                    child.findViewById(R.id.arrow_view).setSelected(false);
                                    ((ImageView) child.findViewById(R.id.arrow_view)).setImageResource(R.drawable.downarrow);
                                    extraJson = new JSONObject();
                                    try {
                                        extraJson.put("type", baseConfig.getData().getSortingOptions().get(index).getType());
                                        extraJson.put("direction", baseConfig.getData().getSortingOptions().get(index).getDir());
                                    } catch (JSONException e) {
                                        ExceptionUtils.logException(e);
                                    }
                                    layoutType = adapter.getViewType();
                                    viewToggleEnabled = false;
                                    columns = 1;
                                    loadProducts(true);
                                } else {
                                    child.findViewById(R.id.select_view).setVisibility(View.GONE);
                                    child.findViewById(R.id.arrow_view).setVisibility(View.GONE);
                                }

                            }
                        }

                    }
                });
                sortParentView.addView(itemChild);
            }
        }
    }

    public void onNavigationDrawerItemSelected(int pos) {

    }

    public void onDrawerClosed() {

    }

    public void onDrawerSlide(int i, float v, float v1) {

    }

    /**
     * Called when a filter option is toggled. When data is null, the option's value is removed
     * from items; otherwise it is added along with data's filter value. parentIndex picks the
     * filter attribute in baseConfig and index picks the option within it.
     */
    @Override
    public void onFilterSelected(BaseResponseData data, int parentIndex, int index) {

        if (data == null) {
            items = Utils.removeFilter(items, baseConfig.getData().getFilters().get(parentIndex).getAttributeCode(),
                    baseConfig.getData().getFilters().get(parentIndex).getOptions().get(index).getValue());
        } else {
            items = Utils.addFilter(items, baseConfig.getData().getFilters().get(parentIndex).getAttributeCode(),
                    baseConfig.getData().getFilters().get(parentIndex).getOptions().get(index).getValue(),
                    data.getFilterValue());
        }

        // Until a first page is shown, only items changes; a later product request sends the
        // updated filters.
        if (!viewToggleEnabled) {
            return;
        }

        // Saves the view type, restarts from page 1 through requestProducts and re-fetches the
        // filter options, whose 100004 response re-marks the selected options from items.
        layoutType = adapter.getViewType();
        viewToggleEnabled = false;
        columns = 1;
        requestProducts();
        loadFilterOptions();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;

        // The view is inflated once and kept in the view field. A repeated call returns it without
        // reading arguments or sending requests again.
        if (view != null) {
            // Do not inflate the layout again.
            // The returned View of onCreateView will be added into the fragment.
            // However it is not allowed to be added twice even if the parent is
            // same.
            // So we must remove rootView from the existing parent view group
            // (it will be added back).
            if (view.getParent() != null)
                ((ViewGroup) view.getParent()).removeView(view);
            return view;
        }

        view = inflater.inflate(R.layout.fragment_productlist, container, false);
        try {

            // The arguments choose what is listed: category.id, the search key, brand,
            // serach.vendors, deal.id and an optional map of extra filters under
            // advance.other.data. Setting the search key, brand, vendor, deal id or filter map
            // switches requests to the search endpoints.
            if (getArguments() != null) {
                if (getArguments().getSerializable("advance.other.data") != null) {
                    filterMap = (HashMap<String, ArrayList<String>>)
                            getArguments().getSerializable("advance.other.data");
                }
                categoryKey = getArguments().getString("category.id");
                defaultKey = getArguments().getString(Constants.SEARCH_KEY);
                sortValue = getArguments().getString("brand");
                loaded = getArguments().getBoolean("is.barcode", false);
                translatedQuery = getArguments().getString("key.word");
                sortKey = getArguments().getString("serach.vendors");
                filterKey = getArguments().getString("deal.id");
            }

            // selfRef holds this fragment weakly; its child fragment manager hosts the filter tab
            // in drawer_container_fillter.
            selfRef = new WeakReference<Fragment>(this);
            setupListeners();

            fragmentManager = selfRef.get().getChildFragmentManager();
            filterTab = new FilterTabFragment();
            // The filter tab gets this fragment as its callbacks, and toggled options arrive
            // through onFilterSelected.
            filterTab.setCallbacks(this);
            fragmentManager.beginTransaction().add(R.id.drawer_container_fillter,
                    filterTab).commit();
            // The first page (with progress) and the filter options are requested together. An
            // exception anywhere in this setup is logged, and the inflated view is still returned.
            loadProducts(true);
            loadFilterOptions();

        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        // The list/grid toggle works only once a page is shown.
        switch (v.getId()) {
            case R.id.list_type:
                if (!viewToggleEnabled) {
                    break;
                }
                // The button's tag holds the current mode. A tag of 0 switches to a two-column
                // staggered grid with view type 1 and 1 dp spacing; anything else switches back to
                // a single-column list with view type 0 and 5 dp spacing. The tag is then flipped
                // to match.
                if ((int) v.getTag() == 0) {
                    listTypeIcon.setImageResource(R.drawable.viewchange);
                    adapter.setViewType(1);
                    SpaceDecoration itemDecoration = new SpaceDecoration(
                            (int) Utils.dpToPixels(1, getHostActivity()));
                    itemDecoration.setPaddingEdgeSide(true);
                    itemDecoration.setPaddingStart(false);
                    itemDecoration.setPaddingHeaderFooter(false);
                    // Every existing item decoration is removed before the new one is added, so
                    // spacing never stacks across toggles.
                    while (recyclerView.getRecyclerView().getItemDecorationCount() > 0) {
                        recyclerView.getRecyclerView().removeItemDecorationAt(0);
                    }
                    recyclerView.addItemDecoration(itemDecoration);
                    recyclerView.setLayoutManager(
                            new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                    adapter.notifyDataSetChanged();
                    v.setTag(1);
                } else {
                    listTypeIcon.setImageResource(R.drawable.listing_grid);
                    adapter.setViewType(0);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));
                    SpaceDecorationList itemDecoration = new SpaceDecorationList(
                            (int) Utils.dpToPixels(5, getHostActivity()), Color.parseColor("#FAF8F8"));
                    while (recyclerView.getRecyclerView().getItemDecorationCount() > 0) {
                        recyclerView.getRecyclerView().removeItemDecorationAt(0);
                    }
                    recyclerView.addItemDecoration(itemDecoration);
                    adapter.notifyDataSetChanged();
                    v.setTag(0);
                }
                break;
            case R.id.sort:
                // Opening one drawer first closes the other, so at most one of the sort and filter
                // drawers is open; tapping the same button again closes it.
                if (drawer.isDrawerOpen(filterDrawer)) {
                    drawer.closeDrawer(filterDrawer);
                }
                if (drawer.isDrawerOpen(sortDrawer)) {
                    drawer.closeDrawer(sortDrawer);
                } else {
                    drawer.openDrawer(sortDrawer);
                }
                break;
            case R.id.filter:
                if (drawer.isDrawerOpen(sortDrawer)) {
                    drawer.closeDrawer(sortDrawer);
                }
                if (drawer.isDrawerOpen(filterDrawer)) {
                    drawer.closeDrawer(filterDrawer);
                } else {
                    drawer.openDrawer(filterDrawer);
                }
                break;
            case R.id.retry:
            case R.id.retry_error:
                // Retry restarts from page 1. With no filters, only products are reloaded. With
                // filters, products go through requestProducts and the filter options are
                // re-fetched as well.
                viewToggleEnabled = false;
                columns = 1;
                if (items == null || items.length() == 0) {
                    loadProducts(true);
                } else {
                    requestProducts();
                    loadFilterOptions();
                }
                break;
            case R.id.clear_filter:
            case R.id.clear_filter_error:
                // Clearing drops every filter in items and reloads page 1; the filter options are
                // not re-requested here.
                viewToggleEnabled = false;
                columns = 1;
                items = new JSONArray();
                loadProducts(true);
                break;
            case R.id.edt_search:
                try {
                    // The search screen receives the search box's tag, not its text, or an empty
                    // string when no tag is set.
                    Intent in = new Intent(getHostActivity(), SearchViewActivity.class);
                    in.putExtra("search", ((TextView) getHostActivity().findViewById(R.id.edt_search)).getTag() == null ? ""
                            : ((TextView) getHostActivity().findViewById(R.id.edt_search)).getTag().toString());
                    startActivity(in);
                } catch (Exception e) {
                    ExceptionUtils.logException(e);
                }
                break;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // As ProductListAmazonFragment: the filter screen's Apply or Clear sets it back to "yes".
        PreferenceConnector.putString(getHostActivity(), "FinishFilter", "no");
    }

    /**
     * The onesearch filter screen's choice, read as ProductListAmazonFragment.onResume reads it: after
     * Apply (Constants.isGuest) its brands and price range ("from-to" in the base currency) go out as
     * filters; after Clear both are forgotten (as resetFiltersIfSet forgets the brands) and the list is asked for anew.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Without the flag, a resume changes nothing; with it, the list restarts from page 1.
        if (PreferenceConnector.getString(getHostActivity(), "FinishFilter", "no").equalsIgnoreCase("yes")) {
            // items is rebuilt from scratch, so filters picked through the filter drawer are
            // dropped too. With isGuest true, saved brands A and B and price "10-50", items
            // becomes [{"brand":["A","B"]},{"price":"10-50"}]. Empty values add no entry.
            items = new JSONArray();
            if (!Constants.isGuest) {
                Constants.savedItems.clear();
                Constants.countryCode = "";
            }
            try {
                if (Constants.isGuest && !Constants.savedItems.isEmpty()) items.put(new JSONObject().put("brand", new JSONArray(Constants.savedItems)));
                if (Constants.isGuest && !Constants.countryCode.isEmpty()) items.put(new JSONObject().put("price", Constants.countryCode));
            } catch (JSONException e) {
                ExceptionUtils.logException(e);
            }
            viewToggleEnabled = false;
            columns = 1;
            loadProducts(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 107 is the login started from onItemClick for a wishlist add. On success, the item
            // saved in selectedItem is added.
            if (requestCode == 107) {
                if (selectedItem != null) {
                    addToWishlist(selectedItem);
                }
            }
        }
    }

    /**
     * Opens the detail screen with only product.id when the position lies inside the current
     * product list. Out-of-range positions, including -1, are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (baseData.getData().getProducts().size() > position && position > -1) {
            Intent in = new Intent(getHostActivity(), ProductDetailActivity.class);
            in.putExtra("product.id", baseData.getData().getProducts().get(position).getProductId());
            startActivity(in);
        }
    }

    /**
     * Both progress bars are hidden in every case. For product requests (100005 and 100003),
     * baseData's data is emptied, the empty view is shown and both drawers close, while
     * viewToggleEnabled is left as it was. Other request codes go to the superclass handler.
     */
    @Override
    public void onFailure(String errorMessage, BaseRequestData requestData) {
        progressBar.hide();
        sortProgressBar.hide();
        if (requestData.getRequestCode() == 100005
                || requestData.getRequestCode() == 100003) {
            if (baseData != null) {
                baseData.setData(new ProductData());
            }
            recyclerView.showEmpty();
            if (drawer.isDrawerOpen(filterDrawer)) {
                drawer.closeDrawer(filterDrawer);
            }
            if (drawer.isDrawerOpen(sortDrawer)) {
                drawer.closeDrawer(sortDrawer);
            }

        } else {
            super.onFailure(errorMessage, requestData);
        }

    }

    @Override
    public void onNoNetwork(String errorMessage, BaseRequestData requestData) {
        super.onNoNetwork(errorMessage, requestData);
    }

    @Override
    public void onSuccess(String errorMessage, BaseRequestData requestData) {
    }

    /**
     * Handles buttons inside a product row. Simple and virtual products go straight to the cart or
     * wishlist; any other type opens the detail screen with id, name and image instead.
     */
    @Override
    public void onItemClick(int action, int position, View viewItem) {

        switch (action) {

            case R.id.add_to_cart:
                if (baseData.getData().getProducts().get(position).getTypeId().equalsIgnoreCase("simple")
                        || baseData.getData().getProducts().get(position).getTypeId().equalsIgnoreCase("virtual")) {
                    addToCart(baseData.getData().getProducts().get(position));
                } else {
                    Intent in = new Intent(getHostActivity(), ProductDetailActivity.class);
                    in.putExtra("product.id", baseData.getData().getProducts().get(position).getProductId());
                    in.putExtra("product.name", baseData.getData().getProducts().get(position).getName());
                    in.putExtra("product_image", baseData.getData().getProducts().get(position).getImage());
                    startActivity(in);

                }
                break;
            case R.id.add_to_wish:
                if (baseData.getData().getProducts().get(position).getTypeId().equalsIgnoreCase("simple")
                        || baseData.getData().getProducts().get(position).getTypeId().equalsIgnoreCase("virtual")) {
                    // selectedItem is set before the login check, so it is still available when
                    // that login returns.
                    selectedItem = baseData.getData().getProducts().get(position);
                    // A null or empty user id means nobody is logged in. A confirm dialog offers
                    // login, and a choice of 3 starts NewLoginActivity for a result under request
                    // code 107.
                    if (PreferenceConnector.getUserId(getHostActivity()) == null
                            || PreferenceConnector.getUserId(getHostActivity()).equalsIgnoreCase("")) {
                        Utils.showConfirmDialog(R.string.login_dialog, getHostActivity(), new ImageChoose() {

                            @Override
                            public void onChoose(int index) {
                                if (index == 3) {
                                    Intent in = new Intent(getHostActivity(), NewLoginActivity.class);
                                    in.putExtra("isFromLogin", true);
                                    in.putExtra("from.wish.list", true);
                                    startActivityForResult(in, 107);
                                }

                            }
                        }, R.string.yes, R.string.no);

                    } else {
                        addToWishlist(baseData.getData().getProducts().get(position));
                    }
                } else {
                    Intent in = new Intent(getHostActivity(), ProductDetailActivity.class);
                    in.putExtra("product.id", baseData.getData().getProducts().get(position).getProductId());
                    in.putExtra("product.name", baseData.getData().getProducts().get(position).getName());
                    in.putExtra("product_image", baseData.getData().getProducts().get(position).getImage());
                    startActivity(in);

                }
                break;

        }
    }
}
