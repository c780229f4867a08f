/*
 * Shows a paged list of products for a keyword or category search, with filter and sort drawers
 * and a wishlist button on each item. Two request builders feed one response handler.
 * fetchProductList sends request code 100005 for the first load, for load-more and for scrape
 * follow-ups, and requestProductPage sends 100003 after a filter or sort change. Each builds
 * either a Base64 one-search JSON payload or an encrypted store payload, chosen by the
 * onesearch_on preference. onSuccess uses the inherited loaded flag to replace the list with a
 * fresh result or to append a page, then rebuilds sort rows, filter items and load-more state;
 * isRequesting lets only one request from these two builders run at a time.
 */
package com.app.mazade.ubuy.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.app.mazade.ubuy.ProductDetailAmazonActivity;
import com.app.mazade.ubuy.ProductListActivity;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.FilleterSortData;
import com.app.mazade.ubuy.data.ProductAmazonFilleterData;
import com.app.mazade.ubuy.data.ProductData;
import com.app.mazade.ubuy.data.ProductItemData;
import com.app.mazade.ubuy.data.wish.Data;
import com.app.mazade.ubuy.database.DatabaseHelper;
import com.app.mazade.ubuy.delegates.NavigationDrawerExpandableCallbacks;
import com.app.mazade.ubuy.delegates.StoresNameShow;
import com.app.mazade.ubuy.events.FirebaseEvents;
import com.app.mazade.ubuy.events.UbAnalyticsEvent;
import com.app.mazade.ubuy.gson.OptionArrayBoolean;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.Constants;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.FacebookEvents;
import com.app.mazade.ubuy.utils.FirebaseTracking;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.MyToast;
import com.app.mazade.ubuy.utils.NativeUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.adapter.OnItemClickViewListener;
import com.telsavio.R;
import com.telsavio.screen.login.NewLoginActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields such as pageIndex, loaded, baseData, adapter, drawer and the progress bars are assigned
 * or read here but declared in ProductListMainFragment, so their setup happens there. Filter
 * selections also live in static Constants fields that the filter drawer fragment and other
 * screens can see.
 */
