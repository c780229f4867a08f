/*
 * Holds app-wide mutable state as public static fields: cached lists, store and session values,
 * API versions and URLs, and product-list filter state. Fields built from other fields take those
 * values once, at class load, so a later change to a base field doesn't reach them. Some fields
 * share one list object or one key string, so a change or lookup under one name acts on all of
 * them.
 */
package com.app.mazade.ubuy.utils;

import com.app.mazade.ubuy.data.GeneralUserData;
import com.app.mazade.ubuy.data.ProductAmazonFilleterData;
import com.app.mazade.ubuy.data.RecentProductItem;
import com.telsavio.api.model.generaldata.GeneralData;

import java.util.ArrayList;

import org.json.JSONArray;

public abstract class Constants {
    public static ArrayList<String> savedItems = new ArrayList<>();
    /**
     * Raw ArrayList, as are several lists here: element types aren't checked, so readers must cast
     * each element.
     */
    public static ArrayList wishlistItems = new ArrayList();
    public static ArrayList cartList = new ArrayList();
    public static ArrayList<String> orderList = new ArrayList<>();
    public static ArrayList addressList = new ArrayList();
    public static ArrayList<String> categoryList = new ArrayList<>();
    public static ArrayList brandList = new ArrayList();
    public static String searchQuery = "";
    public static ArrayList recentlyViewed = new ArrayList();
    /**
     * Starts null, as does generalData, until something assigns it; readers must allow for null.
     */
    public static GeneralUserData userData;
    public static String currencyCode = "";
    public static String countryCode = "";
    public static String storeName = "";
    public static GeneralData generalData;
    public static String sessionToken = "";
    public static Float minRating;
    /**
     * Chained assignment: minRating is set to 0f and defaultRating takes the same value, but they
     * stay separate fields, so assigning one later leaves the other.
     */
    public static Float defaultRating = minRating = 0f;
    public static boolean showPrices = true;
    /**
     * These versions go into the URLs below only at class load; setting them later doesn't rebuild
     * those URLs.
     */
    public static String androidApiVersion = "v27";
    public static String iphoneApiVersion = "v27";
    public static String nodeApiVersion = "v15";
    public static String apiBaseUrl = "https://api.store.example";
    public static String amazonCompletionUrl = "https://completion.amazon.com/";
    public static String kuwaitStoreUrl = "https://www.a.store.example";
    public static String apiBaseUrlBackup = "https://api.store.example";
    public static String storeWebUrl = "https://www.store.example";
    /** A host for the Algolia client in place of its own (e.g. a stand-in on this machine); empty keeps its own. */
    public static String algoliaHost = "";
    /**
     * Built as storeWebUrl + "/rest-apps/android/" + version + "/", so it ends in a slash.
     */
    public static String androidWebUrl = storeWebUrl + "/rest-apps/android/" + androidApiVersion + "/";
    /**
     * Unlike androidApiUrl, it ends with the version and has no trailing slash.
     */
    public static String iphoneApiUrl = apiBaseUrl + "/rest-apps/iphone/" + iphoneApiVersion;
    public static String androidApiUrl = apiBaseUrl + "/rest-apps/android/" + androidApiVersion + "/";
    /**
     * A path only, with no host, under node version v15.
     */
    public static String oneSearchUrl = "/node-apps/api/" + nodeApiVersion + "/onesearch/";
    public static int pageSize = 15;
    public static int currentPage = 0;
    public static boolean isRefreshing = false;
    public static String pendingDeepLink = "";
    /**
     * The only String field here with no initial value, so it reads null until set.
     */
    public static String language;
    /**
     * Its text also backs five search key constants below.
     */
    public static String searchKeyPref = "serach.key";
    public static Boolean shouldShowIntro = true;
    public static ArrayList bannerList = new ArrayList();
    public static ArrayList sliderList = new ArrayList();
    public static ArrayList dealList = new ArrayList();
    /**
     * Boxed Booleans like this one can hold null, and an if on a null one throws when unboxed.
     */
    public static Boolean isGuest = false;
    public static JSONArray cachedSearchJson = null;
    public static Boolean isUpdateRequired = false;
    public static String productOpenTypeKey = "product_open_type";
    public static String itemOpenTypeKey = "item_open_type";
    public static Boolean isAmazonStore = false;
    public static String amazonStoreNameKey = "amazon_store_name";
    public static Boolean isNotificationsOn = false;
    public static ArrayList pendingNotifications = new ArrayList();

