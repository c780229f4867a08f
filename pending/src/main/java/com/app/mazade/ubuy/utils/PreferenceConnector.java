package com.app.mazade.ubuy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.CouponData;
import com.app.mazade.ubuy.data.HomeData;
import com.app.mazade.ubuy.data.LoginData;
import com.app.mazade.ubuy.data.RecentProductItem;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telsavio.api.model.newlogin.NLoginData;
import com.telsavio.api.model.newlogin.NewLoginData;
import com.telsavio.api.model.personalizedProducts.Products;
import com.telsavio.fbremote.CDReplaceModel;
import com.telsavio.fbremote.EventChangeModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

/**
 * Static holder for the "appPref" file and its in-memory caches. Every field is process-wide, so a
 * value set from one screen is seen by every other caller.
 */
public class PreferenceConnector {

    public static LoginData loginDataCache;
    public static NewLoginData newLoginDataCache;
    public static CouponData couponDataCache;

    public static String keyInstallUrl = "is_install_url";
    public static String keyFirstOrder = "is_first_order";
    public static String keyLoginRequireAddToCart = "login_require_add_to_cart";
    public static String keyLoginRequireCheckout = "login_require_checkout";
    public static String keySaveTotalAmount = "saveTotalAmount";

    public static SharedPreferences sharedPreferences = null;
    public static SharedPreferences.Editor preferencesEditor = null;
    public Context context;

    public static HashMap stringCache = new HashMap();
    public static HashMap booleanCache = new HashMap();
    public static HashMap longCache = new HashMap();

    public static String keyHomePage = "home_page";
    public static String defaultUserType = "guest";
    public static boolean enabledFlag = true;
    public static String lastSavedValue;
    public static String secondaryValue = null;

    public static String defaultReferrerSource = "direct";
    public static String defaultReferrerMedium = "direct";
    public static String defaultReferrerCampaign = "direct";

    public static boolean isSubscriptionLoaded = false;
    public static boolean isPromoShown = false;
    public static boolean isHomeDataFresh = false;
    public static boolean isWebCheckoutActive = false;
    public static String pendingRedirectUrl = "";
    public static String pendingRedirectTitle = "";

    public static int selectedTabIndex = 0;

    public static double totalAmount = 0.00;
    public static int requestCount = 0;

    public static String basicPlanName = "Basic Plan";
    public static String plusPlanName = "Plus Plan";
    public static String platinumPlanName = "Platinum Plan";
    public static String subscribedStatus = "subscribed";

    public static Boolean cachedBooleanFlag = false;

    public PreferenceConnector(Context context) {
        this.context = context;
    }

    /**
     * The first Context passed in fixes the SharedPreferences instance. Later calls return that
     * instance and ignore their own context.
     */
    public static SharedPreferences getAppPreferences(Context context) {
        if (sharedPreferences != null) {
            return sharedPreferences;
        } else {
            sharedPreferences = context.getSharedPreferences("appPref", Context.MODE_PRIVATE);
            return sharedPreferences;
        }
    }

    /**
     * One Editor is shared by every write method that uses this getter. A put not yet committed by
     * one caller is written by the next commit or apply from any other caller.
     */
    public static SharedPreferences.Editor getEditor(Context context) {
        if (preferencesEditor != null) {
            return preferencesEditor;
        } else {
            preferencesEditor = getAppPreferences(context).edit();
            return preferencesEditor;
        }
    }

    /**
     * Int and float values bypass the in-memory caches. getInt2 and getFloat2 always read from the
     * preferences file.
     */
    public static void saveInt(Context context, String key, int ref) {
        getEditor(context).putInt(key, ref).commit();
    }

    public static void saveLong(Context context, String key, long ref) {
        // The cache is updated before the write, so getLong2 sees the new value even while the
        // commit is still running.
        longCache.put(key, ref);
        getEditor(context).putLong(key, ref).commit();
    }

    public static void saveFloat(Context context, String key, float ref) {
        getEditor(context).putFloat(key, ref).commit();
    }

    /**
     * Each entry is stored under pre + "_" + key. For example, pre "cart" with entry "id" -> "5"
     * is stored as "cart_id" = "5". Values go straight to the file and are not put in stringCache.
     */
    public static void saveStringMap(Context context, String pre, HashMap map){
        SharedPreferences.Editor editor;
        editor = PreferenceConnector.getEditor(context);
        Set<Map.Entry<String, String>> entrySet = map.entrySet();
        for(Map.Entry<String, String> entry : entrySet)
            editor.putString(pre + "_" + entry.getKey(), entry.getValue());
        // apply writes in the background, unlike setString, which commits before returning.
        editor.apply();
    }

