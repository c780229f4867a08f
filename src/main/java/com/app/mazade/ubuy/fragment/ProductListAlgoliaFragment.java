/*
 * Shows a product list fetched with Algolia Query objects through the app's request model, with
 * sort rows, a filter drawer, paging, and cart and wishlist actions. onCreateView loads the
 * AlgoliaSearchConfig held in configData and seeds selectedFacets from URL details, a category or
 * a brand. It then snapshots them into defaultFacets and fires the first product and filter
 * requests. Every filter change goes into selectedFacets, is flattened by buildSearchQuery into
 * searchQuery, and is sent with requestProducts, requestInitialProducts or requestFilterOptions,
 * each tagged by its own request code. onSuccess and onFailure dispatch on that code:
 * viewToggleEnabled false makes the next product response replace the list, true makes it append,
 * and columns is the page index sent with the Query. configData must be loaded before any request
 * method runs, because each one casts its payload.
 */
package com.app.mazade.ubuy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.algolia.search.saas.Query;
import com.app.mazade.ubuy.BaseActivity;
import com.app.mazade.ubuy.ProductDetailActivity;
import com.app.mazade.ubuy.data.AddToCartDatas;
import com.app.mazade.ubuy.data.AlgoliaFects;
import com.app.mazade.ubuy.data.AlgoliaSearchConfig;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.FilleterBaseData;
import com.app.mazade.ubuy.data.FilleterSortData;
import com.app.mazade.ubuy.data.GeneralUserData;
import com.app.mazade.ubuy.data.ProductData;
import com.app.mazade.ubuy.data.ProductItemData;
import com.app.mazade.ubuy.data.WishListData;
import com.app.mazade.ubuy.database.DatabaseHelper;
import com.app.mazade.ubuy.delegates.AnimationUpDateCallback;
import com.app.mazade.ubuy.delegates.ImageChoose;
import com.app.mazade.ubuy.delegates.NavigationDrawerExpandableCallbacks;
import com.app.mazade.ubuy.gson.AlgoliaProductFilterParse;
import com.app.mazade.ubuy.gson.AlgoliaProductParse;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.Constants;
import com.app.mazade.ubuy.utils.DialogUtils;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.FirebaseTracking;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.MyToast;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.Utils;
import com.app.mazade.ubuy.widget.AbextView;
import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.adapter.OnItemClickViewListener;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.telsavio.R;
import com.telsavio.screen.login.NewLoginActivity;
import com.telsavio.screen.mycart.MyCartActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the filter drawer's callback through onFilterSelected, as the click listener for the
 * clear and retry buttons, and as the AdapterView item listener. Button taps inside a product row
 * arrive through onItemClick(actionId, position, view).
 */