    // The web domain the review page reads.
    public static String DOMAIN_FOR_SA = storeWebUrl;
    /**
     * Copies androidApiUrl's value at load; the two don't track each other afterwards.
     */
    public static String API_BASE_URL = androidApiUrl;
    public static final String FALSE = "false";

    // Intent extra and preference keys.
    public static final String KEY_SEARCH_TEXT = searchKeyPref;
    public static final String KEY_WORD = searchKeyPref;
    public static final String SEARCH_KEY = searchKeyPref;
    public static final String SEARCH_KEY_INTENT = searchKeyPref;
    public static final String SEARCH_KEYWORD = searchKeyPref;
    public static final String EXTRA_KEY_WORD_US = "key.word.english";
    /**
     * Holds the same text as itemOpenTypeKey.
     */
    public static final String EXTRA_SOURCE = itemOpenTypeKey;
    public static final String C = productOpenTypeKey;

    // Store and product state.
    public static String storeType = "";
    public static String itemOpenType = "scrapping";
    public static boolean isGlobalStore = false;
    public static boolean isSwitchedStore = false;
    public static String switchedStoreCode = "";
    public static boolean useFixedStore = false;
    public static String fixedStore = "";
    public static boolean isNewEd = true;
    public static int MAX_QTY = 10;
    /**
     * Takes MAX_QTY's 10 at load; a later change to MAX_QTY doesn't reach it.
     */
    public static int maxQuantity = MAX_QTY;
    public static String productAddingFrom = "";
    public static String addingFromScreen = "";
    public static boolean clearCoupon = false;
    public static boolean viewMoreCollapsed = true;
    public static boolean vehicleDetailCollapsed = true;
    public static ArrayList<RecentProductItem> recentProducts = new ArrayList<>();

    // Product list filters. brandNames/selectedBrands are savedItems, categoriesNames is orderList and
    // customFilter is categoryList: one list each, so a change under one name shows under the others.
    public static ArrayList<String> brandNames = savedItems;
    public static ArrayList<String> selectedBrands = savedItems;
    public static ArrayList<String> categoriesNames = orderList;
    public static ArrayList<String> selectedCategoryParts = new ArrayList<>();
    public static ArrayList<String> customFilter = categoryList;
    public static ArrayList<ProductAmazonFilleterData.CustomFilter> customFilters = new ArrayList<>();
    /**
     * The same list object as customFilters, so selecting into one adds to the other.
     */
    public static ArrayList<ProductAmazonFilleterData.CustomFilter> selectedCustomFilters = customFilters;
    public static ArrayList<String> filterColors = new ArrayList<>();
    public static ArrayList<String> filterModel = new ArrayList<>();
    public static ArrayList<String> filterSize = new ArrayList<>();
    public static ArrayList<String> selectedFilterIds = new ArrayList<>();
    public static ArrayList<String> a = new ArrayList<>();
    public static String c = "";
    public static String priceFilters = "";
    public static String selectedPrice = "";
    public static String selectedNodeId = "";
    public static String selectedFilterText = "";
    public static String sortingOption = "";
    public static String STORE_NAME = "";
    public static String primeFilter = "";
    public static String catFilters = "";
    public static String categoryFilterKey = "category";
    public static String selectedCategoryAttribute = "category";
    public static String filterResponse = "";
    public static float minPriceValue = 0;
    public static float maxPriceValue = 0;
    public static boolean restoreFiltersOnResume = false;
    /**
     * Both arrays are created once at class load, and every reader sees the same instances.
     */
    public static JSONArray skus = new JSONArray();
    public static JSONArray loadedSkus = new JSONArray();
}
