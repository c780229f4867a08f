package com.app.mazade.ubuy.utils;

import com.app.mazade.ubuy.data.GeneralUserData;
import com.telsavio.api.model.generaldata.GeneralData;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Process-wide mutable state in static fields. Nothing synchronizes access, and every value
 * returns to these defaults when the process restarts.
 */
public abstract class Constants {
    public static ArrayList savedItems = new ArrayList();
    public static ArrayList wishlistItems = new ArrayList();
    public static ArrayList cartList = new ArrayList();
    public static ArrayList orderList = new ArrayList();
    public static ArrayList addressList = new ArrayList();
    public static ArrayList categoryList = new ArrayList();
    public static ArrayList brandList = new ArrayList();
    public static String searchQuery = "";
    public static ArrayList recentlyViewed = new ArrayList();
    public static GeneralUserData userData;
    public static String currencyCode = "";
    public static String countryCode = "";
    public static String storeName = "";
    public static GeneralData generalData;
    public static String sessionToken = "";
    public static Float minRating;
    /**
     * Chained assignment: minRating and defaultRating both start at 0f.
     */
    public static Float defaultRating = minRating = 0f;
    public static boolean showPrices = true;
    public static String androidApiVersion = "v27";
    public static String iphoneApiVersion = "v27";
    public static String nodeApiVersion = "v15";
    public static String apiBaseUrl = "https://api.store.example";
    public static String amazonCompletionUrl = "https://completion.amazon.com/";
    public static String kuwaitStoreUrl = "https://www.a.store.example";
    public static String apiBaseUrlBackup = "https://api.store.example";
    public static String storeWebUrl = "https://www.store.example";
    /**
     * Derived URLs are built once at class initialisation, so later changes to the base or version
     * fields do not reach them.
     */
    public static String androidWebUrl = storeWebUrl + "/rest-apps/android/" + androidApiVersion + "/";
    public static String iphoneApiUrl = apiBaseUrl + "/rest-apps/iphone/" + iphoneApiVersion;
    public static String androidApiUrl = apiBaseUrl + "/rest-apps/android/" + androidApiVersion + "/";
    /**
     * Relative path with no host part.
     */
    public static String oneSearchUrl = "/node-apps/api/" + nodeApiVersion + "/onesearch/";
    public static int pageSize = 15;
    public static int currentPage = 0;
    public static boolean isRefreshing = false;
    public static String pendingDeepLink = "";
    public static String language;
    public static String searchKeyPref = "serach.key";
    public static Boolean shouldShowIntro = true;
    public static ArrayList bannerList = new ArrayList();
    public static ArrayList sliderList = new ArrayList();
    public static ArrayList dealList = new ArrayList();
    public static Boolean isGuest = false;
    public static JSONArray cachedSearchJson = null;
    public static Boolean isUpdateRequired = false;
    public static String productOpenTypeKey = "product_open_type";
    public static String itemOpenTypeKey = "item_open_type";
    public static Boolean isAmazonStore = false;
    public static String amazonStoreNameKey = "amazon_store_name";
    public static Boolean isNotificationsOn = false;
    public static ArrayList pendingNotifications = new ArrayList();
}