public class ProductListAmazonFragment extends ProductListMainFragment implements
        NavigationDrawerExpandableCallbacks, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Set true when fetchProductList or requestProductPage starts a request. It is cleared in the
     * matching onSuccess or onFailure branch, or when building the request throws. While it is
     * true, both builders return at once without queuing the call, so a second tap during loading
     * is dropped.
     */
    public boolean isRequesting;

    /**
     * Gathers the search term and content type on each fetchProductList call. fb_success is added
     * and the bundle is logged only when a 100005 response brings no items.
     */
    public Bundle facebookParams = new Bundle();

    /**
     * Child fragment shown in the filter drawer. Its callbacks come back into onFilterSelected,
     * onFilterCleared, onPriceChanged and onFilterApplied. It receives filterItems through
     * setItems after each product response and is reset on every 100003 success.
     */
    public FilterTabAmazonFragment filterTabFragment;
    /**
     * startPage is overwritten with the next page from every response that carries pagination, and
     * one-search load-more uses it as the page to ask for. endPage is taken only while it is still
     * 0, so it keeps the last page of the first paginated response.
     */
    public int startPage, endPage;
    /**
     * isScrapeData and scrapStore echo the server's scrape state back in one-search requests.
     * isLastPage makes onLoadMore stop the footer instead of fetching.
     */
    public boolean isScrapeData, isLastPage;
    /**
     * Sent as scrap_store by fetchProductList and reset to 0 whenever the filters are cleared.
     * requestProductPage always sends 0 instead.
     */
    public int scrapStore;
    /**
     * Filter JSON sent under "filters" in both request builders. The filter callbacks rebuild it
     * from filterItems, except onPriceChanged, which adds to the existing object. An empty object
     * makes the retry button redo the initial fetch instead of the filtered request.
     */
    public JSONObject selectedFilters = new JSONObject();
    /**
     * Assigned to the host activity in onResume and used for preference reads and writes in the
     * builders and in onPause.
     */
    public Context appContext;
    /**
     * Item whose wishlist button was tapped. The 1000031 response handler reads it to update the
     * local database and flip its wishlisted flag, so only the most recent tap is remembered.
     */
    public ProductItemData pendingWishItem;
    /**
     * Filter groups from the latest fresh response, or merged from later pages. It stays null
     * until the first successful product response, and the filter callbacks index into it.
     */
    public ArrayList<ProductAmazonFilleterData> filterItems;
    /**
     * Sort options from the latest fresh response. While null, a tap on a sort row only closes the
     * sort drawer.
     */
    public ArrayList<FilleterSortData.SortData> sortItems;
    /**
     * Taken from the "store.type" argument. Three values set a fixed seller.store extra in the
     * item click handler, and two of them skip the filter merge on appended pages. Comparisons
     * ignore case, and null takes the default branches.
     */
    public String storeType;
    /**
     * Sent as "sort" in one-search requests and "sort_by" in store requests. An empty string means
     * no sort chosen; buildSortItems replaces a blank value with the first option's value.
     */
    public String sortOrder = "";
    /**
     * isPageLoading and isSearchLoading are cleared when a 100005 result leaves the list empty.
     * fbEventSent is set false after the search event is logged.
     */
    public boolean isPageLoading, isSearchLoading, fbEventSent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // The inflated view is kept in the inherited field across view recreation. It is detached
        // from its old parent and returned as is, so arguments are not reread, listeners are not
        // rewired and no new request is sent.
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }
        // First creation only. Everything below runs once per fragment instance while view is
        // null.
        view = inflater.inflate(R.layout.fragment_product_amazon_list, container, false);
        try {
            if (getArguments() != null) {
                // A null categoryKey means a keyword search. It affects the search history call
                // below, the search_type and category_id parameters, and what gets sent as
                // category.
                categoryKey = getArguments().getString("category.id");
                searchKey = getArguments().getString(Constants.KEY_WORD);
                // The search text can arrive under Constants.KEY_WORD or "key.word.english"; the
                // first wins when both are set. The request builders fall back to a third key,
                // "key.word", when searchKey is still blank.
                if (searchKey == null) {
                    searchKey = getArguments().getString("key.word.english");
                }
                // Read after the keyword fallback. It stays null when the argument is missing,
                // which the request builders and click handlers treat as the default store.
                storeType = getArguments().getString("store.type");
            }
            // The weak self-reference is read at once to reach the child fragment manager that
            // hosts the filter drawer fragment.
            selfRef = new WeakReference<>(this);
            // Wires item clicks and the load-more footer on the inherited adapter before the first
            // request is sent.
            setupListeners();
            fragmentManager = selfRef.get().getChildFragmentManager();
            try {
                // Without a category this is a searchKey search. With one, the stored search
                // preference is cleared before the category is tracked, using "1" as the fallback
                // website and store id.
                if (categoryKey == null) {
                    // Records the keyword in the local search history with the country name and
                    // store code. The remaining fields are left empty.
                    databaseHelper.saveKeywordSearch(PreferenceConnector.getCountryName(appContext), PreferenceConnector.getStoreCode(getHostActivity()), "", searchKey, "", "");
                } else {
                    // Clears the stored search preference before recording the category, so a
                    // category visit does not keep an earlier keyword search.
                    PreferenceConnector.setString(appContext, PreferenceConnector.searchPrefKey, null);
                    databaseHelper.saveCategorySearch(PreferenceConnector.getString(getHostActivity(), "website_id", "1"),
                            PreferenceConnector.getString(getHostActivity(), "storeid", "1"), String.valueOf(categoryKey), "", 1);
                }
            } catch (Exception e) {
                // A failure while saving history is only printed. The product fetch below still
                // runs.
                e.printStackTrace();
            }
            // Initial load with the loader shown, unless the FinishFilter preference forces a
            // silent load inside fetchProductList. It uses request code 100005, and loaded is
            // still false, so the response replaces the list.
            fetchProductList(true);
            // The drawer fragment is created after the request is sent and is added into the
            // filter drawer container. setCallbacks routes its events back to this fragment.
            filterTabFragment = new FilterTabAmazonFragment();
            filterTabFragment.setCallbacks(this);
            fragmentManager.beginTransaction()
                    .add(R.id.drawer_container_fillter, filterTabFragment)
                    .commit();
            // The language switch flips between original and translated product text.
            langLayout.setOnClickListener(v -> toggleLanguage(v));
            return view;
        } catch (Exception e) {
            // Setup errors are logged, and the inflated view is still returned so the screen can
            // show.
            ExceptionUtils.logException(e);
        }
        return view;
    }

    private void setupListeners() {
        setupViews();
        adapter.setOnItemClickListener(new OnItemClickViewListener() {
            @Override
            public void onItemClick(final int position, View view) {
                // SystemClock.elapsedRealtime is monotonic, so the debounce is not affected by
                // wall-clock changes. Example: a tap at 10000 ms followed by one at 11500 ms gives
                // 1500 < 2000, and the second tap is ignored without updating lastClickTime.
                long currentClickTime = SystemClock.elapsedRealtime();
                long elapsedTime = currentClickTime - lastClickTime;
                // Prevent multiple clicks within a short period
                if (elapsedTime < 2000) {
                    return;
                }
                lastClickTime = currentClickTime;
                // Only a non-negative position with a non-empty item list opens anything.
                if (position >= 0 && baseData.getData().getItems().size() > 0) {
                    // A virtual item in the "kw" country goes to the local product screen through
                    // openVirtualProduct. Every other item goes to the external detail screen
                    // below.
                    if (baseData.getData().getItems().get(position).getTypeId() != null && baseData.getData().getItems().get(position).getTypeId().equalsIgnoreCase("virtual") && PreferenceConnector.getCountryCode(getHostActivity()).equalsIgnoreCase("kw")) {
                        openVirtualProduct(baseData.getData().getItems().get(position).getSku(), baseData.getData().getItems().get(position).getTypeId());
                    } else {
                        Intent intent = new Intent(getHostActivity(), ProductDetailAmazonActivity.class);
                        // Virtual items are identified by their product id and all others by their
                        // SKU, under the same "product.id" extra.
                        if (baseData.getData().getItems().get(position).getTypeId() != null && baseData.getData().getItems().get(position).getTypeId().equalsIgnoreCase("virtual")) {
                            intent.putExtra("product.id", baseData.getData().getItems().get(position).getProductId());
                        } else {
                            intent.putExtra("product.id", baseData.getData().getItems().get(position).getSku());
                        }
                        // Three storeType values override the seller store, with a fixed case for
                        // each. Otherwise the item's own seller store is passed.
                        if (storeType != null && storeType.equalsIgnoreCase("EBAY")) {
                            intent.putExtra("seller.store", "EBAY");
                        } else if (storeType != null && storeType.equalsIgnoreCase("WL")) {
                            intent.putExtra("seller.store", "wl");
                        } else if (storeType != null && storeType.equalsIgnoreCase("ShopRunner")) {
                            intent.putExtra("seller.store", "ShopRunner");
                        } else {
                            intent.putExtra("seller.store", baseData.getData().getItems().get(position).getSellerStore());
                        }
                        intent.putExtra("product.type", baseData.getData().getItems().get(position).getTypeId());
                        intent.putExtra("product.name", baseData.getData().getItems().get(position).getName());
                        intent.putExtra("product_image", baseData.getData().getItems().get(position).getImage());
                        // Marks the detail screen's source so it can tell this list apart from
                        // other entry points.
                        intent.putExtra(Constants.EXTRA_SOURCE, "scrapping");
                        LOG.debug("TAG-PLA", "category id > " + categoryKey);
                        // REORDER_TO_FRONT brings an existing detail activity in the task forward
                        // instead of stacking a new one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                    }
                }
            }
        });

        // The footer layout is shown while more pages may exist, and reaching it calls onLoadMore.
        adapter.setMore(R.layout.foooterview, () -> onLoadMore());
    }

    public final void onLoadMore() {
        // Once isLastPage is set by a short or empty response, the footer is stopped instead of
        // requesting again.
        if (!isLastPage) {
            // In store mode the page number just increments, for example from 2 to 3. Any other
            // value, including an unset preference (default "" here), takes the one-search branch
            // and uses startPage, the next page the server reported.
            if (PreferenceConnector.getString(getContext(), "onesearch_on", "").equalsIgnoreCase("no")) {
                pageIndex = pageIndex + 1;
            } else {
                pageIndex = startPage;
            }
            // Load-more goes through the 100005 builder silently. Because loaded is already true,
            // the response is appended to the list.
            fetchProductList(false);
        } else {
            adapter.stopMore();
        }
    }

    /**
     * Virtual products are sold by the local store, so they open its product screen, which shows
     * them with the simple detail fragment.
     */
    public final void openVirtualProduct(String sku, String typeId) {
        // Only the SKU and type id are passed. There are no seller store, name or image extras as
        // in the external detail path.
        Intent intent = new Intent(getHostActivity(), com.app.mazade.ubuy.ProductDetailActivity.class);
        intent.putExtra("product.id", sku);
        intent.putExtra("product.type", typeId);
        startActivity(intent);
    }

    private void clearFilterConstants() {
        // These selections are static, so clearing them here also clears what the filter drawer
        // and other screens read from Constants.
        Constants.selectedFilterIds.clear();
        if (!Constants.selectedFilterText.isEmpty()) {
            Constants.selectedFilterText = "";
        }
    }

    private String joinJsonValues(JSONObject jsonObject) {
        // Builds a comma-separated list of the object's top-level values in key-iteration order;
        // getString turns nested objects and numbers into text. Example:
        // {"brand":"a","price":"10-20"} becomes "a,10-20". Null or empty input gives "".
        String result = "";
        if (jsonObject != null) {
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    // The first value has no leading comma, and every later one is prefixed with
                    // ",".
                    if (result.length() == 0) {
                        result += jsonObject.getString(key);
                    } else {
                        result += "," + jsonObject.getString(key);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        return result;
    }

    /**
     * Same rule as onFilterCleared: if any brand, node id, price or sort is set, the filter state
     * is cleared and page 1 is fetched with the search request.
     */
    public void resetFiltersIfSet(Context context) {
        // "relevanceblender" counts as the default sort, so it alone does not trigger a refetch,
        // and it is blanked before the check.
        if (sortOrder.equalsIgnoreCase("relevanceblender")) {
            sortOrder = "";
        }
        if (!Constants.selectedBrands.isEmpty() || !Constants.selectedNodeId.isEmpty() || !Constants.selectedPrice.isEmpty() || !sortOrder.isEmpty()) {
            loaded = false;
            selectedFilters = new JSONObject();
            Constants.selectedBrands.clear();
            Constants.selectedCustomFilters.clear();
            Constants.selectedNodeId = "";
            clearFilterConstants();
            sortOrder = "";
            pageIndex = 1;
            scrapStore = 0;
            fetchProductList(true);
        } else {
            // With nothing to reset, no request is sent. Only the progress bar and the filter
            // drawer are closed.
            progressBar.hide();
            if (drawer.isDrawerOpen(filterDrawer)) {
                drawer.closeDrawer(filterDrawer);
            }
        }
    }

    /**
     * Filter drawer callback for clearing filters. The cleared state is the one onClick's clear
     * buttons produce, except that Constants.selectedPrice is left as is here.
     */
    @Override
    public void onFilterCleared() {
        if (sortOrder.equalsIgnoreCase("relevanceblender")) {
            sortOrder = "";
        }
        if (!Constants.selectedBrands.isEmpty() || !Constants.selectedNodeId.isEmpty() || !Constants.selectedPrice.isEmpty() || !sortOrder.isEmpty()) {
            // loaded false makes the upcoming 100005 response replace the list instead of
            // appending to it.
            loaded = false;
            selectedFilters = new JSONObject();
            Constants.selectedBrands.clear();
            Constants.selectedCustomFilters.clear();
            Constants.selectedNodeId = "";
            clearFilterConstants();
            sortOrder = "";
            pageIndex = 1;
            // A cleared search starts without a scrape store, so the next fetch sends scrap_store
            // 0.
            scrapStore = 0;
            fetchProductList(true);
        } else {
            progressBar.hide();
            if (drawer.isDrawerOpen(filterDrawer)) {
                drawer.closeDrawer(filterDrawer);
            }
        }
    }

    /**
     * Rebuilds selectedFilters from filterItems and the static selections without clearing those
     * selections, then sends a page-1 filtered request. It expects filterItems to be non-null,
     * which holds once a product response has arrived.
     */
    public void restoreFilters(Context context) {
        clearFilterConstants();
        selectedFilters = new JSONObject();
        for (int i = 0; i < filterItems.size(); i++) {
            // Header items become a "1" or "0" toggle under their filter key, based on isChecked.
            if (filterItems.get(i).headerSelectore) {
                try {
                    selectedFilters.put(filterItems.get(i).getFilterKey(), filterItems.get(i).isChecked() ? "1" : "0");
                } catch (JSONException e) {
                    ExceptionUtils.logException(e);
                }
            }
            // Inner items write into an object looked up under their parent code and store it
            // under their own filter key. A parent value that is not an object throws, and a fresh
            // object is used instead.
            if (filterItems.get(i).isInner) {
                JSONObject psfItem = null;
                if (selectedFilters.has(filterItems.get(i).getParentCode())) {
                    try {
                        psfItem = selectedFilters.getJSONObject(filterItems.get(i).getParentCode());
                    } catch (JSONException e) {
                        psfItem = new JSONObject();
                        ExceptionUtils.logException(e);
                    }
                } else {
                    psfItem = new JSONObject();
                }
                try {
                    // The object maps the option category name to the selected value, and it is
                    // written only when an option is selected.
                    if (filterItems.get(i).getFiltterOptions().selected != null) {
                        psfItem.put(filterItems.get(i).getFiltterOptions().category.name, filterItems.get(i).getFiltterOptions().selected.value);
                        selectedFilters.put(filterItems.get(i).getFilterKey(), psfItem);
                    }
                } catch (JSONException e) {
                    ExceptionUtils.logException(e);
                }
            } else {
                try {
                    // Outside one-search mode, items that are not inner contribute nothing here.
                    if (PreferenceConnector.getString(context, "onesearch_on", "no").equalsIgnoreCase("yes")) {
                        // Keeps only the selected brands that match an option value, ignoring
                        // case, in the order of Constants.selectedBrands. Example: selected
                        // ["A","B"] with option values ["a","c"] gives ["A"]. With no selected
                        // brands the key is not written at all.
                        if (filterItems.get(i).getFilterKey().equalsIgnoreCase("brand")) {
                            JSONArray brands = new JSONArray();
                            if (Constants.selectedBrands.size() > 0) {
                                brandLoop:
                                for (String customStr : Constants.selectedBrands) {
                                    for (ProductAmazonFilleterData.AmazonFillterOption element : filterItems.get(i).getOptions()) {
                                        if (element.getValue().equalsIgnoreCase(customStr)) {
                                            LOG.logMessage("FILTERS: selected list > " + element.getLabel());
                                            System.out.println(customStr + " exists in customList FILTERS");
                                            brands.put(customStr);
                                            // After a match, the labeled continue moves to the
                                            // next selected brand, so each selected brand is added
                                            // at most once even if several options match it.
                                            continue brandLoop;
                                        }
                                    }
                                    System.out.println(customStr + " does not exist in customList FILTERS");
                                }
                                selectedFilters.put(filterItems.get(i).getFilterKey(), brands);
                            }
                        } else if (!Constants.selectedNodeId.isEmpty() && filterItems.get(i).getFilterKey().equalsIgnoreCase("node_id")) {
                            selectedFilters.put(filterItems.get(i).getFilterKey(), Constants.selectedNodeId);
                        } else if (!Constants.selectedPrice.isEmpty() && filterItems.get(i).getFilterKey().equalsIgnoreCase("price")) {
                            selectedFilters.put(filterItems.get(i).getFilterKey(), Constants.selectedPrice);
                        } else if (filterItems.get(i).getFilterKey().equalsIgnoreCase("custom_filter")) {
                            // Custom filters are sent as a JSON array under "custom_filter", built
                            // from Constants.selectedCustomFilters.
                            JSONObject customArray = new JSONObject();
                            JSONArray array = new JSONArray();
                            for (int j = 0; j < Constants.selectedCustomFilters.size(); j++) {
                                LOG.debug("FILTERSDATA", "selected value custom > " + Constants.selectedCustomFilters.get(j).getKey() + " / " + Constants.selectedCustomFilters.get(j).getValue());
                                customArray.put(Constants.selectedCustomFilters.get(j).getKey(), Constants.selectedCustomFilters.get(j).getValue());
                                array.put(customArray);
                            }
                            selectedFilters.put("custom_filter", array);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // loaded has to be false before the request is sent. The success handler uses it to
        // choose between replacing the list and appending a page.
        loaded = false;
        pageIndex = 1;
        // Sends request code 100003, whose success branch also closes both drawers and resets the
        // filter fragment.
        requestProductPage();
    }

    public final void onLoginDialogResult(int number) {
        // Only dialog result 3 opens login, with request code 107. The tapped item stays in
        // pendingWishItem.
        if (number == 3) {
            Intent intent = new Intent(getHostActivity(), NewLoginActivity.class);
            intent.putExtra("isFromLogin", true);
            intent.putExtra("from.wish.list", true);
            startActivityForResult(intent, 107);
        }
    }

    private void toggleLanguage(View v) {
        // ProductListActivity.showTranslated is static, so the adapter reads the new value when
        // notifyDataSetChanged rebinds every row. The label shows the language name stored in
        // preferences for the new state.
        if (ProductListActivity.showTranslated) {
            langView.setText(PreferenceConnector.getString(getHostActivity(), "original_lang", ""));
            ProductListActivity.showTranslated = false;
            adapter.notifyDataSetChanged();
        } else {
            ProductListActivity.showTranslated = true;
            langView.setText(PreferenceConnector.getString(getHostActivity(), "translated_lang", ""));
            adapter.notifyDataSetChanged();
        }
    }

    public final void onSortItemClick(View v) {
        // Before any sort options have arrived there is nothing to select, so the tap only closes
        // the drawer.
        if (sortItems == null) {
            if (drawer.isDrawerOpen(sortDrawer)) {
                drawer.closeDrawer(sortDrawer);
            }
            return;
        }

        // The tag is the row index set in buildSortItems, which is both the child index and the
        // sortItems index.
        int index = (int) v.getTag();
        View view = sortParentView.getChildAt((Integer) v.getTag());
        // A tap on the already-selected row sends nothing and only closes the drawer.
        if (view.findViewById(R.id.select_view).getVisibility() != View.VISIBLE) {
            for (int j = 0; j < sortParentView.getChildCount(); j++) {
                View relativeLayout = sortParentView.getChildAt(j);
                if (index == j) {
                    relativeLayout.findViewById(R.id.select_view).setVisibility(View.VISIBLE);
                    // The sort value comes from the same index as the tapped row. The request for
                    // page 1 is sent from inside the loop at that index, and the other rows are
                    // then unmarked.
                    sortOrder = sortItems.get(j).getValue();

                    loaded = false;
                    pageIndex = 1;
                    requestProductPage();
                } else {
                    relativeLayout.findViewById(R.id.select_view).setVisibility(View.GONE);
                }
            }
        } else {
            if (drawer.isDrawerOpen(sortDrawer)) {
                drawer.closeDrawer(sortDrawer);
            }
        }
    }

    public String encodeData(String plainText) {
        // The result is Base64-encoded by the callers and sent as the "data" query value of
        // getstoredata.
        return NativeUtils.encrypt(getHostActivity(), plainText, 1);
    }

    public void applyScrapeInfo(BaseData<ProductData> data) {
        // The scrape flag and store are copied only when the response carries the flag. Otherwise
        // both are reset, so the next one-search request stops asking for scraped data.
        if (data != null && data.getData() != null && data.getData().getIsScrapeData() != null) {
            scrapStore = data.getData().getScrapStore();
            isScrapeData = data.getData().getIsScrapeData();
        } else {
            isScrapeData = false;
            scrapStore = 0;
        }
        // startPage follows every response's next page, while endPage keeps the first last-page
        // value seen.
        if (data.getData().getPagination() != null) {
            startPage = data.getData().getPagination().getNextPage();
        }
        if (data.getData().getPagination() != null && endPage == 0) {
            endPage = data.getData().getPagination().getLastPage();
        }
        // On allowed debug devices a toast names the data source of each response.
        if (com.telsavio.util.Utils.Companion.isDebugDeviceAllowed(getHostActivity())) {

            if (data.getData().getIsOneSearch() != null && data.getData().getIsOneSearch()) {
                Toast.makeText(getHostActivity(), "One-Search Data!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getHostActivity(), "Scraping Data!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Both clear buttons reset all filter state, the price selection included, and refetch
        // page 1 with the initial request, whether or not anything was selected.
        switch (view.getId()) {
            case R.id.clear_filter_error:
            case R.id.clear_filter:
                loaded = false;
                selectedFilters = new JSONObject();
                Constants.selectedBrands.clear();
                Constants.selectedCustomFilters.clear();
                Constants.selectedNodeId = "";
                Constants.selectedPrice = "";
                clearFilterConstants();
                sortOrder = "";
                pageIndex = 1;
                scrapStore = 0;
                fetchProductList(true);
                break;
            // With no filters selected, retry repeats the initial 100005 fetch. Otherwise it
            // resends the filtered 100003 request for the current page index.
            case R.id.retry:
            case R.id.retry_error:
                if (selectedFilters == null || selectedFilters.length() == 0) {
                    fetchProductList(true);
                } else {
                    requestProductPage();
                }
                break;
            case R.id.sort:
                // The sort drawer opens only when buildSortItems has added rows.
                if (sortParentView != null && sortParentView.getChildCount() > 0) {
                    super.onClick(view);
                }
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    public void onItemClick(int wishClickType, int index, View view) {
        // Only the wishlist button is handled; other click types are ignored.
        switch (wishClickType) {
            case R.id.add_to_wish:
                // The index refers to the current accumulated item list. The item is remembered so
                // the response handler can update it.
                ProductItemData wishProduct = baseData.getData().getItems().get(index);
                pendingWishItem = wishProduct;

                // A null or empty user id counts as logged out and shows the login prompt instead
                // of sending the request.
                if (PreferenceConnector.getUserId(getHostActivity()) == null || PreferenceConnector.getUserId(getHostActivity()).equalsIgnoreCase("")) {
                    Utils.showConfirmDialog(R.string.login_dialog, getHostActivity(), number -> onLoginDialogResult(number), R.string.yes, R.string.no);
                } else {
                    addToWishlist(wishProduct);
                }
                break;
        }
    }

    public void buildSortItems() {
        // Rows are rebuilt from scratch on each fresh response, so old options never remain.
        sortParentView.removeAllViews();
        // With no options the sort drawer is locked closed and hidden, and no rows are added.
        if (sortItems == null || sortItems.size() == 0) {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, sortDrawer);
            sortDrawer.setVisibility(View.GONE);
            sortParentView.setVisibility(View.GONE);
            return;
        } else {
            // For the HK store the drawer stays locked closed even though rows are built. Other
            // stores can open it by swipe.
            if (PreferenceConnector.getStoreCode(getHostActivity()).equalsIgnoreCase("HK")) {
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, sortDrawer);
            } else {
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, sortDrawer);
            }
            sortDrawer.setVisibility(View.VISIBLE);
            sortParentView.setVisibility(View.VISIBLE);
        }
        // A blank sort takes the first option's value, so that row shows as selected and the value
        // is sent with the next request.
        if (sortOrder == null || sortOrder.trim().length() == 0) {
            sortOrder = sortItems.get(0).getValue();
        }
        for (int i = 0; i < sortItems.size(); i++) {
            // Inflating with a null root means the row layout's own root layout parameters are not
            // applied.
            View v = getHostActivity().getLayoutInflater().inflate(R.layout.sort_item, null);
            ((TextView) v.findViewById(R.id.sortItem)).setText(sortItems.get(i).getDisplayName());
            // Rows are added in sortItems order, so this index matches both the list position and
            // the child index in sortParentView.
            v.setTag(i);
            View imgArrow = v.findViewById(R.id.arrow_view);
            imgArrow.setTag(i);
            imgArrow.setVisibility(View.GONE);
            // The current sort is matched ignoring case, and the matching row starts marked as
            // selected.
            if (sortItems.get(i).getValue().equalsIgnoreCase(sortOrder)) {
                v.findViewById(R.id.select_view).setVisibility(View.VISIBLE);
            }
            // Each row routes its tap to onSortItemClick with the row as the view, whose tag gives
            // the index.
            v.setOnClickListener(view -> ProductListAmazonFragment.this.onSortItemClick(view));

            sortParentView.addView(v);
        }
    }

    public void fetchProductList(boolean isLoader) {
        try {
            // A call made while another request is in flight returns at once and is not retried
            // later.
            if (!isRequesting) {
                // Any FinishFilter value other than "yes" forces a silent load even when the
                // caller asked for the loader. onPause writes "no".
                if (!PreferenceConnector.getString(appContext, "FinishFilter", "yes").equalsIgnoreCase("yes")) {
                    isLoader = false;
                }
                PreferenceConnector.putString(appContext, "Finish", "no");
                isRequesting = true;
                requestModel = new RequestedServiceDataModel(getHostActivity(), this);
                BaseRequestData reqData = new BaseRequestData();
                // Request code 100005 routes the result to the initial-load branches of onSuccess
                // and onFailure.
                reqData.setRequestCode(100005);
                reqData.setLoading(false);
                JSONObject requestParams = new JSONObject();
                JSONObject requestOneSrchParams = new JSONObject();
                // A missing preference counts as store mode. Only one of the two parameter objects
                // below is actually sent.
                boolean isOnesrch = PreferenceConnector.getString(getHostActivity(), "onesearch_on", "no").equalsIgnoreCase("yes");
                // store_name depends on the store code. KR, HK and TR get one name in both modes,
                // CH gets different fixed names in the two modes, and any other store sends its
                // own code.
                if (PreferenceConnector.getStoreCode(getHostActivity()).equalsIgnoreCase("KR")) {
                    if (isOnesrch) {
                        requestOneSrchParams.put("store_name", "gmarket");
                    } else {
                        requestParams.put("store_name", "gmarket");
                    }
                } else if (PreferenceConnector.getStoreCode(getHostActivity()).equalsIgnoreCase("CH")) {
                    if (isOnesrch) {
                        requestOneSrchParams.put("store_name", "jd");
                    } else {
                        requestParams.put("store_name", "cn1688");
                    }
                } else if (PreferenceConnector.getStoreCode(getHostActivity()).equalsIgnoreCase("HK")) {
                    if (isOnesrch) {
                        requestOneSrchParams.put("store_name", "hk1688");
                    } else {
                        requestParams.put("store_name", "hk1688");
                    }
                } else if (PreferenceConnector.getStoreCode(getHostActivity()).equalsIgnoreCase("TR")) {
                    if (isOnesrch) {
                        requestOneSrchParams.put("store_name", StoresNameShow.storeNames.get("TR"));
                    } else {
                        requestParams.put("store_name", StoresNameShow.storeNames.get("TR"));
                    }
                } else {
                    if (isOnesrch) {
                        requestOneSrchParams.put("store_name", PreferenceConnector.getStoreCode(getHostActivity()));
                    } else {
                        requestParams.put("store_name", PreferenceConnector.getStoreCode(getHostActivity()));
                    }
                }
                try {
                    // substore_name and website_id go into the one-search object in both modes but
                    // are only sent in one-search mode.
                    requestOneSrchParams.put("substore_name", getSubStoreNames());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                requestOneSrchParams.put("website_id", PreferenceConnector.getString(getHostActivity(), "website_id", ""));

                if (isOnesrch) {
                    // A null static searchType is written back as "search", so later reads,
                    // including the analytics in onSuccess, see that value.
                    if (PreferenceConnector.searchType == null)
                        PreferenceConnector.searchType = "search";
                    // The brand icon entry sends "brand". Any category id, or the two category
                    // entry points, sends "category", and everything else sends "search".
                    if (PreferenceConnector.searchType.equalsIgnoreCase("brands_icon_search")) {
                        requestOneSrchParams.put("search_type", "brand");
                    } else if (categoryKey != null || PreferenceConnector.searchType.equalsIgnoreCase("home_page_category") || PreferenceConnector.searchType.equalsIgnoreCase("shop_by_department")) {
                        requestOneSrchParams.put("search_type", "category");
                    } else {
                        requestOneSrchParams.put("search_type", "search");
                    }
                    requestOneSrchParams.put("amazon_store", PreferenceConnector.getStoreCode(getHostActivity()));
                    requestOneSrchParams.put("store_id", PreferenceConnector.getString(getHostActivity(), "storeid", "1"));
                    // One-search uses "page" where store mode uses "page_number", and both take
                    // the current pageIndex.
                    requestOneSrchParams.put("page", pageIndex);
                    if (categoryKey == null) {
                        requestOneSrchParams.put("category_id", "");
                    } else {
                        requestOneSrchParams.put("category_id", categoryKey);
                    }

                    requestOneSrchParams.put("sort", sortOrder);
                    // With org.json, putting a null value removes the key, so "ufulfilled" is
                    // absent from the payload.
                    requestOneSrchParams.put("ufulfilled", null);
                } else {
                    // Store mode takes website and store ids from appContext preferences, falling
                    // back to "1".
                    requestParams.put("website_id", PreferenceConnector.getString(appContext, "website_id", "1"));
                    requestParams.put("store_id", PreferenceConnector.getString(appContext, "storeid", "1"));
                    requestParams.put("store_type_page", "search");
                    requestParams.put("amazon_store", PreferenceConnector.getStoreCode(getHostActivity()));
                    requestParams.put("lang_code", PreferenceConnector.getString(getHostActivity(), "userLanguage", ""));
                    requestParams.put("page_number", pageIndex);
                    if (categoryKey == null) {
                        requestParams.put("category_id", "");
                    } else {
                        requestParams.put("category_id", categoryKey);
                    }
                    requestParams.put("sort_by", sortOrder);
                }

                // Registers OptionArrayBoolean, built from the current selectedFilters, as the
                // parser for the response's filter list type. Parsed filters can then be matched
                // against the filters sent in this request.
                reqData.addTypeAdapter(new TypeToken<ArrayList<ProductAmazonFilleterData>>() {
                }.getType(), new OptionArrayBoolean(selectedFilters, getContext()));
                if (PreferenceConnector.getStoreCode(getHostActivity()).equalsIgnoreCase("HK")) {
                    reqData.addTypeAdapter(new TypeToken<ArrayList<ProductAmazonFilleterData>>() {
                    }.getType(), new OptionArrayBoolean(selectedFilters, getContext()));

                    requestModel.setPath(PreferenceConnector.getString(getHostActivity(), "weburl_amazon", "") + "getproductofcategory_ali");

                } else if (storeType == null || storeType.equalsIgnoreCase("AM")) {
                    reqData.addTypeAdapter(new TypeToken<ArrayList<ProductAmazonFilleterData>>() {
                    }.getType(), new OptionArrayBoolean(selectedFilters, getContext()));

                } else if (storeType.equalsIgnoreCase("EBAY")) {
                    reqData.addTypeAdapter(new TypeToken<ArrayList<ProductAmazonFilleterData>>() {
                    }.getType(), new OptionArrayBoolean(selectedFilters, getContext()));

                    requestModel.setPath(PreferenceConnector.getString(getHostActivity(), "weburl_amazon", "") + "getProductsOfCategoryEbay");

                } else if (storeType.equalsIgnoreCase("WL")) {
                    reqData.addTypeAdapter(new TypeToken<ArrayList<ProductAmazonFilleterData>>() {
                    }.getType(), new OptionArrayBoolean(selectedFilters, getContext()));
                    requestModel.setPath(PreferenceConnector.getString(getHostActivity(), "weburl_amazon", "") + "getProductsOfCategoryWalmart");

                } else if (storeType.equalsIgnoreCase("ShopRunner")) {
                    reqData.addTypeAdapter(new TypeToken<ArrayList<ProductAmazonFilleterData>>() {
                    }.getType(), new OptionArrayBoolean(selectedFilters, getContext()));

                    requestModel.setPath(PreferenceConnector.getString(getHostActivity(), "weburl_amazon", "") + "getProductsOfCategoryShoprunner");

                } else {
                    // An unknown storeType unlocks every drawer in the layout.
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    requestModel.setPath(PreferenceConnector.getString(getHostActivity(), "weburl_amazon", "") + "getProductsOfCategory");

                }
                // The search bundle is refreshed on every fetch, so it holds the latest term when
                // the event is logged.
                facebookParams.putString("fb_search_string", searchKey);
                facebookParams.putString("fb_content_type", "product");
                // For KR the filters are flattened to a comma-separated string of values through
                // joinJsonValues. Other stores send the JSON object as is.
                if (PreferenceConnector.getStoreCode(getHostActivity()).equalsIgnoreCase("KR")) {
                    if (isOnesrch) {
                        requestOneSrchParams.put("filters", joinJsonValues(selectedFilters));
                    } else {
                        requestParams.put("filters", joinJsonValues(selectedFilters));
                    }
                } else {
                    LOG.logMessage("FILTERSDATA," + selectedFilters.toString());
                    if (isOnesrch) {
                        requestOneSrchParams.put("filters", selectedFilters);
                    } else {
                        requestParams.put("filters", selectedFilters);
                    }
                }
                // A blank searchKey falls back to the "key.word" argument, so getArguments() must be
                // non-null on this path.
                if (searchKey != null && searchKey.trim().length() > 0) {
                    if (isOnesrch) {
                        requestOneSrchParams.put("keywords", searchKey);
                    } else {
                        requestParams.put("keywords", searchKey);
                    }
                } else {
                    if (isOnesrch) {
                        requestOneSrchParams.put("keywords", getArguments().getString("key.word"));
                    } else {
                        requestParams.put("keywords", getArguments().getString("key.word"));
                    }
                }
                // Scrape state from the last response is sent back, so the server can continue
                // with the store it reported.
                requestOneSrchParams.put("is_scrape_data", isScrapeData);
                requestOneSrchParams.put("scrap_store", scrapStore);
                requestOneSrchParams.put("is_scrape_filter", false);


                // Constants.skus is static. onSuccess sets it to a new empty array on fresh
                // one-search results and to null on appended pages, in which case the key is
                // dropped from the payload.
                requestOneSrchParams.put("skus", Constants.skus);
                requestOneSrchParams.put("device_type", PreferenceConnector.getString(getHostActivity(), "api_device_type", "android"));

                // Both modes parse the reply as BaseData of ProductData, whose filter list goes
                // through the adapter registered above.
                requestModel.setResponseType(new TypeToken<BaseData<ProductData>>() {
                }.getType());
                requestModel.setRequestData(reqData);
                // The path set in this if/else is the one the request uses. One-search sends the
                // UTF-8 JSON Base64-encoded as the "data" query value.
                if (isOnesrch) {
                    LOG.debug("OneSearch", "OneSearch request > " + requestOneSrchParams.toString());
                    String encodedString = Base64.encodeToString(requestOneSrchParams.toString().getBytes("UTF-8"), Base64.DEFAULT);
                    requestModel.setPath(Constants.apiBaseUrl + Constants.oneSearchUrl + "getProductList?data=" + encodedString);
                }
                else {
                    // Store requests are encrypted before being Base64-encoded into the query
                    String encrypted = encodeData(requestParams.toString());

                    // The encrypted text is encoded as UTF-8 bytes before Base64, and the result
                    // is sent as the "data" query value of getstoredata.
                    String encodedString1 = Base64.encodeToString(encrypted.getBytes("UTF-8"), Base64.DEFAULT);
                    requestModel.setPath(Constants.iphoneApiUrl + "/getstoredata?data=" + encodedString1);
                }
                // The spinner is shown only while no items are displayed, so load-more pages do
                // not cover the existing list.
                if ((baseData == null || baseData.getData() == null || baseData.getData().getItems() == null || baseData.getData().getItems().isEmpty()) && progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.show();
                }
                // isLoader chooses between execute and loadSilently. The FinishFilter check above
                // may already have turned it off.
                if (isLoader)
                    requestModel.execute();
                else {
                    requestModel.loadSilently();
                }
            }
        } catch (Exception exc) {
            // An error while building clears the guard, so a later call can try again. Nothing is
            // sent.
            isRequesting = false;
            ExceptionUtils.logException(exc);
        }

    }

    public void requestProductPage() {
        // Same single-request guard as fetchProductList, checked before any drawer is touched.
        if (!isRequesting) {
            isRequesting = true;
            // Closing the sort drawer here means a sort tap closes it as soon as the request
            // starts.
            if (drawer.isDrawerOpen(sortDrawer)) {
                drawer.closeDrawer(sortDrawer);
            }
            try {
                requestModel = new RequestedServiceDataModel(getHostActivity(), this);
                BaseRequestData reqData = new BaseRequestData();
                // Request code 100003 routes the result to the filter and sort branch of
                // onSuccess, which also resets the filter fragment.
                reqData.setRequestCode(100003);
                reqData.setLoading(false);
                requestModel.setRequestData(reqData);
                JSONObject requestParams = new JSONObject();
                JSONObject requestOneSrchParams = new JSONObject();
                boolean isOnesrch = PreferenceConnector.getString(getHostActivity(), "onesearch_on", "no").equalsIgnoreCase("yes");
                if (PreferenceConnector.getStoreCode(getHostActivity()).equalsIgnoreCase("KR")) {
                    if (isOnesrch) {
                        requestOneSrchParams.put("store_name", "gmarket");
                    } else {
                        requestParams.put("store_name", "gmarket");
                    }
                } else if (PreferenceConnector.getStoreCode(getHostActivity()).equalsIgnoreCase("CH")) {
                    if (isOnesrch) {
                        requestOneSrchParams.put("store_name", "jd");
                    } else {
                        requestParams.put("store_name", "cn1688");
                    }
                } else if (PreferenceConnector.getStoreCode(getHostActivity()).equalsIgnoreCase("HK")) {
                    if (isOnesrch) {
                        // Unlike fetchProductList, HK takes its store name from
                        // StoresNameShow.storeNames in both modes.
                        requestOneSrchParams.put("store_name", StoresNameShow.storeNames.get("HK"));
                    } else {
                        requestParams.put("store_name", StoresNameShow.storeNames.get("HK"));
                    }
                } else if (PreferenceConnector.getStoreCode(getHostActivity()).equalsIgnoreCase("TR")) {
                    if (isOnesrch) {
                        requestOneSrchParams.put("store_name", StoresNameShow.storeNames.get("TR"));
                    } else {
                        requestParams.put("store_name", StoresNameShow.storeNames.get("TR"));
                    }
                } else {
                    if (isOnesrch) {
                        requestOneSrchParams.put("store_name", PreferenceConnector.getStoreCode(getHostActivity()));
                    } else {
                        requestParams.put("store_name", PreferenceConnector.getStoreCode(getHostActivity()));
                    }
                }
                try {
                    requestOneSrchParams.put("substore_name", getSubStoreNames());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                requestOneSrchParams.put("website_id", PreferenceConnector.getString(getHostActivity(), "website_id", ""));

                if (isOnesrch) {
                    if (PreferenceConnector.searchType == null)
                        PreferenceConnector.searchType = "search";
                    if (PreferenceConnector.searchType.equalsIgnoreCase("brands_icon_search")) {
                        requestOneSrchParams.put("search_type", "brand");
                    } else if (categoryKey != null || PreferenceConnector.searchType.equalsIgnoreCase("home_page_category") || PreferenceConnector.searchType.equalsIgnoreCase("shop_by_department")) {
                        requestOneSrchParams.put("search_type", "category");
                    } else {
                        requestOneSrchParams.put("search_type", "search");
                    }
                    requestOneSrchParams.put("amazon_store", PreferenceConnector.getStoreCode(getHostActivity()));
                    requestOneSrchParams.put("store_id", PreferenceConnector.getString(getHostActivity(), "storeid", "1"));
                    requestOneSrchParams.put("page", pageIndex);
                    if (categoryKey == null) {
                        requestOneSrchParams.put("category_id", "");
                    } else {
                        requestOneSrchParams.put("category_id", categoryKey);
                    }
                    requestOneSrchParams.put("sort", sortOrder);
                    requestOneSrchParams.put("ufulfilled", null);
                } else {
                    // Store-mode website and store ids are added only just before encoding, below.
                    requestParams.put("store_type_page", "search");
                    requestParams.put("amazon_store", PreferenceConnector.getStoreCode(getHostActivity()));
                    requestParams.put("lang_code", PreferenceConnector.getString(getHostActivity(), "userLanguage", ""));
                    requestParams.put("page_number", pageIndex);
                    if (categoryKey == null) {
                        if (isOnesrch) {
                            requestOneSrchParams.put("node_id", "");
                        } else {
                            requestParams.put("category_id", "");
                        }
                    } else if (isOnesrch) {
                        requestOneSrchParams.put("node_id", categoryKey);
                    } else {
                        requestParams.put("category_id", categoryKey);
                    }
                    requestParams.put("sort_by", sortOrder);
                }

                reqData.addTypeAdapter(new TypeToken<ArrayList<ProductAmazonFilleterData>>() {
                }.getType(), new OptionArrayBoolean(selectedFilters, getContext()));
                if (PreferenceConnector.getStoreCode(getHostActivity()).equalsIgnoreCase("HK")) {
                    reqData.addTypeAdapter(new TypeToken<ArrayList<ProductAmazonFilleterData>>() {
                    }.getType(), new OptionArrayBoolean(selectedFilters, getContext()));
                    requestModel.setPath(PreferenceConnector.getString(getHostActivity(), "weburl_amazon", "") + "getproductofcategory_ali");
                } else if (storeType == null || storeType.equalsIgnoreCase("AM")) {
                    if (PreferenceConnector.getStoreCode(getHostActivity()).equalsIgnoreCase("US")) {
                        requestModel.setPath(PreferenceConnector.getString(getHostActivity(), "weburl_amazon", "") + "getProductsOfCategory");
                    } else {
                        requestModel.setPath(PreferenceConnector.getString(getHostActivity(), "weburl_amazon", "") + "getProductsOfCategoryUk");
                    }
                    reqData.addTypeAdapter(new TypeToken<ArrayList<ProductAmazonFilleterData>>() {
                    }.getType(), new OptionArrayBoolean(selectedFilters, getContext()));
                } else if (storeType.equalsIgnoreCase("EBAY")) {
                    reqData.addTypeAdapter(new TypeToken<ArrayList<ProductAmazonFilleterData>>() {
                    }.getType(), new OptionArrayBoolean(selectedFilters, getContext()));
                    requestModel.setPath(PreferenceConnector.getString(getHostActivity(), "weburl_amazon", "") + "getProductsOfCategoryEbay");
                } else if (storeType.equalsIgnoreCase("WL")) {
                    reqData.addTypeAdapter(new TypeToken<ArrayList<ProductAmazonFilleterData>>() {
                    }.getType(), new OptionArrayBoolean(selectedFilters, getContext()));
                    requestModel.setPath(PreferenceConnector.getString(getHostActivity(), "weburl_amazon", "") + "getProductsOfCategoryWalmart");
                } else if (storeType.equalsIgnoreCase("ShopRunner")) {
                    reqData.addTypeAdapter(new TypeToken<ArrayList<ProductAmazonFilleterData>>() {
                    }.getType(), new OptionArrayBoolean(selectedFilters, getContext()));
                    requestModel.setPath(PreferenceConnector.getString(getHostActivity(), "weburl_amazon", "") + "getProductsOfCategoryShoprunner");
                } else {
                    requestModel.setPath(PreferenceConnector.getString(getHostActivity(), "weburl_amazon", "") + "getProductsOfCategory");
                }
                requestModel.setResponseType(new TypeToken<BaseData<ProductData>>() {
                }.getType());
                if (PreferenceConnector.getStoreCode(getHostActivity()).equalsIgnoreCase("KR")) {
                    if (isOnesrch) {
                        requestOneSrchParams.put("filters", joinJsonValues(selectedFilters));
                        // KR sends the same joined string as both "filters" and "price_range".
                        requestOneSrchParams.put("price_range", joinJsonValues(selectedFilters));
                    } else {
                        requestParams.put("filters", joinJsonValues(selectedFilters));
                        requestParams.put("price_range", joinJsonValues(selectedFilters));
                    }
                    reqData.addTypeAdapter(new TypeToken<ArrayList<ProductAmazonFilleterData>>() {
                    }.getType(), new OptionArrayBoolean(selectedFilters, getContext()));
                } else {
                    LOG.logMessage("FILTERSDATA," + selectedFilters.toString());
                    if (isOnesrch) {
                        requestOneSrchParams.put("filters", selectedFilters);
                    } else {
                        requestParams.put("filters", selectedFilters);
                    }
                }
                if (searchKey != null && searchKey.trim().length() > 0) {
                    if (isOnesrch) {
                        requestOneSrchParams.put("keywords", searchKey);
                    } else {
                        requestParams.put("keywords", searchKey);
                    }
                } else {
                    if (isOnesrch) {
                        requestOneSrchParams.put("keywords", getArguments().getString("key.word"));
                    } else {
                        requestParams.put("keywords", getArguments().getString("key.word"));
                    }
                }
                requestOneSrchParams.put("is_scrape_data", isScrapeData);
                // scrap_store is always 0 here, and skus is not sent, so a filtered request starts
                // without scrape continuation.
                requestOneSrchParams.put("scrap_store", 0);
                requestOneSrchParams.put("is_scrape_filter", false);
                requestOneSrchParams.put("device_type", PreferenceConnector.getString(getHostActivity(), "api_device_type", "android"));
                if (isOnesrch) {
                    LOG.debug("OneSearch", "OneSearch request > " + requestOneSrchParams.toString());
                    String encodedString = Base64.encodeToString(requestOneSrchParams.toString().getBytes("UTF-8"), Base64.DEFAULT);
                    requestModel.setPath(Constants.apiBaseUrl + Constants.oneSearchUrl + "getProductList?data=" + encodedString);
                } else {
                    // Website and store ids fall back to "1", as in fetchProductList.
                    requestParams.put("website_id", PreferenceConnector.getString(appContext, "website_id", "1"));
                    requestParams.put("store_id", PreferenceConnector.getString(appContext, "storeid", "1"));
                    String encodedString1 = Base64.encodeToString(encodeData(requestParams.toString()).getBytes("UTF-8"), Base64.DEFAULT);
                    requestModel.setPath(Constants.iphoneApiUrl + "/getstoredata?data=" + encodedString1);
                }
                // Filtered requests always use execute, never the silent load.
                requestModel.execute();
            } catch (Exception exc) {
                // Clears the guard after a build error, the same way fetchProductList does.
                isRequesting = false;
                ExceptionUtils.logException(exc);
            }
        }
    }

    /* Sub-store names sent as substore_name in search requests */
    public JSONArray getSubStoreNames() {
        // On allowed debug devices, US and UK map certain store ids to one fixed sub-store; other
        // ids send the stored sub-store list. Everywhere else the stored list is sent, or
        // lowercased store code plus "store" when none is stored. Example: store code "DE" with no
        // list gives ["destore"].
        JSONArray subStores = new JSONArray();
        // The stored sub-store list is read again on each loop pass rather than held in a local.
        if (com.telsavio.util.Utils.Companion.isDebugDeviceAllowed(getHostActivity()) && PreferenceConnector.getStoreCode(getHostActivity()).equalsIgnoreCase("US")) {
            if (PreferenceConnector.getString(getHostActivity(), "storeid", "1").equalsIgnoreCase("1")) {
                subStores.put("target");
            } else if (PreferenceConnector.getString(getHostActivity(), "storeid", "1").equalsIgnoreCase("13")) {
                subStores.put("homedepot");
            } else {
                for (int i = 0; i < PreferenceConnector.getSearchSubStore(getHostActivity()).size(); i++) {
                    subStores.put(PreferenceConnector.getSearchSubStore(getHostActivity()).get(i));
                }
            }
        } else if (com.telsavio.util.Utils.Companion.isDebugDeviceAllowed(getHostActivity()) && PreferenceConnector.getStoreCode(getHostActivity()).equalsIgnoreCase("UK")) {
            // For UK, store ids "13", "4" and "1" each map to a single fixed sub-store name.
            if (PreferenceConnector.getString(getHostActivity(), "storeid", "1").equalsIgnoreCase("13")) {
                subStores.put("zlnduk");
            } else if (PreferenceConnector.getString(getHostActivity(), "storeid", "1").equalsIgnoreCase("4")) {
                subStores.put("useduk");
            } else if (PreferenceConnector.getString(getHostActivity(), "storeid", "1").equalsIgnoreCase("1")) {
                subStores.put("argos");
            } else {
                for (int i = 0; i < PreferenceConnector.getSearchSubStore(getHostActivity()).size(); i++) {
                    subStores.put(PreferenceConnector.getSearchSubStore(getHostActivity()).get(i));
                }
            }
        } else {
            if (PreferenceConnector.getSearchSubStore(getHostActivity()) == null) {
                // Lowercasing uses the default locale, so the result follows the device language
                // rules.
                subStores.put(PreferenceConnector.getStoreCode(appContext).toLowerCase(Locale.getDefault()) + "store");
            } else {
                for (int i = 0; i < PreferenceConnector.getSearchSubStore(getHostActivity()).size(); i++) {
                    subStores.put(PreferenceConnector.getSearchSubStore(getHostActivity()).get(i));
                }
            }
        }
        return subStores;
    }

    public void addToWishlist(ProductItemData wishProduct) {
        try {
            // Wishlist calls do not check or set isRequesting, so they can run during a product
            // request.
            requestModel = new RequestedServiceDataModel(getHostActivity(), this);
            BaseRequestData reqData = new BaseRequestData();
            // Request code 1000031 routes the reply to the wishlist branch of onSuccess, which
            // reads pendingWishItem.
            reqData.setRequestCode(1000031);
            requestModel.setRequestData(reqData);
            requestModel.setPath(Utils.getBaseUrl(getHostActivity()) + "customer/addtowishlist");
            requestModel.addParam("user_id", PreferenceConnector.getUserId(getHostActivity()));
            requestModel.addParam("website_id", PreferenceConnector.getString(getHostActivity(), "website_id", ""));
            requestModel.addParam("store_id", PreferenceConnector.getString(getHostActivity(), "storeid", "1"));
            // The uppercased SKU is sent as both parent and variation SKU and is also the local
            // database key in the response handler.
            requestModel.addParam("parent_sku", wishProduct.getSku().toUpperCase());
            requestModel.addParam("variation_sku", wishProduct.getSku().toUpperCase());
            requestModel.addParam("amazon_store", PreferenceConnector.getStoreCode(getHostActivity()));
            requestModel.addParam("title", wishProduct.getName());
            requestModel.addParam("image", wishProduct.getImage());
            requestModel.addParam("store_price", wishProduct.getPrice());
            requestModel.addParam("type_id", wishProduct.getTypeId());

            // Only KR, CH and JP stores add a sub_store, looked up by the uppercased store code.
            if (PreferenceConnector.getStoreCode(getHostActivity()).equalsIgnoreCase("KR") || PreferenceConnector.getStoreCode(getHostActivity()).equalsIgnoreCase("CH") || PreferenceConnector.getStoreCode(getHostActivity()).equalsIgnoreCase("JP")) {
                requestModel.addParam("sub_store", StoresNameShow.subStoreNames.get(PreferenceConnector.getStoreCode(getHostActivity()).toUpperCase()));
            }
            // seller_store is the raw storeType argument, which may be null.
            requestModel.addParam("seller_store", storeType);
            // Virtual items also send their product id, matching how the detail screen identifies
            // them.
            if (wishProduct.getTypeId() != null && wishProduct.getTypeId().equalsIgnoreCase("virtual")) {
                requestModel.addParam("product_id", wishProduct.getProductId());
            }
            Type type = new TypeToken<BaseData<Data>>() {
            }.getType();
            requestModel.setResponseType(type);
            requestModel.execute();
        } catch (Exception exc) {
            // A failure here, such as a null SKU, is only logged, and no request is sent.
            ExceptionUtils.logException(exc);
        }
    }

    /**
     * Rebuilds selectedFilters from scratch after a filter change and requests page 1. The
     * response, filterIndex and childIndex arguments only decide whether the filter drawer closes
     * and whether the rebuild returns early.
     */
    @Override
    public void onFilterSelected(BaseResponseData response, int filterIndex, int childIndex) {
        // The drawer stays open for custom filters, so several custom options can be picked in a
        // row.
        if (drawer.isDrawerOpen(filterDrawer) && !filterItems.get(filterIndex).getFilterKey().equalsIgnoreCase("custom_filter")) {
            drawer.closeDrawer(filterDrawer);
        }
        if (drawer.isDrawerOpen(sortDrawer)) {
            drawer.closeDrawer(sortDrawer);
        }
        // A new object drops every earlier filter not present in filterItems' current state, price
        // included unless it is set again below.
        selectedFilters = new JSONObject();
        for (int i = 0; i < filterItems.size(); i++) {
            if (filterItems.get(i).headerSelectore) {
                try {
                    selectedFilters.put(filterItems.get(i).getFilterKey(), filterItems.get(i).isChecked() ? "1" : "0");
                } catch (JSONException e) {
                    ExceptionUtils.logException(e);
                }
            }
            if (filterItems.get(i).isInner) {
                JSONObject psfItem = null;
                if (selectedFilters.has(filterItems.get(i).getParentCode())) {
                    try {
                        psfItem = selectedFilters.getJSONObject(filterItems.get(i).getParentCode());
                    } catch (JSONException e) {
                        psfItem = new JSONObject();
                        ExceptionUtils.logException(e);
                    }
                } else {
                    psfItem = new JSONObject();
                }
                try {
                    if (filterItems.get(i).getFiltterOptions().selected != null) {
                        psfItem.put(filterItems.get(i).getFiltterOptions().category.name, filterItems.get(i).getFiltterOptions().selected.value);
                        selectedFilters.put(filterItems.get(i).getFilterKey(), psfItem);
                    }
                } catch (JSONException e) {
                    ExceptionUtils.logException(e);
                }
            } else {
                try {
                    // One-search mode uses the static selections, as restoreFilters does. Store
                    // mode below uses each item's own selected option instead.
                    if (PreferenceConnector.getString(getHostActivity(), "onesearch_on", "no").equalsIgnoreCase("yes")) {
                        if (filterItems.get(i).getFilterKey().equalsIgnoreCase("brand")) {
                            JSONArray brands = new JSONArray();
                            if (Constants.selectedBrands.size() > 0) {
                                brandLoop:
                                for (String customStr : Constants.selectedBrands) {
                                    for (ProductAmazonFilleterData.AmazonFillterOption element : filterItems.get(i).getOptions()) {
                                        if (element.getValue().equalsIgnoreCase(customStr)) {
                                            LOG.logMessage("FILTERS: selected list > " + element.getLabel());
                                            System.out.println(customStr + " exists in customList FILTERS");
                                            brands.put(customStr);
                                            continue brandLoop;
                                        }
                                    }
                                    System.out.println(customStr + " does not exist in customList FILTERS");
                                }
                                selectedFilters.put(filterItems.get(i).getFilterKey(), brands);
                            }
                        } else if (!Constants.selectedNodeId.isEmpty() && filterItems.get(i).getFilterKey().equalsIgnoreCase("node_id")) {
                            selectedFilters.put(filterItems.get(i).getFilterKey(), Constants.selectedNodeId);
                        } else if (!Constants.selectedPrice.isEmpty() && filterItems.get(i).getFilterKey().equalsIgnoreCase("price")) {
                            selectedFilters.put(filterItems.get(i).getFilterKey(), Constants.selectedPrice);
                        } else if (filterItems.get(i).getFilterKey().equalsIgnoreCase("custom_filter")) {
                            JSONObject customArray = new JSONObject();
                            JSONArray array = new JSONArray();
                            for (int j = 0; j < Constants.selectedCustomFilters.size(); j++) {
                                LOG.debug("FILTERSDATA", "selected value custom > " + Constants.selectedCustomFilters.get(j).getKey() + " / " + Constants.selectedCustomFilters.get(j).getValue());
                                customArray.put(Constants.selectedCustomFilters.get(j).getKey(), Constants.selectedCustomFilters.get(j).getValue());
                                array.put(customArray);
                            }
                            selectedFilters.put("custom_filter", array);
                        }
                    } else {
                        // In store mode the node id still comes from the static selection, when
                        // one is set.
                        if (!Constants.selectedNodeId.isEmpty() && filterItems.get(i).getFilterKey().equalsIgnoreCase("node_id")) {
                            selectedFilters.put(filterItems.get(i).getFilterKey(), Constants.selectedNodeId);
                        }
                        // Items with no selected option are left out.
                        if (filterItems.get(i).selected != null) {
                            if (filterItems.get(i).getFilterKey().equalsIgnoreCase("custom_filter")) {
                                JSONObject customArray = new JSONObject();
                                JSONArray array = new JSONArray();
                                // A custom filter with an empty value is not sent.
                                if (!filterItems.get(i).selected.getValue().equalsIgnoreCase("")) {
                                    customArray.put(filterItems.get(i).selected.getKey(), filterItems.get(i).selected.getValue());
                                    array.put(customArray);
                                    selectedFilters.put("custom_filter", array);
                                    if (customArray.getString(customArray.keys().next()).isEmpty() && filterItems.get(filterIndex).getFilterKey().equalsIgnoreCase("custom_filter")) {
                                        return;
                                    } else if (customArray.getString(customArray.keys().next()).isEmpty() && filterItems.get(filterIndex).getFilterKey().equalsIgnoreCase("node_id")) {
                                        selectedFilters.put(filterItems.get(i).getFilterKey(), null);
                                    }
                                }
                            } else {
                                // Other store-mode filters send the selected option's value under
                                // the filter key.
                                selectedFilters.put(filterItems.get(i).getFilterKey(), filterItems.get(i).selected.getValue());
                            }
                        }

                    }
                } catch (JSONException e) {
                    ExceptionUtils.logException(e);
                }
            }
        }
        // loaded is reset only while a host activity is attached. Otherwise it is left as is, and
        // the response would be appended.
        if (getHostActivity() != null)
            loaded = false;
        pageIndex = 1;
        requestProductPage();
    }

    /**
     * Adds the price range to the existing selectedFilters instead of rebuilding it, so earlier
     * selections stay, and requests page 1.
     */
    @Override
    public void onPriceChanged(int index, float minPrice, float maxPrice) {
        if (drawer.isDrawerOpen(filterDrawer)) {
            drawer.closeDrawer(filterDrawer);
        }
        // Header toggles are refreshed in the same pass that writes the price.
        for (int i = 0; i < filterItems.size(); i++) {
            if (filterItems.get(i).headerSelectore) {
                try {
                    selectedFilters.put(filterItems.get(i).getFilterKey(), filterItems.get(i).isChecked() ? "1" : "0");
                } catch (JSONException e) {
                    ExceptionUtils.logException(e);
                }
            }
            try {
                if (filterItems.get(i).getFilterKey().equalsIgnoreCase("price")) {
                    // Float concatenation gives the text form. Example: 10 and 250 become
                    // "10.0-250.0".
                    selectedFilters.put(filterItems.get(i).getFilterKey(), minPrice + "-" + maxPrice);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Page 1 and a fresh result, so the filtered list replaces the current one.
        loaded = false;
        pageIndex = 1;
        requestProductPage();
    }

    /**
     * Brand, node id and price selections decide whether anything is sent. Custom filters or a
     * sort alone do not trigger a request here.
     */
    @Override
    public void onFilterApplied(int filterLabelIndex) {
        // With none of the three selected, the progress bar is hidden and the drawer closed, and
        // nothing is requested.
        if (Constants.selectedBrands.isEmpty() && Constants.selectedNodeId.isEmpty() && Constants.selectedPrice.isEmpty()) {
            progressBar.hide();
            if (drawer.isDrawerOpen(filterDrawer)) {
                drawer.closeDrawer(filterDrawer);
            }
        } else {
            if (drawer.isDrawerOpen(filterDrawer) && !filterItems.get(filterLabelIndex).getFilterKey().equalsIgnoreCase("custom_filter")) {
                drawer.closeDrawer(filterDrawer);
            }
            if (drawer.isDrawerOpen(sortDrawer)) {
                drawer.closeDrawer(sortDrawer);
            }
            // Rebuilt the same way as restoreFilters. Items that are not inner contribute only in
            // one-search mode.
            selectedFilters = new JSONObject();
            for (int i = 0; i < filterItems.size(); i++) {
                if (filterItems.get(i).headerSelectore) {
                    try {
                        selectedFilters.put(filterItems.get(i).getFilterKey(), filterItems.get(i).isChecked() ? "1" : "0");
                    } catch (JSONException e) {
                        ExceptionUtils.logException(e);
                    }
                }
                if (filterItems.get(i).isInner) {
                    JSONObject psfItem = null;
                    if (selectedFilters.has(filterItems.get(i).getParentCode())) {
                        try {
                            psfItem = selectedFilters.getJSONObject(filterItems.get(i).getParentCode());
                        } catch (JSONException e) {
                            psfItem = new JSONObject();
                            ExceptionUtils.logException(e);
                        }
                    } else {
                        psfItem = new JSONObject();
                    }
                    try {
                        if (filterItems.get(i).getFiltterOptions().selected != null) {
                            psfItem.put(filterItems.get(i).getFiltterOptions().category.name, filterItems.get(i).getFiltterOptions().selected.value);
                            selectedFilters.put(filterItems.get(i).getFilterKey(), psfItem);
                        }
                    } catch (JSONException e) {
                        ExceptionUtils.logException(e);
                    }
                } else {
                    try {
                        // Outside one-search mode, items that are not inner add nothing, so store
                        // mode only sends header and inner filters from here.
                        if (PreferenceConnector.getString(getHostActivity(), "onesearch_on", "no").equalsIgnoreCase("yes")) {
                            if (filterItems.get(i).getFilterKey().equalsIgnoreCase("brand")) {
                                JSONArray brands = new JSONArray();
                                if (Constants.selectedBrands.size() > 0) {
                                    brandLoop:
                                    for (String customStr : Constants.selectedBrands) {
                                        for (ProductAmazonFilleterData.AmazonFillterOption element : filterItems.get(i).getOptions()) {
                                            if (element.getValue().equalsIgnoreCase(customStr)) {
                                                LOG.logMessage("FILTERS: selected list > " + element.getLabel());
                                                System.out.println(customStr + " exists in customList FILTERS");
                                                brands.put(customStr);
                                                continue brandLoop;
                                            }
                                        }
                                        System.out.println(customStr + " does not exist in customList FILTERS");
                                    }
                                    selectedFilters.put(filterItems.get(i).getFilterKey(), brands);
                                }
                            } else if (!Constants.selectedNodeId.isEmpty() && filterItems.get(i).getFilterKey().equalsIgnoreCase("node_id")) {
                                selectedFilters.put(filterItems.get(i).getFilterKey(), Constants.selectedNodeId);
                            } else if (!Constants.selectedPrice.isEmpty() && filterItems.get(i).getFilterKey().equalsIgnoreCase("price")) {
                                selectedFilters.put(filterItems.get(i).getFilterKey(), Constants.selectedPrice);
                            } else if (filterItems.get(i).getFilterKey().equalsIgnoreCase("custom_filter")) {
                                JSONObject customArray = new JSONObject();
                                JSONArray array = new JSONArray();
                                for (int j = 0; j < Constants.selectedCustomFilters.size(); j++) {
                                    LOG.debug("FILTERSDATA", "selected value custom > " + Constants.selectedCustomFilters.get(j).getKey() + " / " + Constants.selectedCustomFilters.get(j).getValue());
                                    customArray.put(Constants.selectedCustomFilters.get(j).getKey(), Constants.selectedCustomFilters.get(j).getValue());
                                    array.put(customArray);
                                }
                                selectedFilters.put("custom_filter", array);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            loaded = false;
            pageIndex = 1;
            requestProductPage();
        }
    }

    /**
     * Item click path for adapter views. Unlike the recycler click handler it has no debounce,
     * passes no image or source extras, and takes seller.store from the arguments.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        //open product detail activity here
        if (baseData.getData().getItems().size() > position) {
            // Virtual items in the "kw" country open the local product screen, as in the recycler
            // click handler.
            if (baseData.getData().getItems().get(position).getTypeId() != null && baseData.getData().getItems().get(position).getTypeId().equalsIgnoreCase("virtual") && PreferenceConnector.getCountryCode(getHostActivity()).equalsIgnoreCase("kw")) {
                openVirtualProduct(baseData.getData().getItems().get(position).getSku(), baseData.getData().getItems().get(position).getTypeId());
            } else {
                Intent intent = new Intent(getHostActivity(), ProductDetailAmazonActivity.class);
                if (baseData.getData().getItems().get(position).getTypeId() != null && baseData.getData().getItems().get(position).getTypeId().equalsIgnoreCase("virtual")) {
                    intent.putExtra("product.id", baseData.getData().getItems().get(position).getProductId());
                } else {
                    intent.putExtra("product.id", baseData.getData().getItems().get(position).getSku());
                }
                // The seller.store extra is copied from the fragment arguments only when storeType
                // is set.
                if (storeType != null) {
                    intent.putExtra("seller.store", getArguments().getString("seller.store"));
                }
                intent.putExtra("product.type", baseData.getData().getItems().get(position).getTypeId());
                intent.putExtra("product.name", baseData.getData().getItems().get(position).getName());
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        }
    }

    /**
     * Request failures come here by request code. Only the two product requests clear the
     * isRequesting guard.
     */
    @Override
    public void onFailure(String message, BaseRequestData reqData) {
        // A failed initial or load-more fetch clears the guard. On page 1 it shows the empty view
        // and returns without the superclass's failure handling.
        if (reqData.getRequestCode() == 100005) {
            isRequesting = false;
            // A failed later page gets no further handling, so the list and footer stay as they
            // were.
            if (pageIndex == 1) {
                sortProgressBar.hide();
                progressBar.hide();
                recyclerView.showEmpty();
                return;
            }
        } else {
            // Wishlist failures (1000031) reach the superclass without touching the guard.
            if (reqData.getRequestCode() == 100003) {
                isRequesting = false;
            }
            // The superclass handles the message, and the progress bars and sort drawer are closed
            // afterwards.
            super.onFailure(message, reqData);
            sortProgressBar.hide();
            progressBar.hide();
            if (drawer.isDrawerOpen(sortDrawer)) {
                drawer.closeDrawer(sortDrawer);
            }
        }
    }

    @Override
    public void onNoNetwork(String message, BaseRequestData reqData) {
        super.onNoNetwork(message, reqData);
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume acts only when it reads "yes". This write makes the next fetchProductList load
        // silently until the flag is set back to "yes".
        PreferenceConnector.putString(appContext, "FinishFilter", "no");
    }

    @Override
    public void onResume() {
        super.onResume();
        // appContext is reassigned to the host activity on every resume, inside the preference
        // call.
        if (PreferenceConnector.getString(appContext = getHostActivity(), "FinishFilter", "no").equalsIgnoreCase("yes")) {
            // The static restoreFiltersOnResume flag chooses between reapplying the current
            // selections and clearing them.
            if (Constants.restoreFiltersOnResume) {
                restoreFilters(appContext);
                return;
            }
            // Clears and refetches only if a brand, node id, price or sort is set.
            resetFiltersIfSet(appContext);
        }
    }

    @Override
    public void onSuccess(String data, BaseRequestData reqData) {
    }

    /**
     * Dispatches on request code. 100003 is a filter or sort page, 100005 an initial, load-more or
     * scrape fetch, 1000031 a wishlist toggle and 100004 builds a fresh filter fragment.
     */
    @Override
    public void onSuccess(BaseResponseData data, BaseRequestData reqData) {
        switch (reqData.getRequestCode()) {

            // The guard is cleared first, so a later filter change can be sent even if handling
            // below fails.
            case 100003:
                isRequesting = false;
                if (drawer.isDrawerOpen(filterDrawer)) {
                    drawer.closeDrawer(filterDrawer);
                }
                if (drawer.isDrawerOpen(sortDrawer)) {
                    drawer.closeDrawer(sortDrawer);
                }
                progressBar.hide();
                // The filter fragment is reset on every filtered response, before it gets new
                // items.
                filterTabFragment.reset();
                // loaded false means a fresh result: the list is replaced and Constants.skus
                // starts empty. Otherwise the response is appended as a further page.
                if (!loaded) {
                    Constants.skus = new JSONArray();

                    // A fresh result replaces baseData. A response without data or items gets an
                    // empty ProductData, and its item list is created further down.
                    baseData = (BaseData) data;
                    if (baseData.getData() == null || baseData.getData().getItems() == null)
                        baseData.setData(new ProductData());
                    applyScrapeInfo(baseData);
                    // Stops the footer when the requested page is the last one. Example: pageIndex
                    // 3 with lastPage 3.
                    if (baseData.getData().getPagination() != null && pageIndex == baseData.getData().getPagination().getLastPage()) {
                        adapter.stopMore();
                    }
                    // In store mode a page of fewer than 6 items is taken as the last page.
                    // Example: 5 items set isLastPage, so onLoadMore stops the footer.
                    if (PreferenceConnector.getString(getHostActivity(), "onesearch_on", "no").equalsIgnoreCase("no")) {
                        isLastPage = false;
                        if (baseData.getData().getItems() != null && baseData.getData().getItems().size() < 6) {
                            isLastPage = true;
                        }
                    }
                    loaded = true;
                    // The list icon's tag keeps the chosen layout (0 or 1) across results, and any
                    // other tag falls back to 1.
                    if (listTypeIcon.getTag() != null && (listTypeIcon.getTag().equals(1) || listTypeIcon.getTag().equals(0))) {
                        adapter.setViewType((Integer) listTypeIcon.getTag());
                    } else {
                        adapter.setViewType(1);
                    }
                    adapter.setProductData(baseData);
                    adapter.updateProducts(baseData);
                    // Sort rows are rebuilt from this response. buildSortItems also picks a
                    // default sortOrder when none is set.
                    sortItems = baseData.getData().getSortOptions();
                    buildSortItems();

                    // filterItems is replaced only when it is still null or the response brings
                    // filters, so a response without filters keeps the drawer's previous groups.
                    if (filterItems == null || (baseData.getData().getFilters() != null && baseData.getData().getFilters().size() > 0)) {
                        filterItems = baseData.getData().getFilters();
                        if (filterItems == null) {
                            filterItems = new ArrayList<>();
                        }
                    }
                    filterTabFragment.setItems(filterItems);
                    // The count line uses a plural string and is shown only for a positive total.
                    int totalCount = baseData == null ? 0 : baseData.getData().getTotalCount();
                    if (totalCount > 0) {
                        itemCountView.setText(getHostActivity().getResources().getQuantityString(R.plurals.item_counts, totalCount, totalCount + ""));
                        itemCountView.setVisibility(View.VISIBLE);
                    } else {
                        itemCountView.setVisibility(View.GONE);
                    }
                } else {
                    // Appended pages clear the static skus array, so later one-search payloads
                    // drop the key.
                    Constants.skus = null;
                    BaseData<ProductData> responseData = (BaseData) data;
                    // Appended pages merge filter options unless storeType is the one excluded
                    // value. Only the first filter group is merged.
                    if (storeType == null || !(storeType.equalsIgnoreCase("ShopRunner"))) {
                        if (filterItems != null) {
                            if (filterItems.size() > 0 &&
                                    (responseData.getData().getFilters() != null && responseData.getData().getFilters().size() > 0)) {
                                // Each option of the response's first group is added when indexOf
                                // finds no equal option in the local first group, so the merge
                                // relies on the option type's equals.
                                for (int k = 0; k < responseData.getData().getFilters().get(0).getOptions().size(); k++) {
                                    int exists = filterItems.get(0).getOptions().indexOf(responseData.getData().getFilters().get(0).getOptions().get(k));
                                    if (exists < 0) {
                                        filterItems.get(0).getOptions().add(responseData.getData().getFilters().get(0).getOptions().get(k));
                                    }
                                }
                            } else {
                                // When the local list is empty but the response has filters, the
                                // response's list replaces it.
                                if (responseData.getData().getFilters() != null && responseData.getData().getFilters().size() > 0) {
                                    filterItems = responseData.getData().getFilters();
                                }
                            }
                            filterTabFragment.setItems(filterItems);
                        }
                    }
                    // New items are added to the same baseData list the adapter already holds, and
                    // the adapter is given that list again.
                    if (responseData.getData().getItems() != null) {
                        baseData.getData().getItems().addAll(responseData.getData().getItems());
                        adapter.setProductData(this.baseData);
                        adapter.updateProducts(this.baseData);
                        applyScrapeInfo(responseData);
                    }
                }
                // Guarantees a non-null item list, since the empty-view check and the stop checks
                // below read its size.
                if ((baseData.getData()) != null) {
                    if ((baseData.getData().getItems()) == null) {
                        (baseData.getData()).setItems(new ArrayList<ProductItemData>());
                    }
                }

                // An empty accumulated list shows the empty view. Anything else shows the
                // recycler.
                if ((baseData.getData()) != null && (baseData.getData().getItems()) != null && (baseData.getData().getItems()).isEmpty()) {
                    recyclerView.showEmpty();
                } else {
                    recyclerView.showRecycler();
                }
                // Stops loading when the items cover the total and the server reports no more
                // pages. Example: total 40 with 40 items loaded.
                if ((baseData.getData() != null) && (baseData.getData().getTotalCount() <= baseData.getData().getItems().size()) && (!baseData.getData().hasMorePages())) {
                    adapter.stopMore();
                }
                // Also stops when this response had no items and the server reports no more pages.
                if (((baseData.getData() != null)) && ((BaseData<ProductData>) data).getData().getItems().size() == 0 && !baseData.getData().hasMorePages()) {
                    adapter.stopMore();
                }
                // Stops when the last page was reached. This check runs for appended pages too.
                if (baseData.getData().getPagination() != null && pageIndex == baseData.getData().getPagination().getLastPage()) {
                    adapter.stopMore();
                }

                break;
            // Builds a new filter fragment from the current filterItems, wires its callbacks and
            // adds it to the drawer container. The field then points to the new instance.
            case 100004:

                (filterTabFragment = new FilterTabAmazonFragment()).setTabs(
                        filterItems
                );
                filterTabFragment.setCallbacks(this);
                fragmentManager.beginTransaction()
                        .add(R.id.drawer_container_fillter, filterTabFragment)
                        .commit();
                break;


            // Updates the local wishlist from the server status, then shows the server message and
            // flips the tapped item's wishlisted flag.
            case 1000031:
                ProductItemData wishProduct = pendingWishItem;
                BaseData<Data> wishResponse = (BaseData<Data>) data;
                // "added" stores the uppercased SKU with country and store, and "deleted" removes
                // it. Any other status leaves the database as is.
                if (wishResponse.getData().getStatus().equalsIgnoreCase("added")) {
                    DatabaseHelper.getInstance(getHostActivity()).addWishlistItem(wishProduct.getSku().toUpperCase(),
                            wishProduct.getSku().toUpperCase(),
                            PreferenceConnector.getCountryName(getHostActivity()),
                            PreferenceConnector.getStoreCode(getHostActivity()));

                } else if (wishResponse.getData().getStatus().equalsIgnoreCase("deleted")) {
                    DatabaseHelper.getInstance(getHostActivity()).removeWishlistItem(wishProduct.getSku().toUpperCase());
                }
                // The message is shown for every status, including ones the database does not act
                // on.
                MyToast.show(getHostActivity(), data.getMessage(), true);
                // The flag is toggled whatever status came back, so the item's heart follows the
                // tap, not the database.
                if (wishProduct.isWishlisted()) {
                    wishProduct.setWishlisted(false);
                } else {
                    wishProduct.setWishlisted(true);
                    // The analytics event is sent only when the item becomes wishlisted and
                    // tracking is on. Errors while building it are printed and ignored.
                    if (PreferenceConnector.trackingEnabled) {
                        try {
                            Bundle params = new Bundle();
                            params.putString("store", PreferenceConnector.getStoreCode(getHostActivity().getApplicationContext()));
                            params.putString("country_name", PreferenceConnector.getCountryName(getHostActivity().getApplicationContext()));
                            params.putString("sku_id", wishProduct.getProductId());
                            params.putString("original_price", wishProduct.getPrice());
                            // A discounted price is reported only when the special price differs
                            // from the regular price, ignoring case.
                            if (!wishProduct.getSpecialPrice().equalsIgnoreCase(wishProduct.getPrice())) {
                                params.putString("discounted_price", wishProduct.getSpecialPrice());
                            }
                            params.putString("redirection_type", PreferenceConnector.redirectionType);
                            params.putString("app_version", "10.7.9");
                            params.putString("device_name", android.os.Build.MODEL);
                            params.putString("android_version", String.valueOf(android.os.Build.VERSION.RELEASE));
                            LOG.debug("FirebaseEvent", "Add to cart -> 6 " + params);
                            FirebaseTracking.logEvent(getHostActivity().getApplicationContext(), "add_to_wishlist", params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                // Passes the list to the adapter again so the changed wishlist flag is drawn.
                adapter.setProductData(baseData);
                break;
            // Handles the first load, load-more and scrape follow-ups sent by fetchProductList.
            // Both drawers close first.
            case 100005:
                if (drawer.isDrawerOpen(sortDrawer)) {
                    drawer.closeDrawer(sortDrawer);
                }
                if (drawer.isDrawerOpen(filterDrawer)) {
                    drawer.closeDrawer(filterDrawer);
                }
                try {
                    Bundle params = new Bundle();
                    // A non-empty translatedKey takes priority over searchKey as the reported search
                    // term. Analytics errors are caught so the response is still handled below.
                    if (translatedKey != null && translatedKey.length() > 0) {
                        params.putString("search_term", translatedKey);
                    } else {
                        params.putString("search_term", searchKey);
                    }
                    params.putString("search_type", PreferenceConnector.searchType);
                    FirebaseEvents.sendFirebaseEvent(getHostActivity(), "search", params);
                    JSONObject paramsJson = new JSONObject();
                    if (translatedKey != null && translatedKey.length() > 0) {
                        paramsJson.put("search_term", translatedKey);
                    } else {
                        paramsJson.put("search_term", searchKey);
                    }
                    paramsJson.put("search_type", PreferenceConnector.searchType);
                    paramsJson.put("screen_name", "ProductSearchScreen");
                    UbAnalyticsEvent.sendAnalyticsEvent(getHostActivity(), "analytics_click_action", "product_search", paramsJson);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The guard is cleared only after analytics, so a scrape follow-up below can send
                // its own request.
                isRequesting = false;
                if (!loaded) {
                    // A fresh result replaces the list. Missing data becomes an empty ProductData,
                    // as in the 100003 branch.
                    baseData = (BaseData) data;
                    if (baseData.getData() == null || baseData.getData().getItems() == null) {
                        baseData.setData(new ProductData());
                    }
                    applyScrapeInfo(baseData);
                    // Store mode marks a page of fewer than 6 items as the last page. One-search
                    // starts skus as an empty array instead.
                    if (PreferenceConnector.getString(getHostActivity(), "onesearch_on", "no").equalsIgnoreCase("no")) {
                        isLastPage = false;
                        if (baseData.getData().getItems() != null && baseData.getData().getItems().size() < 6) {
                            isLastPage = true;
                        }
                    } else {
                        Constants.skus = new JSONArray();
                    }

                    // Initial results always use view type 1, unlike filtered results, which keep
                    // the list icon's layout.
                    adapter.setViewType(1);
                    adapter.setProductData(baseData);
                    adapter.updateProducts(baseData);
                    loaded = true;
                    sortItems = baseData.getData().getSortOptions();
                    buildSortItems();

                    // Filter groups are replaced under the same rule as in the 100003 branch.
                    if (filterItems == null || (baseData.getData().getFilters() != null && baseData.getData().getFilters().size() > 0)) {
                        filterItems = baseData.getData().getFilters();
                        if (filterItems == null) {
                            filterItems = new ArrayList<>();
                        }
                    }
                    filterTabFragment.setItems(filterItems);
                    int totalCount = baseData == null ? 0 : baseData.getData().getTotalCount();
                    if (totalCount > 0) {
                        itemCountView.setText(getHostActivity().getResources().getQuantityString(R.plurals.item_counts, totalCount, totalCount + ""));
                        itemCountView.setVisibility(View.VISIBLE);
                    } else {
                        itemCountView.setVisibility(View.GONE);
                    }
                    // An empty first result in one-search mode with scrapeRequired adopts the
                    // scrape fields and fetches again at once. Because loaded is already true, the
                    // follow-up response takes the append branch and fills the still-empty list.
                    if (baseData.getData().getItems().size() == 0) {
                        // The early return skips hiding the progress bar, so the spinner stays up
                        // during the follow-up request.
                        if (baseData.getData().isScrapeRequired() && PreferenceConnector.getString(getHostActivity(), "onesearch_on", "no").equalsIgnoreCase("yes")) {
                            scrapStore = baseData.getData().getScrapStore();
                            if (baseData.getData().getIsScrapeData() != null) {
                                isScrapeData = baseData.getData().getIsScrapeData();
                            } else {
                                isScrapeData = false;
                            }
                            recyclerView.showRecycler();
                            fetchProductList(true);
                            return;
                        }
                        // Otherwise an empty first result marks the last page, so load-more stops.
                        isLastPage = false;
                        if (baseData.getData().getItems() != null && baseData.getData().getItems().size() == 0) {
                            isLastPage = true;
                        }
                    }
                } else {
                    // Appended pages drop the static skus array, as in the 100003 branch.
                    Constants.skus = null;
                    BaseData<ProductData> responseData = (BaseData) data;
                    // Filter merging is skipped for two storeType values and, below, for
                    // one-search mode.
                    if (storeType == null || !(storeType.equalsIgnoreCase("ShopRunner") || storeType.equalsIgnoreCase("Ebay"))) {
                        if (filterItems != null && PreferenceConnector.getString(getHostActivity(), "onesearch_on", "no").equalsIgnoreCase("no")) {
                            if (filterItems.size() > 0 &&
                                    (responseData.getData().getFilters() != null && responseData.getData().getFilters().size() > 0)) {
                                for (int k = 0; k < responseData.getData().getFilters().get(0).getOptions().size(); k++) {
                                    int exists = filterItems.get(0).getOptions().indexOf(responseData.getData().getFilters().get(0).getOptions().get(k));
                                    if (exists < 0) {
                                        filterItems.get(0).getOptions().add(responseData.getData().getFilters().get(0).getOptions().get(k));
                                    }
                                }
                            } else {
                                if (responseData.getData().getFilters() != null && responseData.getData().getFilters().size() > 0) {
                                    filterItems = responseData.getData().getFilters();
                                }
                            }
                            filterTabFragment.setItems(filterItems);
                        }
                    }
                    // Items, adapter data and scrape info are updated the same way as for appended
                    // filtered pages.
                    if (responseData.getData().getItems() != null) {
                        baseData.getData().getItems().addAll(responseData.getData().getItems());
                        adapter.setProductData(this.baseData);
                        adapter.updateProducts(this.baseData);
                        applyScrapeInfo(responseData);
                    }
                    // If the accumulated list is still empty and the server asks for a scrape, the
                    // next request starts at this response's next page. pageIndex and startPage
                    // are both set to it, so a later onLoadMore in one-search mode continues from
                    // the same page.
                    if (baseData.getData().getItems().size() == 0) {
                        if (baseData.getData().isScrapeRequired() && PreferenceConnector.getString(getHostActivity(), "onesearch_on", "no").equalsIgnoreCase("yes")) {
                            scrapStore = responseData.getData().getScrapStore();
                            if (responseData.getData().getIsScrapeData() != null) {
                                isScrapeData = responseData.getData().getIsScrapeData();
                            } else {
                                isScrapeData = false;
                            }
                            if (responseData.getData().getPagination() != null) {
                                pageIndex = startPage = responseData.getData().getPagination().getNextPage();
                            }
                            recyclerView.showRecycler();
                            fetchProductList(true);
                            return;
                        }
                        isLastPage = false;
                        if (responseData.getData().getItems() != null && responseData.getData().getItems().size() == 0) {
                            isLastPage = true;
                        }
                    } else if (responseData.getData().getItems() != null && responseData.getData().getItems().size() == 0) {
                        // pageIndex and startPage move to the server's next page before the
                        // follow-up, so both load-more modes continue from there.
                        if (responseData.getData().isScrapeRequired() && PreferenceConnector.getString(getHostActivity(), "onesearch_on", "no").equalsIgnoreCase("yes")) {
                            scrapStore = responseData.getData().getScrapStore();
                            if (responseData.getData().getIsScrapeData() != null) {
                                isScrapeData = responseData.getData().getIsScrapeData();
                            } else {
                                isScrapeData = false;
                            }
                            if (responseData.getData().getPagination() != null) {
                                pageIndex = startPage = responseData.getData().getPagination().getNextPage();
                            }
                            // The silent fetch also appends its result, since loaded stays true.
                            fetchProductList(false);
                            return;
                        }
                        isLastPage = false;
                        if (responseData.getData().getItems() != null && responseData.getData().getItems().size() == 0) {
                            isLastPage = true;
                        }
                    } else {
                        // A page with items keeps load-more going. An empty page marks the last
                        // page.
                        isLastPage = false;
                        if (responseData.getData().getItems() != null && responseData.getData().getItems().size() == 0) {
                            isLastPage = true;
                        }
                    }
                }
                // Guarantees a non-null item list before the size checks below.
                if (baseData.getData().getItems() == null) {
                    baseData.getData().setItems(new ArrayList<ProductItemData>());
                }
                // An empty accumulated list clears the loading flags and shows the empty view.
                // Otherwise the recycler is shown.
                if (baseData.getData().getItems() != null && baseData.getData().getItems().size() == 0) {
                    isPageLoading = false;
                    isSearchLoading = false;
                    progressBar.hide();
                    recyclerView.showEmpty();

                } else {
                    progressBar.hide();
                    recyclerView.showRecycler();
                }

                // Stops the footer when loaded items cover the total and no more pages are
                // reported.
                if ((baseData.getData().getTotalCount() <= baseData.getData().getItems().size()) && (!baseData.getData().hasMorePages())) {
                    adapter.stopMore();
                }
                // A response with items ends here, so the search event below is logged only for
                // empty or missing pages.
                if (((BaseData<ProductData>) data).getData().getItems() != null && ((BaseData<ProductData>) data).getData().getItems().size() != 0) {
                    break;
                }
                // Marks the search as successful in the FacebookEvents bundle, which still holds
                // the last search term set by fetchProductList.
                facebookParams.putInt("fb_success", 1);
                {
                    int totalCount = baseData == null ? 0 : baseData.getData().getTotalCount();
                    if (totalCount > 0) {
                        itemCountView.setText(getHostActivity().getResources().getQuantityString(R.plurals.item_counts, totalCount, totalCount + ""));
                        itemCountView.setVisibility(View.VISIBLE);
                    } else {
                        itemCountView.setVisibility(View.GONE);
                    }
                }
                // With no further pages the footer is stopped before the event is logged.
                if (!baseData.getData().hasMorePages()) {
                    adapter.stopMore();
                }
                FacebookEvents.logEventWithParams(getHostActivity(), "fb_mobile_search",
                        facebookParams);
                // fbEventSent is set false after the event is logged.
                fbEventSent = false;
                break;
        }
    }


}