    // Removes every key stored with the given prefix by saveStringMap
    public static void removeStringMap(Context context, String pre) {
        // This takes its own Editor from prefs.edit() rather than the shared one, so other
        // callers' pending edits are not committed here.
        SharedPreferences prefs = PreferenceConnector.getAppPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            // Any key that starts with the prefix is removed, including keys that saveStringMap
            // did not write. For example, pre "cart" also removes "cart_old".
            if (key.startsWith(pre + "_")) {
                editor.remove(key);
            }
        }
        editor.commit();
    }

    /**
     * Reads from the "your_prefs_name" file, not "appPref", so clearPreferences leaves these lists
     * in place. Returns null when nothing is stored under the key.
     */
    public static ArrayList<Products> getStoredProducts(Context context, String key) {
        // Retrieve the JSON string from SharedPreferences
        String json = context.getSharedPreferences("your_prefs_name", Context.MODE_PRIVATE)
                .getString(key, null);

        if (json != null) {
            // Convert the JSON string back to an ArrayList
            Type type = new TypeToken<ArrayList<Products>>() {}.getType();
            return new Gson().fromJson(json, type);
        }

        return null;
    }

    public static void saveStoredProducts(Context context, String key, ArrayList list) {
        // Must use the same file name as getStoredProducts, or the stored list is never read back.
        SharedPreferences.Editor editor = context.getSharedPreferences("your_prefs_name", Context.MODE_PRIVATE).edit();
        editor.putString(key, new Gson().toJson(list));
        editor.apply();
    }

    public static ArrayList getRecentProducts(Context context, String key) {
        SharedPreferences prefs = PreferenceConnector.getAppPreferences(context);
        Type type = new TypeToken<ArrayList<RecentProductItem>>() {}.getType();
        // When the key is absent, Gson is given a null string and returns null, so callers must
        // handle a null list.
        return new Gson().fromJson(prefs.getString(key, null), type);
    }

    public static void saveRecentProducts(Context context, String key, ArrayList list) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(key, new Gson().toJson(list));
        editor.apply();
    }

    public static void saveCdChangeData(Context context, String data) {
        // An empty string leaves the earlier stored value unchanged. A null argument throws before
        // anything is written.
        if (!data.isEmpty()) {
            SharedPreferences.Editor editor = getEditor(context);
            editor.putString("cd_change_data", data);
            editor.apply();
        }
    }

    public static CDReplaceModel getCdChangeData(Context context) {
        SharedPreferences prefs = PreferenceConnector.getAppPreferences(context);
        Gson gson = new Gson();
        String modelString = prefs.getString("cd_change_data", null);
        // A parse failure is not caught here, unlike getEventChangeData. A missing key returns
        // null.
        return gson.fromJson(modelString, new TypeToken<CDReplaceModel>() {
        }.getType());
    }

    public static void saveEventChangeData(Context context, String data) {
        if (!data.isEmpty()) {
            SharedPreferences.Editor editor = getEditor(context);
            editor.putString("event_change_data", data);
            editor.apply();
        }
    }

    public static EventChangeModel getEventChangeData(Context context) {
        SharedPreferences prefs = PreferenceConnector.getAppPreferences(context);
        String json = prefs.getString("event_change_data", null);
        // A missing key and a parse failure both return null.
        if (json == null) return null; // Return null if no data exists

        try {
            Gson gson = new Gson();
            return gson.fromJson(json, EventChangeModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveHomeDataModel(Context context, BaseData baseData) {
        // Writes to "appPref" through a new Editor, not the shared one. The value is not placed in
        // any in-memory cache.
        SharedPreferences sharedPref = context.getSharedPreferences("appPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        Gson gson = new Gson();
        String json = gson.toJson(baseData); // Convert BaseData object to JSON
        editor.putString("home_data_model", json); // Save JSON in SharedPreferences
        editor.apply();
    }

    public static BaseData getHomeDataModel(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("appPref", Context.MODE_PRIVATE);
        String json = sharedPref.getString("home_data_model", null); // Retrieve JSON from SharedPreferences
        if (json != null) {
            Gson gson = new Gson();
            // The payload is always parsed as BaseData<HomeData>, whatever generic type was used
            // when saving.
            return gson.fromJson(json, new TypeToken<BaseData<HomeData>>(){}.getType()); // Convert JSON back to BaseData object
        }
        return null; // Return null if no data found
    }

    public static void setInstallReferrer(String referrer, Activity activity) {
        PreferenceConnector.setString(activity, "app.install.referrer", referrer);
    }

    public static String getRawInstallReferrer(Activity activity) {
        return PreferenceConnector.getString2(activity, "app.install.referrer", null);
    }

    /**
     * The checks run in priority order and the first match wins: third-party (within 240 hours),
     * then temp, then raw when the first-order flag is set, then raw within 720 hours (30 days),
     * then the default below.
     */
    public static String getInstallReferrer(Activity activity) {
        // Use third-party referrer if it's not older than 240 hours
        if (getThirdPartyInstallReferrer(activity) != null && !isInstallReferrerExpired(activity)) {
            return getThirdPartyInstallReferrer(activity);
        }
        // Fallback to temp referrer if available
        if (getTempInstallReferrer(activity) != null) {
            return getTempInstallReferrer(activity);
        }
        // Use raw referrer if the first order flag is set
        if (getRawInstallReferrer(activity) != null && getBoolean2(activity, PreferenceConnector.keyFirstOrder, false)) {
            return getRawInstallReferrer(activity);
        }
        // Use raw referrer if it exists and is not older than 30 days
        if (getRawInstallReferrer(activity) != null && !isReferrerOlderThanThirtyDays(activity)) {
            return getRawInstallReferrer(activity);
        }
        // Default value for fallback cases
        return "utm_source=Direct";
    }

    /**
     * The memory cache is set before serializing. If serialization throws, an empty string is
     * stored, and the next cold start reads back a blank LoginData.
     */
    public static void saveUserData(Context context, LoginData loginData) {
        if (loginData != null) {
            PreferenceConnector.loginDataCache = loginData;
            String serializeddata = "";
            try {
                serializeddata = ObjectSerializer.serialize(loginData);
            } catch (IOException e) {
                ExceptionUtils.logException(e);
            }
            setString(context, "user_data", serializeddata);
        } else {
            // A null argument clears only the stored string. loginDataCache keeps its previous
            // value.
            setString(context, "user_data", "");
        }
    }

    /**
     * Never returns null. A missing, empty or unreadable stored value gives a new LoginData.
     */
    public static LoginData getUserData(Context context) {
        // Any non-null cache wins, including a blank LoginData. Stored data is not reread until
        // the cache is replaced.
        if (PreferenceConnector.loginDataCache != null) {
            return PreferenceConnector.loginDataCache;
        }
        LoginData shopperData = null;
        String serializedData = getString2(context, "user_data", "");
        if (serializedData != null && !serializedData.equalsIgnoreCase("")) {
            try {
                Object object = ObjectSerializer.deserialize(serializedData);
                if (object instanceof LoginData) {
                    shopperData = (LoginData) object;
                } else {
                    shopperData = new LoginData();
                }
            } catch (Exception e) {
                ExceptionUtils.logException(e);
                shopperData = new LoginData();
            }
        }
        if (shopperData == null) {
            shopperData = new LoginData();
        }
        // Even a blank fallback is cached, so a failed read is not retried on later calls.
        PreferenceConnector.loginDataCache = shopperData;
        return PreferenceConnector.loginDataCache;
    }

    public static void saveUserDataNew(Context context, NewLoginData loginData) {
        PreferenceConnector.newLoginDataCache = loginData;
        String serializeddata = "";
        try {
            serializeddata = ObjectSerializer.serialize(loginData);
        } catch (IOException e) {
            ExceptionUtils.logException(e);
        }
        setString(context, "user_data_new", serializeddata);
    }

    /**
     * Never returns null. Callers below rely on this and call getData() without a null check.
     */
    public static NewLoginData getUserDataNew(Context context) {
        // The cache is used only when it holds a customer id. Otherwise the stored value is
        // deserialized again on every call.
        if (PreferenceConnector.newLoginDataCache != null && PreferenceConnector.newLoginDataCache.getData() != null
                && PreferenceConnector.newLoginDataCache.getData().getCustomerId() != null) {
            return PreferenceConnector.newLoginDataCache;
        }
        NewLoginData shopperData = null;
        String serializedData = getString2(context, "user_data_new", "");
        if (serializedData != null && !serializedData.equalsIgnoreCase("")) {
            try {
                Object object = ObjectSerializer.deserialize(serializedData);
                if (object instanceof NewLoginData) {
                    shopperData = (NewLoginData) object;
                } else {
                    // A stored object of another type is replaced by a default, logged-out-shaped
                    // NewLoginData.
                    shopperData = new NewLoginData(false, "", null, NLoginData.createDefault());
                }
            } catch (Exception e) {
                Log.i("isLogin", "getUserDataNew Exception > " + e.getMessage());
                try {
                    // When the main deserializer throws, the fallback deserializer is tried before
                    // giving up.
                    Object obj = ObjectSerializer.deserializeFallback(serializedData);
                    ObjectMapper mapper = new ObjectMapper();
                    mapper.enable(SerializationFeature.INDENT_OUTPUT);
                    mapper.writeValueAsString(obj);
                    if (obj instanceof NewLoginData) {
                        shopperData = (NewLoginData) obj;
                    } else {
                        shopperData = new NewLoginData(false, "", null, NLoginData.createDefault());
                    }
                } catch (Exception ex) {
                    ExceptionUtils.logException(e);
                    shopperData = new NewLoginData(false, "", null, NLoginData.createDefault());
                }
            }
        }
        if (shopperData == null) {
            shopperData = new NewLoginData(false, "", null, NLoginData.createDefault());
        }
        // The result is cached even when it is the default object, but a cache without a customer
        // id is still reread next time (see the check above).
        PreferenceConnector.newLoginDataCache = shopperData;
        return PreferenceConnector.newLoginDataCache;
    }

    /**
     * Sets the country on the current login data and persists it. The in-memory cache is updated
     * through saveUserDataNew.
     */
    public static void setLoginDataValue(Context context, String country) {
        NewLoginData items = null;
        items = PreferenceConnector.getUserDataNew(context);
        NLoginData userData;
        // When there is no data object, a new wrapper is built that keeps the existing error, code
        // and msg.
        if (items.getData() == null) {
            userData = NLoginData.createDefault();
            userData.setCountry(country);
            items = new NewLoginData(items.getError(), items.getCode(), items.getMsg(), userData);
        } else {
            // This branch changes the cached object in place, so the new country is visible even
            // before the save completes.
            userData = items.getData();
            userData.setCountry(country);
        }
        PreferenceConnector.saveUserDataNew(context, items);
    }

    /**
     * If serialization throws, an empty string is stored. The memory cache still holds the new
     * object.
     */
    public static void saveCouponData(Context context, CouponData couponData) {
        PreferenceConnector.couponDataCache = couponData;
        String serializeData = "";
        try {
            serializeData = ObjectSerializer.serialize(couponData);
        } catch (IOException e) {
            ExceptionUtils.logException(e);
        }
        PreferenceConnector.setString(context, "coupon.data", serializeData);
    }

    /**
     * The caches are replaced with blank objects rather than null, so the getters do not fall back
     * to reading stale stored data.
     */
    public static void clearUserData(Context context) {
        loginDataCache = new LoginData();
        newLoginDataCache = NewLoginData.logout();
        PreferenceConnector.setString(context, "user_data", "");
        PreferenceConnector.setString(context, "user_data_new", "");
    }

    /**
     * The cache is written first, then committed synchronously. A null value is cached as null, so
     * getString2 falls through to the file on the next read.
     */
    public static void setString(Context context, String key, String data) {
        stringCache.put(key, data);
        getEditor(context).putString(key, data).commit();
    }

    /**
     * Only a non-null cached value short-circuits the lookup.
     */
    public static String getString2(Context context, String key, String defaultVale) {
        if (stringCache.get(key) != null) {
            return (String) stringCache.get(key);
        }
        String value = getAppPreferences(context).getString(key, defaultVale);
        // The default is cached too, so it sticks for later calls with other defaults. For
        // example, with "current.inner.store.temp" absent, getCurrentInnerStoreTemp caches "AM",
        // and getCurrentInnerStoreTempValue then returns "AM" instead of "".
        stringCache.put(key, value);
        return value;
    }

    public static void saveBoolean(Context context, String key, boolean data) {
        booleanCache.put(key, data);
        getEditor(context).putBoolean(key, data).commit();
    }

    /**
     * Same caching rule as getString2: the first default used for a missing key is cached and
     * returned to every later caller.
     */
    public static boolean getBoolean2(Context context, String key, boolean defaultVale) {
        if (booleanCache.get(key) != null) {
            return ((boolean) booleanCache.get(key));
        }
        boolean value = getAppPreferences(context).getBoolean(key, defaultVale);
        booleanCache.put(key, value);
        return value;
    }

    public static float getFloat2(Context context, String key, float defaultVale) {
        return getAppPreferences(context).getFloat(key, defaultVale);
    }

    public static int getInt2(Context context, String key, int defaultVale) {
        return getAppPreferences(context).getInt(key, defaultVale);
    }

    /**
     * Same caching rule as getString2: a missing key caches the default given on the first call.
     */
    public static long getLong2(Context context, String key, long defaultVale) {
        if (longCache.get(key) != null) {
            return ((long) longCache.get(key));
        }
        long value = getAppPreferences(context).getLong(key, defaultVale);
        longCache.put(key, value);
        return value;
    }

    public static long getLastHomePageUpdate(Context context) {
        // When the key is absent, the current time is the default, and getLong2 caches it. Later
        // calls then return that first-read moment, not a new time.
        return PreferenceConnector.getLong2(context, "last.home.page.update", Calendar.getInstance().getTimeInMillis());
    }

    public static void setLastHomePageUpdate(Context context) {
        PreferenceConnector.saveLong(context, "last.home.page.update", Calendar.getInstance().getTimeInMillis());
    }

    public static long getLastStoresPageUpdate(Context context) {
        return PreferenceConnector.getLong2(context, "last.page.stores", Calendar.getInstance().getTimeInMillis());
    }

    public static void setLastStoresPageUpdate(Context context) {
        PreferenceConnector.saveLong(context, "last.page.stores", Calendar.getInstance().getTimeInMillis());
    }

    public static void setAmazonStore(Context context, String amazonStoreId) {
        PreferenceConnector.setString(context, "amazon_store", amazonStoreId);
    }


    /**
     * Falls back to "US". getAmazonStoreValue branches on this value.
     */
    public static String getAmazonStore(Context context) {
        return PreferenceConnector.getString2(context, "amazon_store", "US");
    }

    /**
     * When the "amazon" flag is true (its default), the abroad id is preferred over the customer
     * id. When it is false, store "US" selects the it id, "UK" selects the tech id, and any other
     * store selects the customer id.
     */
    public static String getAmazonStoreValue(Context context) {
        if (PreferenceConnector.getUserDataNew(context) != null && PreferenceConnector.getUserDataNew(context) != null) {
            if (PreferenceConnector.getBoolean2(context, "amazon", true)) {
                NewLoginData loginData = PreferenceConnector.getUserDataNew(context);
                if (loginData != null && loginData.getData() != null) {
                    if (loginData.getData().getAbroadCustomerId() != null) {
                        return loginData.getData().getAbroadCustomerId();
                    } else {
                        if (loginData.getData().getCustomerId() != null) {
                            return String.valueOf(loginData.getData().getCustomerId());
                        } else {
                            // null is returned only here, when both ids are missing. Other
                            // missing-data paths return "".
                            return null;
                        }
                    }
                }
            } else {
                NewLoginData loginData = PreferenceConnector.getUserDataNew(context);
                if (loginData != null && loginData.getData() != null) {
                    if (PreferenceConnector.getAmazonStore(context).equalsIgnoreCase("US")) {
                        return loginData.getData().getItCustomerId();
                    } else if (PreferenceConnector.getAmazonStore(context).equalsIgnoreCase("UK")) {
                        return loginData.getData().getTechCustomerId();
                    } else {
                        if (loginData.getData().getCustomerId() != null) {
                            return String.valueOf(loginData.getData().getCustomerId());
                        }
                    }
                }
            }
        }
        // Reached when there is no data object, or when no id matched in the non-amazon branch.
        return "";
    }

    public static String getStoreValueForType(Context context, String type) {
        // Type matching ignores case. Any unrecognized type falls through to the customer id, and
        // String.valueOf turns a null id into the text "null".
        if (PreferenceConnector.getUserDataNew(context) != null && PreferenceConnector.getUserDataNew(context).getData() != null) {
            if (type.equalsIgnoreCase("abroad"))
                return PreferenceConnector.getUserDataNew(context).getData().getAbroadCustomerId();
            else if (type.equalsIgnoreCase("it"))
                return PreferenceConnector.getUserDataNew(context).getData().getItCustomerId();
            else if (type.equalsIgnoreCase("tech"))
                return PreferenceConnector.getUserDataNew(context).getData().getTechCustomerId();
            else
                return String.valueOf(PreferenceConnector.getUserDataNew(context).getData().getCustomerId());
        } else
            return "";
    }


    public static void setAmazonStoreFlag(Context context, String amazonFlag) {
        PreferenceConnector.setString(context, "amazon_store_flag", amazonFlag);
    }


    public static String getLocalInventoryOtherStoreUrl(Context context) {
        return PreferenceConnector.getString2(context, "local.inventry.other.store.url", null);

    }


    public static void setGoogleInstallReferrer(String referrer, Activity activity) {
        PreferenceConnector.setString(activity, "app.install.referrer.google", referrer);
    }

    public static String getGoogleInstallReferrer(Activity activity) {
        return PreferenceConnector.getString2(activity, "app.install.referrer.google", null);
    }

    public static void setGoogleUtmTime(long time, Activity activity) {
        PreferenceConnector.saveLong(activity, "app_google_utm_time", time);
    }

    public static long getGoogleUtmTime(Activity activity) {
        return PreferenceConnector.getLong2(activity, "app_google_utm_time", 0);
    }

    public static void setTempInstallReferrer(String referrer, Activity activity) {
        PreferenceConnector.setString(activity, "app.install.referrer.temp", referrer);
    }

    public static String getTempInstallReferrer(Activity activity) {
        return PreferenceConnector.getString2(activity, "app.install.referrer.temp", null);
    }

    // Third Party Install referrer
    public static void setThirdPartyInstallReferrer(String referrer, Activity activity) {
        PreferenceConnector.setString(activity, "app_install_referrer_third_party", referrer);
    }

    public static String getThirdPartyInstallReferrer(Activity activity) {
        return PreferenceConnector.getString2(activity, "app_install_referrer_third_party", null);
    }

    public static void setInstallReferrerTime(long time, Activity activity) {
        PreferenceConnector.saveLong(activity, "app.install.referrer.time", time);
    }

    public static long getInstallReferrerTime(Activity activity) {
        return PreferenceConnector.getLong2(activity, "app.install.referrer.time", 0);
    }

    public static void setInstallReferrerTimeGmt(String referrer, Activity activity) {
        PreferenceConnector.setString(activity, "app.install.referrer.time.gmt", referrer);
    }

    public static String getInstallReferrerTimeGmt(Activity activity) {
        return PreferenceConnector.getString2(activity, "app.install.referrer.time.gmt", null);
    }

    public static void setFacebookInstallReferrer(String referrer, Activity activity) {
        PreferenceConnector.setString(activity, "app.install.referrer.facebook", referrer);
    }

    public static String getFacebookInstallReferrer(Activity activity) {
        return PreferenceConnector.getString2(activity, "app.install.referrer.facebook", null);
    }

    public static void setFacebookUtmTime(long time, Activity activity) {
        PreferenceConnector.saveLong(activity, "app_facebook_utm_time", time);
    }

    public static long getFacebookUtmTime(Activity activity) {
        return PreferenceConnector.getLong2(activity, "app_facebook_utm_time", 0);
    }

    /**
     * Uses the same order as getInstallReferrer, with two differences: the last raw check uses the
     * 240-hour window instead of 720 hours, and the fallback is "Direct" rather than
     * "utm_source=Direct".
     */
    public static void setInstallReferrerParams(RequestedServiceDataModel mRequestedServiceDataModel, Activity activity) throws JSONException {
        if (getThirdPartyInstallReferrer(activity) != null && !isInstallReferrerExpired(activity))
            mRequestedServiceDataModel.putObject("install_referrer", getThirdPartyInstallReferrer(activity));
        else if(getTempInstallReferrer(activity) != null)
            mRequestedServiceDataModel.putObject("install_referrer", getTempInstallReferrer(activity));
        else if (getRawInstallReferrer(activity) != null && PreferenceConnector.getBoolean2(activity, PreferenceConnector.keyFirstOrder, false))
            mRequestedServiceDataModel.putObject("install_referrer", getRawInstallReferrer(activity));
        else if (getRawInstallReferrer(activity) != null && !isInstallReferrerExpired(activity)) {
            mRequestedServiceDataModel.putObject("install_referrer", getRawInstallReferrer(activity));
        } else mRequestedServiceDataModel.putObject("install_referrer", "Direct");
        // Always set, even to null when no GMT time was stored.
        mRequestedServiceDataModel.putObject("install_referrer_time", getInstallReferrerTimeGmt(activity));
    }

    /**
     * 168 hours = 7 days. A future timeMillis gives a negative age and never counts as older.
     */
    public static Boolean isOlderThanOneWeek(long timeMillis) {
        return millisToHours(System.currentTimeMillis() - timeMillis) >= 168;
    }

    public static int millisToHours(long milliseconds) {
        // Integer division truncates. For example, 3,599,999 ms is 0 hours, and 7,200,000 ms is 2
        // hours.
        return (int) (milliseconds / (1000 * 60 * 60));
    }

    public static Boolean isInstallReferrerExpired(Activity activity) {
        // 240 hours = 10 days = 864,000,000 ms. Truncation means 239 h 59 m still counts as fresh.
        // An unset time of 0 always counts as expired.
        return millisToHours(System.currentTimeMillis() - getInstallReferrerTime(activity)) >= 240;
    }


    /**
     * Clears only the "appPref" file. The in-memory caches and user objects keep serving old
     * values until clearCaches and clearUserData are called.
     */
    public static void clearPreferences(Context context) {
        getAppPreferences(context).edit().clear().commit();
    }

    public static void setCurrentStore(Context context, String curentStore) {
        PreferenceConnector.setString(context, "current.store", curentStore);
    }

    public static String getCurrentStore(Context context) {
        return PreferenceConnector.getString2(context, "current.store", "");
    }

    public static void setCountryId(Context context, String countryId) {
        PreferenceConnector.setString(context, "country_id", countryId);
    }

    public static String getCountryId(Context context) {
        return PreferenceConnector.getString2(context, "country_id", "kw");
    }

    public static String getCountryName(Context context) {
        return PreferenceConnector.getString2(context, "country.name", "kw");
    }

    public static void setCurrentInnerStore(Context context, String curentStore) {
        PreferenceConnector.setString(context, "current.inner.store", curentStore);
    }

    public static String getCurrentInnerStore(Context context) {
        return PreferenceConnector.getString2(context, "current.inner.store", "");
    }

    public static void setCurrencyFormat(Context context, String currencyFormat) {
        PreferenceConnector.setString(context, "currency_format", currencyFormat);
    }

    public static String getCurrencyFormat(Context context) {
        return PreferenceConnector.getString2(context, "currency_format", "0.00");
    }

    public static String getQuoteAmazonStore(Context context) {
        return PreferenceConnector.getString2(context, "quote_amazon_store", "US");
    }

    public static void setQuoteAmazonStore(Context context, String amazonStoreValue) {
        PreferenceConnector.setString(context, "quote_amazon_store", amazonStoreValue);
    }

    public static String getQuoteAmazonInnerStore(Context context) {
        return PreferenceConnector.getString2(context, "quote_amazon_inner_store", "");
    }

    public static String getSalesData(Context context) {
        return PreferenceConnector.getString2(context, "sales.data", null);
    }

    public static void setSalesData(String salesData, Context context) {
        PreferenceConnector.setString(context, "sales.data", salesData);
    }

    public static String getStoreFlag(Context context) {
        return PreferenceConnector.getString2(context, "store_flag", "");
    }

    public static void setStoreFlag(Context context, String storeFlag) {
        PreferenceConnector.setString(context, "store_flag", storeFlag);
    }

    public static String getUserCountry(Context context) {
        NewLoginData loginData = PreferenceConnector.getUserDataNew(context);
        if (loginData.getData() != null && loginData.getData().getCountry() != null && !loginData.getData().getCountry().isEmpty())
            return loginData.getData().getCountry();

        else
            return "";
    }

    public static String keyIsNavigation = "isNavigation";
    public static String keyShippingMessage = "shipping_message";
    public static String keyDiscountPercent = "discount_percent";
    public static String keyDiscountAppeared = "discount_appeared";

    public static String keyFirstSub = "first_sub";
    public static String keyLoginDialog = "loginDialog";

    public static String keyWebCheckout = "CheckWebCheckout";
    public static String keyReturningFromBaseLogin = "IsReturningFromBaseLogin";
    public static String keyReDirectBuyNow = "ReDirectBuyNow";
    public static String keyProductId = "ProductID";
    public static String keyProductName = "ProductNAme";

    public static ArrayList cachedList = new ArrayList();


    public static String getCurrentInnerStoreTemp(Context context) {
        String s = PreferenceConnector.getString2(context, "current.inner.store.temp", "AM");

        // A stored value that is empty or only whitespace also maps to "AM".
        if (s == null || s.trim().length() == 0) {
            return "AM";
        }
        // This second read is served from stringCache and returns the same value as the first.
        return PreferenceConnector.getString2(context, "current.inner.store.temp", "AM");
    }

    public static String getCurrentInnerStoreTempValue(Context context) {
        return PreferenceConnector.getString2(context, "current.inner.store.temp", "");
    }

    /**
     * Writes both keys, so the quote inner store always follows the temp inner store.
     */
    public static void setCurrentInnerStoreTemp(Context context, String curentStore) {
        PreferenceConnector.setString(context, "current.inner.store.temp", curentStore);
        // also stored as the quote inner store
        PreferenceConnector.setString(context, "quote_amazon_inner_store", curentStore);

    }


    /**
     * If deserialization throws, the empty list created above is returned.
     */
    public static ArrayList getSearchSubStore(Context context) {
        String compressedSubStores = PreferenceConnector.getString2(context, "search_sub_store", "");
        ArrayList subItems = new ArrayList();
        try {
            subItems = (ArrayList) ObjectSerializer.deserialize(compressedSubStores);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return subItems;
    }

    public static void setSearchSubStore(Context context, ArrayList items) {
        String subItems = "";
        try {
            subItems = ObjectSerializer.serialize(items);
        } catch (IOException e) {
            ExceptionUtils.logException(e);
        }
        PreferenceConnector.setString(context, "search_sub_store", subItems);
    }

    // Clears the in-memory string, boolean and long caches.
    public static void clearCaches() {
        // Only the string, boolean and long caches are reset. The cached user and coupon objects
        // are left as they are.
        stringCache = new HashMap();
        booleanCache = new HashMap();
        longCache = new HashMap();
    }

    public static String keyCountry = "country";
    public static String keyEmailVerified = "isEmailVerified";

    public static boolean isAmazonStoreSet(Context context) {
        // Both null and "" count as not set, because getAmazonStoreValue can return either.
        return PreferenceConnector.getAmazonStoreValue(context) != null && !PreferenceConnector.getAmazonStoreValue(context).equalsIgnoreCase("");
    }

    public static String getUserEmail(Context context) {
        if (PreferenceConnector.getUserDataNew(context) != null && PreferenceConnector.getUserDataNew(context).getData() != null && PreferenceConnector.getUserDataNew(context).getData().getEmail() != null)
            return PreferenceConnector.getUserDataNew(context).getData().getEmail();
        else
            return "";
    }


    public static String getUserMobile(Context context) {
        if (PreferenceConnector.getUserDataNew(context) != null && PreferenceConnector.getUserDataNew(context).getData() != null && PreferenceConnector.getUserDataNew(context).getData().getMobile() != null)
            return PreferenceConnector.getUserDataNew(context).getData().getMobile();
        else
            return "";
    }

    public static String getUserName(Context context) {
        if (PreferenceConnector.getUserDataNew(context) != null && PreferenceConnector.getUserDataNew(context).getData() != null && PreferenceConnector.getUserDataNew(context).getData().getUserName() != null)
            return PreferenceConnector.getUserDataNew(context).getData().getUserName();
        else
            return "";
    }

    public static Boolean isReferrerOlderThanThirtyDays(Activity activity) {
        // 720 hours = 30 days. This uses the same timestamp as the raw and third-party referrers.
        return millisToHours(System.currentTimeMillis() - PreferenceConnector.getInstallReferrerTime(activity)) >= 720;
    }

    public static Boolean isFacebookUtmExpired(Activity activity) {
        return millisToHours(System.currentTimeMillis() - PreferenceConnector.getFacebookUtmTime(activity)) >= 720;
    }

    public static Boolean isGoogleUtmExpired(Activity activity) {
        return millisToHours(System.currentTimeMillis() - PreferenceConnector.getGoogleUtmTime(activity)) >= 720;
    }

    /**
     * Appends every source that applies, in this order: third-party, temp, raw, Google, Facebook.
     * Only the raw, Google and Facebook parts get a comma before them, and only when text already
     * exists and neither side supplies one. For example, raw "a=1" plus Google "b=2" gives
     * "a=1,b=2".
     */
    public static String getCombinedReferrer(Activity activity) {
        StringBuilder combinedReferrer = new StringBuilder();
        // Holds the last source picked. It stays "utm_source=Direct" when no source applies.
        String referer = "utm_source=Direct";
        // Add Third-Party Install Referrer (fresh if not older than 30 days)
        if (getThirdPartyInstallReferrer(activity) != null && !isReferrerOlderThanThirtyDays(activity)) {
            referer = getThirdPartyInstallReferrer(activity);
            combinedReferrer.append(referer);
        }

        // Add Temporary Install Referrer (if exists)
        if (getTempInstallReferrer(activity) != null) {
            referer = getTempInstallReferrer(activity);
            combinedReferrer.append(referer);
        }

        // Add Raw Install Referrer (fresh if not older than 30 days)
        if (getRawInstallReferrer(activity) != null && !isReferrerOlderThanThirtyDays(activity)) {
            referer = getRawInstallReferrer(activity);
            if (!combinedReferrer.toString().equals("") && !referer.startsWith(",") && !combinedReferrer.toString().endsWith(",")) {
                combinedReferrer.append(",");
            }
            combinedReferrer.append(referer);
        }

        // Add Google Install Referrer (if not expired)
        if (getGoogleInstallReferrer(activity) != null && !isGoogleUtmExpired(activity)) {
            referer = getGoogleInstallReferrer(activity);
            if (!combinedReferrer.toString().equals("") && !referer.startsWith(",") && !combinedReferrer.toString().endsWith(",")) {
                combinedReferrer.append(",");
            }
            combinedReferrer.append(referer);
        }

        // Add Facebook Install Referrer (if not expired)
        if (getFacebookInstallReferrer(activity) != null && !isFacebookUtmExpired(activity)) {
            referer = getFacebookInstallReferrer(activity);
            LOG.logMessageWithTag("DL_TAG","fb install referrer > " + getFacebookInstallReferrer(activity));
            if (!combinedReferrer.toString().equals("") && !referer.startsWith(",") && !combinedReferrer.toString().endsWith(",")) {
                combinedReferrer.append(",");
            }
            combinedReferrer.append(referer);
        }
        // Combined text of 5 characters or fewer is dropped in favour of the last single referer.
        // For example, a combined "x=1" returns that last referer instead.
        if (combinedReferrer.length() > 5) {
            return combinedReferrer.toString();
        } else {
            return referer;
        }
    }



    public static boolean isChangeStoreRunning(Context context) {
        return PreferenceConnector.getBoolean2(context, "ischangestorerunning", false);
    }


    public static void setChangeStoreRunning(Context context, boolean value) {
        PreferenceConnector.saveBoolean(context, "ischangestorerunning", value);
    }

    public static String keyChangePassword = "changepassword";


    public static String getUserLanguageName(Context context) {
        return PreferenceConnector.getString2(context,"userLanguageName","English");
    }

    public static String keyIsAppIconChange = "is_app_icon_change";
    public static String keyWhatsappNumber = "whatsapp_number";

    public static String pendingRedirectStoreName = "";

    public static Boolean defaultTrueFlag = true;
    public static String keyNotificationCount = "notificationCount";
    public static int defaultZeroCount = 0;




    public static String keyWishListData = "PDataWishList";
    public static String keyRecommendData = "PDataRecommend";
    public static String keyCategoryData = "PDataCat";
    public static String keyCategoryMultipleData = "PDataCatMultiple";
    public static String keyBrandData = "PDataBrand";
    public static String keyBrandDataLower = "pDataBrand";
    public static String keyBrandNameData = "pDataBrandName";
    public static String keyCategoryNameData = "pDataCatName";
    public static String keyCartData = "PDataCart";
    public static String keyDealCategoryData = "PDataCategoryForDeal";
    public static String keyRecommendMultipleData = "PDataRecomendMultiple";
    public static String keySkuMultipleData = "PDataSkuMultiple";
    public static String keyCurrentWmId = "current_wm_id";
    public static String keyProductSkuWm = "product_sku_wm";
    public static String keyWmLastAssignAt = "wm_last_assign_at";
    public static String keyLastCategoryName = "last_category_name";
    public static String keyLastCategoryId = "last_category_id";
    public static String keyOneSearchDetail = "one_search_detail";

}