public class ProductListAlgoliaFragment extends ProductListMainFragment implements NavigationDrawerExpandableCallbacks, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * The payload is always cast to AlgoliaSearchConfig. It is set once in onCreateView from
     * DatabaseHelper. While it is null, every request method throws inside its try block, logs the
     * error and sends nothing.
     */
    public BaseData configData;
    /**
     * defaultFacets is a deep copy of selectedFacets, taken once the screen's starting filters are
     * seeded; clear-filter restores a fresh copy of it. urlDataDetails is the parsed
     * url_data_details JSON, or null when that JSON is absent or cannot be parsed.
     */
    public JSONObject defaultFacets = new JSONObject(), urlDataDetails;
    /**
     * Built in setupListeners. It refreshes the adapter when an animation ends, but only while a
     * product list is loaded (viewToggleEnabled true).
     */
    public Animation.AnimationListener animationListener;
    /**
     * Child fragment shown in the filter drawer. It receives baseConfig through setData on
     * filter-option responses and is cleared by resetFilters on every 100003 response.
     */
    public FilterTabFragment filterFragment;

    /**
     * Maps each facet attribute name to a JSONArray of chosen values. It is the only input to
     * buildSearchQuery, so every change here must be followed by rebuilding searchQuery before the
     * next request.
     */
    public JSONObject selectedFacets = new JSONObject();
    /**
     * Algolia filter string built from selectedFacets. It is passed to Query.setFilters and is
     * also sent through setSize on product requests.
     */
    public String searchQuery = "";
    /**
     * filterPriceMin takes getPriceMin and filterPriceMax takes getPriceMax in onNavigationResponse. Both
     * stay -1 until the first filter tap and are sent with the filter-options request.
     */
    public int filterPriceMin = -1;

    public int filterPriceMax = -1;
    /**
     * The selected range of the tapped range-bar option, or of filter 0's option 0 for any other
     * tap. Both are sent through setTotal and setCount with the filter-options request and stay -1
     * until the first filter tap.
     */
    public int minPrice = -1, maxPrice = -1;

    /**
     * The listeners read baseData, columns and viewToggleEnabled only when they fire, so they can
     * be wired before any data arrives. This must run before the first request so that taps and
     * load-more work once results show.
     */
    private void setupListeners() {

        setupViews();

        adapter.setOnItemClickListener(new OnItemClickViewListener() {
            @Override
            public void onItemClick(int position, View v) {

                // Taps within 2000 ms of the time held in lastClickTime are ignored. elapsedRealtime
                // is monotonic, so a change of wall-clock time cannot skip or extend this window.
                if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
                    return;
                }
                baseData.getData().getProducts().get(position).getInStock().equalsIgnoreCase("YES");
                Intent i = new Intent(getHostActivity(), ProductDetailActivity.class);
                i.putExtra("product.name", baseData.getData().getProducts().get(position).getDisplayName());
                // A product whose parentId is non-blank and not "0" opens as its parent, with its
                // own id passed as child.id. A parentId that is null, blank or "0" opens the
                // product by its own id.
                if (baseData.getData().getProducts().get(position).getParentId() != null &&
                        baseData.getData().getProducts().get(position).getParentId().trim().length() > 0 &&
                        !baseData.getData().getProducts().get(position).getParentId().equalsIgnoreCase("0")) {
                    i.putExtra("product.id", baseData.getData().getProducts().get(position).getParentId());
                    i.putExtra("child.id", baseData.getData().getProducts().get(position).getId());
                } else {
                    i.putExtra("product.id", baseData.getData().getProducts().get(position).getId());
                }
                i.putExtra("product_image", baseData.getData().getProducts().get(position).getImage());
                startActivity(i);
            }
        });
        // columns is the page index. With 100 per page and 250 products in total, the calls at
        // columns 0, 1 and 2 request pages 1, 2 and 3, and the call at columns 3 stops paging.
        // requestProducts(false) loads silently, and since viewToggleEnabled is true at that
        // point, onSuccess appends the new page.
        adapter.setMore(R.layout.foooterview, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                if (columns * baseData.getData().getTotalNumberPerPage() < baseData.getData().getTotalProducts()) {
                    columns++;
                    requestProducts(false);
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
            public void onAnimationEnd(Animation animation) {
                // While a fresh list is pending (viewToggleEnabled false), the refresh is skipped,
                // because onSuccess will set the data itself.
                if (viewToggleEnabled) {
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        animCallback = new AnimationUpDateCallback() {
            @Override
            public void onAnimationUpdate() {
            }
        };
    }

    /**
     * Returns the facet attribute names in list order for Query.setFacets. An empty list gives an
     * empty array, and a null list throws.
     */
    public static String[] getFacetNames(ArrayList<AlgoliaFects> facets) {
        String[] facetNames = new String[facets.size()];
        for (int i = 0; i < facets.size(); i++) {
            facetNames[i] = facets.get(i).facet;
        }
        return facetNames;
    }

    /**
     * Renames, in place, every facet whose name contains categories.level to key. key must itself
     * contain categories.level; otherwise later calls can no longer find the facet to move it to
     * another level.
     */
    public static void replaceCategoryFacet(ArrayList<AlgoliaFects> facets, String key) {
        for (int i = 0; i < facets.size(); i++) {
            if (facets.get(i).facet.contains("categories.level")) {
                facets.get(i).facet = key;
            }
        }
    }

    /**
     * Deep-copies by serializing and reparsing, so later edits to either object leave the other
     * unchanged. A parse failure is logged and yields an empty object, which means no filters at
     * all.
     */
    private JSONObject copyFacets(JSONObject source) {
        try {
            return new JSONObject(source.toString());
        } catch (JSONException e) {
            ExceptionUtils.logException(e);
            return new JSONObject();
        }
    }

    // Builds the Algolia filter string: values of one facet are OR-ed (price bounds AND-ed), facets are AND-ed.
    public String buildSearchQuery() {
        // Example with an empty static query and selectedFacets
        // {"brand":["A","B"],"price":[">=10","<=50"]}. brand gives (brand:"A" OR brand:"B"), then
        // " AND " is added, then price gives (price >=10 AND price <=50). Facets appear in the
        // order that keys() returns them.
        Iterator<String> iterator = selectedFacets.keys();
        // The static query from the config starts every result; a null value is treated as empty.
        String queryPart = ((AlgoliaSearchConfig) configData.getData()).algolia_static_query;
        if (queryPart == null) {
            queryPart = "";
        }
        // count only decides whether " AND " is needed before the next facet. A non-blank static
        // query counts as one term already.
        int count = queryPart.trim().length() > 0 ? 1 : 0;
        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                JSONArray values = selectedFacets.getJSONArray(key);
                // A facet with an empty array adds nothing and leaves count unchanged, so no
                // dangling AND appears.
                if (values.length() > 0) {
                    if (count > 0) {
                        queryPart += " AND ";
                    }
                    if (values.length() == 1) {
                        // A price value holding "to" in any case, such as "10 TO 50", is written
                        // as key:10 TO 50. A comparison value such as ">=10" is written as key
                        // >=10. Values of every other facet are quoted.
                        if (key.contains("price")) {
                            if (values.getString(0).toLowerCase().contains("to")) {
                                queryPart += key + ":" + values.getString(0);
                            } else {
                                queryPart += key + " " + values.getString(0);
                            }

                        } else {
                            queryPart += key + ":\"" + values.getString(0) + "\"";
                        }

                    } else {
                        // Several values of one facet are wrapped in parentheses. Price bounds are
                        // joined by AND; all other values are joined by OR.
                        for (int i = 0; i < values.length(); i++) {
                            if (i == 0) {
                                if (key.contains("price")) {
                                    if (values.getString(i).toLowerCase().contains("to")) {
                                        queryPart += "(" + key + ":" + values.getString(i) + "";
                                    } else {
                                        queryPart += "(" + key + " " + values.getString(i) + "";
                                    }


                                } else {
                                    queryPart += "(" + key + ":\"" + values.getString(i) + "\"";
                                }
                            } else {

                                if (key.contains("price")) {
                                    queryPart += " AND ";
                                    if (values.getString(i).toLowerCase().contains("to")) {
                                        queryPart += key + ":" + values.getString(i);
                                    } else {
                                        queryPart += key + " " + values.getString(i);
                                    }

                                } else {
                                    queryPart += " OR ";
                                    queryPart += key + ":\"" + values.getString(i) + "\"";
                                }


                            }
                        }
                        queryPart += ")";
                    }
                    count++;
                }
            } catch (JSONException e) {
                ExceptionUtils.logException(e);
            }

        }

        return queryPart;
    }

    /**
     * Copies filters from the URL detail JSON into selectedFacets and always returns an empty
     * string, so callers must rebuild searchQuery afterwards. A key that names neither categories
     * nor price and matches no configured facet is ignored.
     */
    public String parseFacetParams(JSONObject json) {

        Iterator<String> iterator = json.keys();
        boolean rootCategory = false;
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (key.toLowerCase().contains("categories")) {
                rootCategory = true;
                try {
                    // The category level is taken from the depth of the path
                    String updatedKey = key.replace("0", "" + (json.getString(key).split("\\\\/\\\\/\\\\/").length - 1));
                    selectedFacets.put(updatedKey, json.getJSONArray(key));

                } catch (JSONException e) {
                    ExceptionUtils.logException(e);
                }
            } else {
                // A price key maps to the first configured facet whose name contains price,
                // whatever the key's own spelling. Its value must be an object with optional from
                // and to fields.
                for (int i = 0; i < ((AlgoliaSearchConfig) configData.getData()).facets.size(); i++) {
                    try {
                        if (key.toLowerCase().contains("price")) {
                            if (((AlgoliaSearchConfig) configData.getData()).facets.get(i).facet.contains("price")) {
                                JSONArray finalArray = new JSONArray();
                                JSONObject pricr = json.getJSONObject(key);
                                // Bounds that are absent, unparseable or negative are left out.
                                // Example: {"from":"10","to":"50"} stores [">=10","<=50"], while
                                // {"to":"abc"} stores nothing but still ends the search for a
                                // price facet.
                                int max = -1, min = -1;
                                if (pricr.has("to")) {

                                    try {
                                        max = Integer.parseInt(pricr.getString("to"));
                                    } catch (Exception e) {
                                        ExceptionUtils.logException(e);
                                    }
                                }
                                if (pricr.has("from")) {

                                    try {
                                        min = Integer.parseInt(pricr.getString("from"));
                                    } catch (Exception e) {
                                        ExceptionUtils.logException(e);
                                    }
                                }
                                if (min >= 0) {
                                    finalArray.put(">=" + min);
                                }
                                if (max >= 0) {
                                    finalArray.put("<=" + max);
                                }

                                if (finalArray.length() > 0) {
                                    selectedFacets.put(((AlgoliaSearchConfig) configData.getData()).facets.get(i).facet, finalArray);
                                }
                                break;
                            }
                        } else {
                            // Any other key must equal a configured facet name, ignoring case, and
                            // its array is stored under the config's spelling of that name.
                            if (((AlgoliaSearchConfig) configData.getData()).facets.get(i).facet.equalsIgnoreCase(key)) {
                                selectedFacets.put(((AlgoliaSearchConfig) configData.getData()).facets.get(i).facet, json.getJSONArray(key));
                                break;
                            }

                        }
                    } catch (JSONException e) {
                        ExceptionUtils.logException(e);
                    }
                }
            }
        }
        // When the URL carried no category but the screen was opened for a category, the config's
        // category_path is added under its level key, just as onCreateView does for category
        // screens. searchQuery is cleared here for the caller to rebuild.
        if (!rootCategory && categoryKey != null) {
            JSONArray finalArray = new JSONArray();
            finalArray.put(((AlgoliaSearchConfig) configData.getData()).category_path);
            try {
                if (((AlgoliaSearchConfig) configData.getData()).category_path == null) {
                    ((AlgoliaSearchConfig) configData.getData()).category_path = "";
                }
                selectedFacets.put(((AlgoliaSearchConfig) configData.getData()).level, finalArray);
                searchQuery = "";

            } catch (JSONException e) {
                ExceptionUtils.logException(e);
            }

        }
        return "";
    }

    /**
     * Sends an add-to-cart request under code 1000029; onSuccess handles the response and stores
     * the returned quote id. Any failure while building the request is logged, and nothing is
     * sent.
     */
    public void addToCart(ProductItemData product) {

        try {

            HashMap<String, String> params = new HashMap<>();
            params.put("last_item_added_to_cart", product.getDisplayName() + "");
            requestModel = new RequestedServiceDataModel(getHostActivity(), this);
            BaseRequestData requestData = new BaseRequestData();
            requestData.setRequestCode(1000029);
            requestModel.setRequestData(requestData);

            requestModel.setEndpoint(Utils.getBaseUrl(getHostActivity()) + "addtocart");

            requestModel.putParam("user_id", PreferenceConnector.getAmazonStoreValue(getHostActivity()));
            requestModel.putParam("quote_id", PreferenceConnector.getUserCountry(getHostActivity()));
            requestModel.putParam("website_id", PreferenceConnector.getString2(getHostActivity(), "website_id", ""));
            requestModel.putParam("store_id", PreferenceConnector.getString2(getHostActivity(), "storeid", "1"));
            requestModel.putParam("qty", "1");
            requestModel.putParam("type_id", product.getTypeId());
            Bundle fireBundle = new Bundle();
            fireBundle.putString("fb_currency", product.getCurrencyCode());
            fireBundle.putString("fb_content_type", "product");
            // Only the analytics content id depends on the type: the sku for virtual products and
            // the id otherwise. product_id is the id in both branches.
            if (product.getTypeId() != null && product.getTypeId().equalsIgnoreCase("virtual")) {
                fireBundle.putString("fb_content_id", product.getSku());

                requestModel.putParam("product_id", product.getId());
                params.put("product_id", product.getId() + "");

            } else {
                fireBundle.putString("fb_content_id", product.getId());
                requestModel.putParam("product_id", product.getId());
                params.put("product_id", product.getId() + "");

            }

            // The anonymous TypeToken subclass keeps the full generic type, so the response is
            // parsed as BaseData of AddToCartDatas.
            Type type = new TypeToken<BaseData<AddToCartDatas>>() {
            }.getType();
            requestModel.setResponseType(type);
            requestModel.loadWithProgress();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Sends code 1000031 with the product as payload, so onSuccess can read the same
     * ProductItemData back through getPayload and flip its wishlist flag. type_id is always sent
     * as simple.
     */
    public void addToWishlist(ProductItemData product) {
        try {

            requestModel = new RequestedServiceDataModel(getHostActivity(), this);
            BaseRequestData requestData = new BaseRequestData();
            requestData.setRequestCode(1000031);
            requestData.setPayload(product);
            requestModel.setRequestData(requestData);

            requestModel.setEndpoint(Utils.getBaseUrl(getHostActivity()) + "customer/addtowishlist");
            requestModel.putParam("user_id", PreferenceConnector.getAmazonStoreValue(getHostActivity()));
            requestModel.putParam("website_id", PreferenceConnector.getString2(getHostActivity(), "website_id", ""));
            requestModel.putParam("store_id", PreferenceConnector.getString2(getHostActivity(), "storeid", "1"));
            requestModel.putParam("qty", "1");
            requestModel.putParam("type_id", "simple");

            requestModel.putParam("product_id", product.getId());

            Type type = new TypeToken<BaseData<AddToCartDatas>>() {
            }.getType();
            requestModel.setResponseType(type);
            requestModel.loadWithProgress();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Fetches filter and sort options silently under code 100004, and onSuccess passes them to
     * filterFragment. It reads configData, selectedFacets, searchQuery, columns and the price
     * fields as they stand at call time, so callers must update those first.
     */
    public void requestFilterOptions() {
        try {

            requestModel = new RequestedServiceDataModel(getHostActivity(), this);
            JSONArray url = new JSONArray();
            url.put(sortValue);
            BaseRequestData requestData = new BaseRequestData();
            requestData.setRequestCode(100004);
            requestModel.setRequestData(requestData);
            Type type = new TypeToken<BaseData<FilleterSortData>>() {
            }.getType();
            // AlgoliaProductFilterParse is built with this same requestData. The config values
            // stored below through its general-purpose setters are therefore available to it while
            // it parses the response.
            requestData.addTypeAdapter(type, new AlgoliaProductFilterParse(requestData));
            // If extraJson lacks algolia_index, getString throws, and the outer catch drops the
            // whole request.
            if (extraJson != null) {
                requestData.setSortOrder(extraJson.getString("algolia_index"));
            }
            requestData.setSubtitle(((AlgoliaSearchConfig) configData.getData()).api_key);
            requestData.setLocale(((AlgoliaSearchConfig) configData.getData()).secret_key);
            requestData.setBrand(((AlgoliaSearchConfig) configData.getData()).curruncy);
            requestData.setColor(((AlgoliaSearchConfig) configData.getData()).price_index);
            requestData.setModel(((AlgoliaSearchConfig) configData.getData()).curruncy_format);
            requestData.setRating(((AlgoliaSearchConfig) configData.getData()).curruncy_rate);
            requestData.setQuery(((AlgoliaSearchConfig) configData.getData()).category_path);
            requestData.setJson(selectedFacets);
            // The drawer's overall price bounds travel in limit and offset; the user's chosen
            // range travels in total and count.
            requestData.setLimit(filterPriceMax);
            requestData.setOffset(filterPriceMin);
            requestData.setTotal(maxPrice);
            requestData.setCount(minPrice);
            requestData.setItems(((AlgoliaSearchConfig) configData.getData()).facets);
            requestData.setDiscount(((AlgoliaSearchConfig) configData.getData()).current_date);


            // defaultKey is the search text, sent together with every configured facet name, page
            // columns, 100 hits per page and the searchQuery filters.
            requestModel.query = new Query(defaultKey).setFacets(getFacetNames(((AlgoliaSearchConfig) configData.getData()).facets)).setPage(columns).setHitsPerPage(100).setFilters(searchQuery);
            requestModel.setRequestData(requestData);
            // The category endpoint is used only when defaultKey, sortKey and sortValue are all
            // null. If any of them is set, the search endpoint is used.
            requestModel.setEndpoint(Utils.getBaseUrl(getHostActivity()) + (defaultKey == null && sortKey == null && sortValue == null ? "getFilterAttributesAndSortingOptionNew" : "getFilterAttributesAndSortingOptionForSearchNew"));
            requestModel.setResponseType(type);
            requestModel.loadSilently();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }

    }

    /**
     * Loads one product page under code 100005. progress chooses both setVisible and
     * loadWithProgress versus loadSilently. onSuccess replaces the list when viewToggleEnabled is
     * false and appends to it when true, so callers reset that flag and set columns to 0 for a
     * fresh list.
     */
    public void requestProducts(boolean progress) {
        try {

            JSONArray categories = new JSONArray();
            if (extraJson != null) {
                categories.put(extraJson);
            }
            requestModel = new RequestedServiceDataModel(getHostActivity(), this);
            BaseRequestData requestData = new BaseRequestData();
            requestData.setRequestCode(100005);
            requestData.setVisible(progress);
            JSONArray url = new JSONArray();
            url.put(sortValue);
            Type type = new TypeToken<BaseData<ProductData>>() {
            }.getType();
            // AlgoliaProductParse receives this requestData, so it can use the config values set
            // below.
            requestData.addTypeAdapter(type, new AlgoliaProductParse(requestData));
            if (extraJson != null) {
                requestData.setSortOrder(extraJson.getString("algolia_index"));
            }
            requestData.setSubtitle(((AlgoliaSearchConfig) configData.getData()).api_key);
            requestData.setLocale(((AlgoliaSearchConfig) configData.getData()).secret_key);
            requestData.setBrand(((AlgoliaSearchConfig) configData.getData()).curruncy);
            requestData.setColor(((AlgoliaSearchConfig) configData.getData()).price_index);
            requestData.setDiscount(((AlgoliaSearchConfig) configData.getData()).current_date);
            requestData.setModel(((AlgoliaSearchConfig) configData.getData()).curruncy_format);
            requestData.setRating(((AlgoliaSearchConfig) configData.getData()).curruncy_rate);
            requestData.setLabel(((AlgoliaSearchConfig) configData.getData()).free_shipping_thumbnail);
            requestData.setSize(searchQuery);
            // Unlike requestFilterOptions, this Query asks for no facet names, only the hits of
            // page columns.
            requestModel.query = new Query(defaultKey).setPage(columns).setHitsPerPage(100).setFilters(searchQuery);
            requestModel.setRequestData(requestData);
            requestModel.setEndpoint(Utils.getBaseUrl(getHostActivity()) + (defaultKey == null && sortKey == null && sortValue == null ? "getProductsOfCategory" : "productsearchresult"));
            LOG.logMessageWithTag("ALGOSEARCHAPIURL", Utils.getBaseUrl(getHostActivity()) + (defaultKey == null && sortKey == null && sortValue == null ? "getProductsOfCategory" : "productsearchresult"));

            requestModel.setResponseType(type);
            if (progress) {
                requestModel.loadWithProgress();
            } else {
                requestModel.loadSilently();
            }
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }

    }

    /**
     * Works like requestProducts, but under code 100003, always with progress, with the facet list
     * passed through setItems and with no Query assigned to requestModel. onSuccess for 100003
     * also clears filterFragment; filter taps and retries with active filters use this path.
     */
    public void requestInitialProducts() {
        try {

            JSONArray categories = new JSONArray();
            if (extraJson != null) {
                categories.put(extraJson);
            }
            requestModel = new RequestedServiceDataModel(getHostActivity(), this);
            BaseRequestData requestData = new BaseRequestData();
            requestData.setRequestCode(100003);
            JSONArray url = new JSONArray();
            url.put(sortValue);
            Type type = new TypeToken<BaseData<ProductData>>() {
            }.getType();
            requestData.addTypeAdapter(type, new AlgoliaProductParse(requestData));
            if (extraJson != null) {
                requestData.setSortOrder(extraJson.getString("algolia_index"));
            }
            requestData.setSubtitle(((AlgoliaSearchConfig) configData.getData()).api_key);
            requestData.setLocale(((AlgoliaSearchConfig) configData.getData()).secret_key);
            requestData.setBrand(((AlgoliaSearchConfig) configData.getData()).curruncy);
            requestData.setColor(((AlgoliaSearchConfig) configData.getData()).price_index);
            requestData.setItems(((AlgoliaSearchConfig) configData.getData()).facets);
            requestData.setDiscount(((AlgoliaSearchConfig) configData.getData()).current_date);
            requestData.setModel(((AlgoliaSearchConfig) configData.getData()).curruncy_format);
            requestData.setRating(((AlgoliaSearchConfig) configData.getData()).curruncy_rate);
            requestData.setLabel(((AlgoliaSearchConfig) configData.getData()).free_shipping_thumbnail);
            requestData.setSize(searchQuery);

            requestModel.setRequestData(requestData);
            requestModel.setEndpoint(Utils.getBaseUrl(getHostActivity()) + (defaultKey == null && sortKey == null && sortValue == null ? "getProductsOfCategory" : "productsearchresult"));

            requestModel.setResponseType(type);

            requestModel.loadWithProgress();

        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }


    /**
     * Adds one row per sort option to sortParentView and tags both the row and its arrow with the
     * option index. The row whose index matches the config's algolia_index gets its select_view
     * shown. A null algolia_index throws inside the try block, is logged, and leaves that row
     * unmarked.
     */
    public void populateSortOptions(final ArrayList<FilleterSortData.SortData> sortOptions) {
        for (int i = 0; i < sortOptions.size(); i++) {
            View mainView = getHostActivity().getLayoutInflater().inflate(R.layout.sort_item, null);
            AbextView sortItem;
            sortItem = (AbextView) mainView.findViewById(R.id.sortItem);
            sortItem.setText(sortOptions.get(i).getDisplayName());
            mainView.setTag(i);
            final View arrowView = mainView.findViewById(R.id.arrow_view);
            arrowView.setTag(i);
            arrowView.setVisibility(View.GONE);

            try {

                if (((AlgoliaSearchConfig) configData.getData()).algolia_index.equalsIgnoreCase(sortOptions.get(i).getAlgoliaIndex())) {
                    mainView.findViewById(R.id.select_view).setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                ExceptionUtils.logException(e);
            }
            // The arrow flips between two states: a selected arrow goes back to down with asc, and
            // an unselected one goes up with desc. extraJson is rebuilt with this option's type,
            // direction and index.
            arrowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.isSelected()) {
                        view.setSelected(false);
                        ((ImageView) view).setImageResource(R.drawable.downarrow);
                        extraJson = new JSONObject();
                        try {
                            extraJson.put("type", sortOptions.get((Integer) view.getTag()).getType());
                            extraJson.put("dir", "asc");
                            extraJson.put("algolia_index", sortOptions.get((Integer) view.getTag()).getAlgoliaIndex());
                        } catch (JSONException e) {
                            ExceptionUtils.logException(e);
                        }

                    } else {
                        view.setSelected(true);
                        ((ImageView) view).setImageResource(R.drawable.uparrow);
                        extraJson = new JSONObject();
                        try {
                            extraJson.put("type", sortOptions.get((Integer) view.getTag()).getType());
                            extraJson.put("dir", "desc");
                            extraJson.put("algolia_index", sortOptions.get((Integer) view.getTag()).getAlgoliaIndex());


                        } catch (JSONException e) {
                            ExceptionUtils.logException(e);
                        }
                    }
                    // The current layout is kept only while a list is shown. viewToggleEnabled and
                    // columns are then cleared so that the response replaces the list from page 0.
                    if (viewToggleEnabled) {
                        layoutType = adapter.getViewType();
                    }
                    viewToggleEnabled = false;
                    columns = 0;
                    requestProducts(true);
                }
            });

            // Tapping the row that is already selected just closes the drawer and reloads. Tapping
            // another row marks it, clears every other row, and reloads once, when the loop
            // reaches the tapped index.
            mainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (drawer.isDrawerOpen(sortDrawer)) {
                        drawer.closeDrawer(sortDrawer);
                    }

                    int tag = (Integer) view.getTag();
                    // The row tag is used as a child index. This holds only because rows are added
                    // to sortParentView in option order and nothing else is added to it.
                    if (sortParentView.getChildAt(tag).findViewById(R.id.select_view).getVisibility() == View.VISIBLE) {
                        if (viewToggleEnabled) {
                            layoutType = adapter.getViewType();
                        }
                        viewToggleEnabled = false;
                        columns = 0;
                        requestProducts(true);

                    } else {
                        for (int i = 0; i < sortParentView.getChildCount(); i++) {
                            View parent = sortParentView.getChildAt(i);
                            if (tag == i) {
                                parent.findViewById(R.id.select_view).setVisibility(View.VISIBLE);
                                parent.findViewById(R.id.arrow_view).setVisibility(View.GONE);
                                parent.findViewById(R.id.arrow_view).setSelected(false);
                                ((ImageView) parent.findViewById(R.id.arrow_view)).setImageResource(R.drawable.downarrow);
                                extraJson = new JSONObject();
                                try {
                                    extraJson.put("type", sortOptions.get(i).getType());
                                    extraJson.put("direction", sortOptions.get(i).getDir());
                                    extraJson.put("algolia_index", sortOptions.get(i).getAlgoliaIndex());
                                } catch (JSONException e) {
                                    ExceptionUtils.logException(e);
                                }

                                layoutType = adapter.getViewType();
                                viewToggleEnabled = false;
                                columns = 0;
                                requestProducts(true);
                            } else {
                                parent.findViewById(R.id.select_view).setVisibility(View.GONE);
                                parent.findViewById(R.id.arrow_view).setVisibility(View.GONE);

                            }
                        }
                    }
                }
            });

            sortParentView.addView(mainView);
        }

    }

    /**
     * Handles the cart and wishlist buttons inside a product row. Only simple and virtual products
     * are added directly; any other type opens the detail screen instead.
     */
    @Override
    public void onItemClick(int actionId, int position, View view) {
        switch (actionId) {
            case R.id.add_to_cart:
                if (baseData.getData().getProducts().get(position).getTypeId().equalsIgnoreCase("simple") ||
                        baseData.getData().getProducts().get(position).getTypeId().equalsIgnoreCase("virtual")) {
                    addToCart(baseData.getData().getProducts().get(position));
                } else {
                    baseData.getData().getProducts().get(position).getInStock().equalsIgnoreCase("YES");
                    Intent i = new Intent(getHostActivity(), ProductDetailActivity.class);
                    i.putExtra("product.id", baseData.getData().getProducts().get(position).getId());
                    i.putExtra("product.name", baseData.getData().getProducts().get(position).getDisplayName());
                    i.putExtra("product_image", baseData.getData().getProducts().get(position).getImage());
                    startActivity(i);
                }
                break;
            case R.id.add_to_wish:
                if (baseData.getData().getProducts().get(position).getTypeId().equalsIgnoreCase("simple") ||
                        baseData.getData().getProducts().get(position).getTypeId().equalsIgnoreCase("virtual")) {
                    // selectedItem is remembered so that onActivityResult can add it once the
                    // login screen returns RESULT_OK for request 107.
                    selectedItem = baseData.getData().getProducts().get(position);
                    // A null or empty stored value leads to the login prompt, and the method
                    // returns without adding. Choice 3 in the prompt opens NewLoginActivity.
                    if (PreferenceConnector.getAmazonStoreValue(getHostActivity()) == null || PreferenceConnector.getAmazonStoreValue(getHostActivity()).equalsIgnoreCase("")) {
                        Utils.showConfirmDialog(R.string.login_dialog, getHostActivity(), new ImageChoose() {
                            @Override
                            public void onChoose(int act) {
                                if (act == 3) {
                                    Intent i = new Intent(getHostActivity(), NewLoginActivity.class);
                                    i.putExtra("isFromLogin", true);
                                    i.putExtra("from.wish.list", true);
                                    startActivityForResult(i, 107);

                                }
                            }
                        }, R.string.yes, R.string.no);
                        return;
                    }
                    addToWishlist(baseData.getData().getProducts().get(position));
                } else {
                    baseData.getData().getProducts().get(position).getInStock().equalsIgnoreCase("YES");
                    Intent i = new Intent(getHostActivity(), ProductDetailActivity.class);
                    i.putExtra("product.id", baseData.getData().getProducts().get(position).getId());
                    i.putExtra("product.name", baseData.getData().getProducts().get(position).getDisplayName());
                    i.putExtra("product_image", baseData.getData().getProducts().get(position).getImage());
                    startActivity(i);
                }
                break;

        }
    }

    /**
     * Applies one tap in the filter drawer. It reads filters[parent].options[child] from
     * baseConfig, updates selectedFacets, rebuilds searchQuery and, if a list is shown, reloads
     * page 0 and the filter options. baseConfig must hold the tapped filter, and for a tap outside
     * a range bar, filter 0 must have an option 0.
     */
    @Override
    public void onFilterSelected(BaseResponseData data, int parent, int child) {
        String value = baseConfig.getData().getFilters().get(parent).getOptions().get(child).getValue();
        String facetKey = baseConfig.getData().getFilters().get(parent).getAttributeCode();
        if (baseConfig.getData().getFilters().get(parent).isRangBar()) {
            // A range bar is written as "min TO max"; for example, a selection of 10 and 50 gives
            // "10 TO 50", which buildSearchQuery writes as key:10 TO 50 for price facets.
            value = baseConfig.getData().getFilters().get(parent).getOptions().get(child).getSelectedMin() + " TO " + baseConfig.getData().getFilters().get(parent).getOptions().get(child).getSelectedMMax();
            minPrice = baseConfig.getData().getFilters().get(parent).getOptions().get(child).getSelectedMin();
            maxPrice = baseConfig.getData().getFilters().get(parent).getOptions().get(child).getSelectedMMax();
        } else {
            minPrice = baseConfig.getData().getFilters().get(0).getOptions().get(0).getSelectedMin();
            maxPrice = baseConfig.getData().getFilters().get(0).getOptions().get(0).getSelectedMMax();
        }

        filterPriceMax = baseConfig.getData().getPriceMax();
        filterPriceMin = baseConfig.getData().getPriceMin();

        // A null data is treated as an add, because only a non-null data with isAdd false removes
        // a value.
        if (data != null) {

            // Selection type 3 is a category selection
            if (data.getSelectionType() == 3) {

                // Only the first categories key is removed. Breaking right after remove keeps the
                // iterator from advancing over the changed object.
                Iterator<String> iterator = selectedFacets.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (key.toLowerCase().contains("categories")) {

                        selectedFacets.remove(key);
                        break;
                    }
                }

                // A category selection is stored under category_key followed by the option level;
                // for example, level 1 gives category_key with 1 appended.
                facetKey = ((AlgoliaSearchConfig) configData.getData()).category_key + (baseConfig.getData().getFilters().get(parent).getOptions().get(child).getLevel());


                // A level of 0 or more sets category_path to the chosen value and moves the
                // category facet one level down. The next filter request therefore asks for facet
                // values one level deeper.
                if (baseConfig.getData().getFilters().get(parent).getOptions().get(child).getLevel() >= 0) {
                    if (categoryKey != null) {
                        ((AbextView) getHostActivity().findViewById(R.id.edt_search)).setText(baseConfig.getData().getFilters().get(parent).getOptions().get(child).getFullName());
                    }
                    ((AlgoliaSearchConfig) this.configData.getData()).category_path = value;
                    replaceCategoryFacet(((AlgoliaSearchConfig) this.configData.getData()).facets, ((AlgoliaSearchConfig) configData.getData()).category_key + (baseConfig.getData().getFilters().get(parent).getOptions().get(child).getLevel() + 1));
                } else {
                    if (categoryKey != null) {
                        ((AbextView) getHostActivity().findViewById(R.id.edt_search)).setText("");
                    }
                    ((AlgoliaSearchConfig) this.configData.getData()).category_path = "";
                    replaceCategoryFacet(((AlgoliaSearchConfig) this.configData.getData()).facets, ((AlgoliaSearchConfig) configData.getData()).category_key + (baseConfig.getData().getFilters().get(parent).getOptions().get(child).getLevel() + 1));
                    facetKey = null;
                    value = null;
                }


            }
        }
        // Merge rules: a removal keeps every other value; an add on a range bar replaces the array
        // with the single range; any other add appends the value. An array left empty removes its
        // key, so buildSearchQuery skips it.
        JSONArray array = new JSONArray();
        try {
            if (selectedFacets.has(facetKey)) {
                array = selectedFacets.getJSONArray(baseConfig.getData().getFilters().get(parent).getAttributeCode());
                if (data != null && !data.isAdd()) {
                    JSONArray vals = new JSONArray();
                    for (int i = 0; i < array.length(); i++) {
                        if (!array.getString(i).equals(value)) {
                            vals.put(array.getString(i));
                        }
                    }
                    array = vals;
                } else {
                    if (baseConfig.getData().getFilters().get(parent).isRangBar()) {
                        array = new JSONArray();
                        array.put(value);

                    } else {
                        array.put(value);
                    }

                }
                if (array.length() > 0) {
                    selectedFacets.put(facetKey, array);
                } else {
                    selectedFacets.remove(facetKey);

                }
            } else {
                // The first value of a facet starts a new array; a null value adds nothing.
                if (value != null) {
                    array = new JSONArray();
                    array.put(value);
                    selectedFacets.put(facetKey, array);
                }

            }
        } catch (JSONException e) {
            ExceptionUtils.logException(e);
        }

        searchQuery = "";
        searchQuery = buildSearchQuery();

        // viewToggleEnabled is cleared right before a fresh list request and set again when its
        // response or failure arrives. A tap in between only updates selectedFacets and
        // searchQuery.
        if (!viewToggleEnabled) {
            return;
        } else {
            layoutType = adapter.getViewType();
            viewToggleEnabled = false;
            columns = 0;

            // requestInitialProducts fetches the filtered list under code 100003, and
            // requestFilterOptions refreshes the drawer's options for the new filters.
            requestInitialProducts();
            requestFilterOptions();
        }

    }

    public void onPageScrolled(int i, float v, float i2) {

    }

    public void onReset() {

    }

    /**
     * Request 107 is the login started from the wishlist button. On RESULT_OK, the remembered
     * product is added.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 107) {
                if (selectedItem != null) {
                    addToWishlist(selectedItem);
                }
            }
        }
    }

    /**
     * Clear restores a copy of defaultFacets, so the screen returns to its starting filters and
     * later edits never touch the snapshot. Retry reloads page 0 together with the filter options,
     * using requestInitialProducts when filters are active. super.onClick runs for every click.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_filter:
            case R.id.clear_filter_error:

                viewToggleEnabled = false;
                columns = 0;
                selectedFacets = copyFacets(defaultFacets);
                searchQuery = buildSearchQuery();
                requestProducts(true);
                requestFilterOptions();
                break;
            case R.id.retry:
            case R.id.retry_error:
                viewToggleEnabled = false;
                columns = 0;
                if (selectedFacets != null && selectedFacets.length() != 0) {
                    requestInitialProducts();
                    requestFilterOptions();
                } else {
                    requestProducts(true);
                    requestFilterOptions();
                }
        }
        super.onClick(v);
    }


    /**
     * A view kept from an earlier call is detached from its old parent and returned, which keeps
     * the loaded list and skips new requests. Adding a view that still has a parent would throw
     * IllegalStateException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }

            return view;
        }
        columns = 0;
        view = inflater.inflate(R.layout.fragment_productlist, container, false);

        try {
            // The arguments supply the category id, the search text, the brand (kept in sortValue)
            // and the vendor search key. These choose both the endpoint and the starting filters.
            if (getArguments() != null) {
                categoryKey = getArguments().getString("category.id");
                defaultKey = getArguments().getString(Constants.searchKeyPref);
                sortValue = getArguments().getString("brand");
                loaded = getArguments().getBoolean("is.barcode", false);

                translatedQuery = getArguments().getString("key.word");
                sortKey = getArguments().getString("serach.vendors");
                searchKey = defaultKey;

            }

            setupListeners();
            if (getArguments() != null) {

                // Without a stored config, the no-product view is shown and the method returns: no
                // filter fragment, no sort rows and no requests.
                configData = (BaseData) DatabaseHelper.getInstance(getHostActivity()).getBundleObject(conId, new DatabaseHelper.OnBundleObject() {

                });
                if (configData == null) {
                    getHostActivity().findViewById(R.id.no_product).setVisibility(View.VISIBLE);
                    getHostActivity().findViewById(R.id.yes_product).setVisibility(View.GONE);
                    return view;

                }
                populateSortOptions(((AlgoliaSearchConfig) configData.getData()).sorting_options);
                // A search key in the config overrides the search text from the arguments.
                if (((AlgoliaSearchConfig) configData.getData()).new_search_key != null) {
                    defaultKey = ((AlgoliaSearchConfig) configData.getData()).new_search_key;
                }


            }
            ProductListAlgoliaFragment productListFragment = this;
            selfRef = new WeakReference(this);
            fragmentManager = productListFragment.getChildFragmentManager();
            filterFragment = new FilterTabFragment();
            filterFragment.setCallbacks(this);

            // The filter fragment is added before any request is sent, so onSuccess for 100004
            // always has a fragment to pass data to.
            fragmentManager.beginTransaction().add(R.id.drawer_container_fillter, filterFragment).commit();
            // The starting sort index comes from the config. A non-empty idx in the URL details
            // overrides it, and a non-blank q replaces the search text.
            extraJson = new JSONObject();
            try {
                extraJson.put("algolia_index", ((AlgoliaSearchConfig) configData.getData()).algolia_index);
            } catch (JSONException e) {
                ExceptionUtils.logException(e);
            }

            if (((AlgoliaSearchConfig) configData.getData()).url_data_details != null && ((AlgoliaSearchConfig) configData.getData()).url_data_details.jsonObject != null) {
                try {
                    urlDataDetails = new JSONObject(((AlgoliaSearchConfig) configData.getData()).url_data_details.jsonObject);
                } catch (JSONException e) {
                    ExceptionUtils.logException(e);
                }

            }
            if (((AlgoliaSearchConfig) configData.getData()).url_data_details != null && ((AlgoliaSearchConfig) configData.getData()).url_data_details.jsonObject != null && urlDataDetails != null) {
                try {
                    if (urlDataDetails.has("idx") && urlDataDetails.getString("idx") != null && urlDataDetails.getString("idx").length() > 0) {
                        extraJson.put("algolia_index", urlDataDetails.getString("idx"));
                    }
                    if (urlDataDetails.has("q") && urlDataDetails.getString("q") != null && urlDataDetails.getString("q").trim().length() > 0) {
                        defaultKey = urlDataDetails.getString("q");
                        translatedQuery = urlDataDetails.getString("q");
                        searchKey = defaultKey;
                    }
                } catch (JSONException e) {
                    ExceptionUtils.logException(e);
                }

                // The starting filters come from one source, checked in this order: URL details,
                // then category_path under the config level for a category screen, then the brand
                // value under the config brand facet, and otherwise none.
                parseFacetParams(urlDataDetails);
                searchQuery = buildSearchQuery();
            } else if (categoryKey != null) {
                JSONArray finalArray = new JSONArray();
                finalArray.put(((AlgoliaSearchConfig) configData.getData()).category_path);
                try {
                    if (((AlgoliaSearchConfig) configData.getData()).category_path == null) {
                        ((AlgoliaSearchConfig) configData.getData()).category_path = "";
                    }
                    selectedFacets.put(((AlgoliaSearchConfig) configData.getData()).level, finalArray);
                    searchQuery = "";
                    searchQuery = buildSearchQuery();

                } catch (JSONException e) {
                    ExceptionUtils.logException(e);
                }
            } else if (sortValue != null) {
                JSONArray finalArray = new JSONArray();
                finalArray.put(sortValue);
                try {
                    selectedFacets.put(((AlgoliaSearchConfig) configData.getData()).brand, finalArray);
                    searchQuery = "";
                    searchQuery = buildSearchQuery();

                } catch (JSONException e) {
                    ExceptionUtils.logException(e);
                }
            } else {
                searchQuery = buildSearchQuery();
            }

            // The snapshot is taken after seeding, so clear-filter returns to these starting
            // filters rather than to none.
            defaultFacets = copyFacets(selectedFacets);
            requestProducts(true);
            requestFilterOptions();
            view.findViewById(R.id.clear_filter_error).setVisibility(View.GONE);
            view.findViewById(R.id.clear_filter).setVisibility(View.GONE);
        } catch (Exception exception) {
            ExceptionUtils.logException(exception);
        }
        return view;
    }

    /**
     * A failed product request (100005 or 100003) empties the list, shows a zero count and closes
     * both drawers. It also sets viewToggleEnabled, so later filter taps can reload. Other codes
     * go to the parent class's handling.
     */
    @Override
    public void onFailure(String errorMessage, BaseRequestData requestModel) {
        progressBar.hide();
        sortProgressBar.hide();
        if (requestModel.getRequestCode() == 100005 || requestModel.getRequestCode() == 100003) {
            if (baseData != null) {
                baseData.setData(new ProductData());
            }
            itemCountView.setText(getHostActivity().getResources().getQuantityString(R.plurals.item_counts, 0, "0"));
            adapter.setProductData(baseData);
            viewToggleEnabled = true;
            recyclerView.showEmpty();
            if (drawer.isDrawerOpen(filterDrawer)) {
                drawer.closeDrawer(filterDrawer);
            }
            if (drawer.isDrawerOpen(sortDrawer)) {
                drawer.closeDrawer(sortDrawer);
            }
            return;
        }
        super.onFailure(errorMessage, requestModel);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Positions outside the loaded products are ignored.
        if (baseData.getData().getProducts().size() > i && i > -1) {
            Intent intent = new Intent(getHostActivity(), ProductDetailActivity.class);
            intent.putExtra("product.id", baseData.getData().getProducts().get(i).getId());
            startActivity(intent);

        }
    }

    @Override
    public void onNoNetwork(String errorMessage, BaseRequestData requestModel) {
        super.onNoNetwork(errorMessage, requestModel);
    }

    @Override
    public void onSuccess(String response, BaseRequestData requestData) {

    }

    public void onPageSelected(int i) {

    }

    /**
     * Dispatches on the request code set by the sending method; each case casts data to the type
     * that method registered.
     */
    @Override
    public void onSuccess(BaseResponseData data, BaseRequestData requestData) {
        switch (requestData.getRequestCode()) {
            case 100003:

                if (drawer.isDrawerOpen(filterDrawer)) {
                    drawer.closeDrawer(filterDrawer);
                }
                if (drawer.isDrawerOpen(sortDrawer)) {
                    drawer.closeDrawer(sortDrawer);
                }


                // The filter panel is cleared whenever a list filtered through onFilterSelected or
                // retry arrives.
                filterFragment.resetFilters();
                // A fresh list replaces baseData and restores layoutType only when it is 0 or 1,
                // using view type 1 otherwise. When a list is already shown, the new page is
                // appended instead.
                if (!viewToggleEnabled) {

                    baseData = (BaseData<ProductData>) data;
                    if (baseData.getData().getProducts() == null) {
                        baseData.setData(new ProductData());
                    }
                    if (layoutType == 0 || layoutType == 1) {
                        adapter.setViewType(layoutType);
                    } else {
                        adapter.setViewType(1);
                    }
                    adapter.setProductData(baseData);
                    viewToggleEnabled = true;
                    itemCountView.setText(getHostActivity().getResources().getQuantityString(R.plurals.item_counts, baseData.getData().getTotalProducts(), baseData.getData().getTotalProducts() + ""));

                } else {
                    BaseData<ProductData> productData = (BaseData<ProductData>) data;
                    baseData.getData().getProducts().addAll(productData.getData().getProducts());
                    adapter.setProductData(baseData);

                }

                if (baseData.getData().getProducts() != null && baseData.getData().getProducts().size() != 0) {
                    recyclerView.showRecycler();
                } else {
                    recyclerView.showEmpty();
                }
                break;
            case 100004:
                BaseData<FilleterSortData> sortData = (BaseData<FilleterSortData>) data;
                // An empty filter response keeps the last non-empty filters and leaves
                // filterFragment as it was. Only when no filters were held yet is an empty filter
                // list passed on.
                if (sortData.getData().getFilters() != null && sortData.getData().getFilters().size() != 0) {
                    this.baseConfig = sortData;
                } else if (baseConfig == null || baseConfig.getData() == null || baseConfig.getData().getFilters() == null) {
                    baseConfig = sortData;
                    sortData.getData().setFilters(new ArrayList<FilleterBaseData>());
                    filterFragment.setData(baseConfig);
                    return;
                } else {
                    break;
                }
                if (baseConfig.getData().getFilters() == null) {
                    baseConfig.getData().setFilters(new ArrayList<FilleterBaseData>());
                }
                filterFragment.setData(baseConfig);
                break;
            case 100005:
                progressBar.hide();
                sortProgressBar.hide();
                if (drawer.isDrawerOpen(filterDrawer)) {
                    drawer.closeDrawer(filterDrawer);
                }
                // s records whether the sort drawer was open before it is closed. layoutType 0 or
                // 1 is restored only in that case; otherwise view type 1 is used.
                boolean s = drawer.isDrawerOpen(sortDrawer);
                if (drawer.isDrawerOpen(sortDrawer)) {
                    drawer.closeDrawer(sortDrawer);
                }


                if (!viewToggleEnabled) {
                    baseData = (BaseData<ProductData>) data;
                    if (baseData.getData().getProducts() == null) {
                        baseData.setData(new ProductData());
                    }


                    viewToggleEnabled = true;
                    if (layoutType == 0 || layoutType == 1) {
                        if (s) {
                            adapter.setViewType(layoutType);
                        } else {
                            adapter.setViewType(1);
                        }
                    } else {
                        adapter.setViewType(1);
                    }
                    adapter.setProductData(baseData);
                    // Only the first fresh list can lock the drawers. An empty first result
                    // disables filter and sort and locks the drawers closed, and then
                    // isVisibleList is cleared.
                    if (isVisibleList && baseData.getData().getProducts().size() == 0) {
                        filterEnabled = false;
                        sortEnabled = false;
                        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    }
                    isVisibleList = false;
                    itemCountView.setText(getHostActivity().getResources().getQuantityString(R.plurals.item_counts, baseData.getData().getTotalProducts(), baseData.getData().getTotalProducts() + ""));
                    // The search box shows defaultKey, or else the search text from the arguments.
                    if (defaultKey != null && !defaultKey.equalsIgnoreCase("")) {
                        try {
                            ((AbextView) getHostActivity().findViewById(R.id.edt_search)).setText(defaultKey);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ((getArguments().getString(Constants.searchKeyPref) != null && !getArguments().getString(Constants.searchKeyPref).equalsIgnoreCase(""))) {
                        try {
                            ((AbextView) getHostActivity().findViewById(R.id.edt_search)).setText(getArguments().getString(Constants.searchKeyPref));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    BaseData<ProductData> productData = (BaseData<ProductData>) data;
                    baseData.getData().getProducts().addAll(productData.getData().getProducts());
                    adapter.setProductData(baseData);

                }

                if (baseData.getData().getProducts() != null && baseData.getData().getProducts().size() != 0) {
                    recyclerView.showRecycler();
                } else {
                    recyclerView.showEmpty();
                }
                // Paging stops when the whole accumulated list holds fewer than 10 products.
                if (baseData.getData().getProducts().size() < 10) {
                    adapter.stopMore();

                }
                break;

            // The returned quote id is saved and then written to the database for the current
            // website: with 0 when the amazon flag (default true) is set, and with 1 otherwise.
            case 1000029:
                BaseData<AddToCartDatas> cartDatas = (BaseData<AddToCartDatas>) data;
                PreferenceConnector.setLoginDataValue(getHostActivity(), cartDatas.getData().getQuoteId());
                if (PreferenceConnector.getBoolean2(getHostActivity(), "amazon", true)) {
                    databaseHelper.updateQuoteId(PreferenceConnector.getString2(getHostActivity(), "website_id", "1"), cartDatas.getData().getQuoteId(), 0);
                } else {
                    databaseHelper.updateQuoteId(PreferenceConnector.getString2(getHostActivity(), "website_id", "1"), cartDatas.getData().getQuoteId(), 1);
                }
                DialogUtils.showSuccessTwoButtonDialog(getHostActivity(), new ImageChoose() {
                    @Override
                    public void onChoose(int id) {
                        // Choosing cancel opens the cart; any other choice refreshes the cart
                        // count on the host activity.
                        if (R.id.cancel == id) {
                            Intent i = new Intent(getHostActivity(), MyCartActivity.class);
                            getHostActivity().startActivity(i);

                        } else {
                            ((BaseActivity) getHostActivity()).refreshCartCount();
                        }

                    }
                }, data.getMsg(), getString(R.string.continue_shopping), getString(R.string.go_to_cart));
                // The user data cached on NavigationFragment is cleared after every add to cart.
                NavigationFragment.baseUserData = null;
                break;
            // The wishlist flag of the product sent as payload is flipped. The analytics event is
            // logged only when the flag turns on and PreferenceConnector.enabledFlag is set.
            case 1000031:
                BaseData<AddToCartDatas> wishDatas = (BaseData<AddToCartDatas>) data;
                ProductItemData product = (ProductItemData) requestData.getPayload();
                WishListData wishListData = new WishListData();
                wishListData.setProductId(product.getId());
                wishListData.setChildId(product.getChildId());
                wishListData.setName(product.getDisplayName());
                wishListData.setVariationSku(product.getSku());
                wishListData.setImage(product.getImage());
                wishListData.setTypeId(product.getTypeId());
                wishListData.store = PreferenceConnector.getAmazonStore(getContext());
                if (product.isInWishList()) {
                    product.setInWishList(false);
                } else {
                    product.setInWishList(true);
                    if (PreferenceConnector.enabledFlag) {
                        try {
                            Bundle params = new Bundle();
                            params.putString("store", PreferenceConnector.getAmazonStore(getHostActivity().getApplicationContext()));
                            params.putString("country_name", PreferenceConnector.getCountryName(getHostActivity().getApplicationContext()));
                            params.putString("sku_id", product.getId());
                            params.putString("original_price", product.getPrice());
                            // discounted_price is sent only when the special price is not "0".
                            if (!product.getSpecialPrice().equalsIgnoreCase("0"))
                                params.putString("discounted_price", product.getSpecialPrice());
                            params.putString("redirection_type", PreferenceConnector.keyHomePage);
                            params.putString("app_version", "10.8.3");
                            params.putString("device_name", Build.MODEL);
                            params.putString("android_version", String.valueOf(Build.VERSION.RELEASE));
                            LOG.logMessageWithTag("FirebaseEvent", "Add to cart -> 5 " + params);
                            FirebaseTracking.logEvent(getHostActivity().getApplicationContext(), "add_to_wishlist", params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                adapter.setProductData(baseData);
                // The new entry is appended to the cached wishlist only when that cache and its
                // list exist.
                if (NavigationFragment.baseUserData != null && NavigationFragment.baseUserData.getData() != null && ((GeneralUserData) NavigationFragment.baseUserData.getData()).getWishlistData() != null) {
                    ((GeneralUserData) NavigationFragment.baseUserData.getData()).getWishlistData().add(wishListData);
                }
                MyToast.show(getHostActivity(), data.getMsg(), false);
                break;
            // Code 1000043 ends handling without changing anything.
            case 1000043:
                BaseData stockUpdateData = (BaseData) data;
                return;
            default:
                break;
        }
    }
}
