/*
 * Keeps the app's settings and signed-in user state in the private "appPref" SharedPreferences
 * file, with product lists in a second file named "your_prefs_name". Reads and writes go through
 * getAppPreferences and getEditor, which hold one SharedPreferences handle and one Editor for the
 * whole process. Strings, booleans and longs also pass through getString2/setString,
 * getBoolean2/saveBoolean and getLong2/saveLong, which put static HashMap caches in front of the
 * file so repeated reads skip it. Login, coupon and sub-store objects become strings through
 * ObjectSerializer, while home data, product lists and the change models go through Gson. The
 * referrer methods pick or join attribution strings from several stored sources according to their
 * age.
 */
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
 * Every member except the constructor and the context field is static, so all callers share one
 * preferences handle, one editor, the caches and the screen-state fields below for the life of the
 * process.
 */
public class PreferenceConnector {

    /**
     * In-memory copies of the last old-format user, new-format user and coupon. The getters return
     * these before they touch storage, and the save methods set them. A stale object here
     * therefore hides what is stored until another save or clearUserData replaces it.
     */
    public static LoginData loginDataCache;
    public static NewLoginData newLoginDataCache;
    public static CouponData couponDataCache;

    /**
     * keySaveTotalAmount has the same text as CART_TOTAL further down, so both names address one
     * stored entry.
     */
    public static String keyInstallUrl = "is_install_url";
    public static String keyFirstOrder = "is_first_order";
    public static String keyLoginRequireAddToCart = "login_require_add_to_cart";
    public static String keyLoginRequireCheckout = "login_require_checkout";
    public static String keySaveTotalAmount = "saveTotalAmount";

    /**
     * Set by getAppPreferences from whichever Context asks first. Every later call returns this
     * handle and ignores its own Context.
     */
    public static SharedPreferences sharedPreferences = null;
    /**
     * One Editor shared by every writer that calls getEditor. Puts from all callers build up on
     * this one object, so a commit or apply by any method also writes whatever another caller has
     * put but not yet committed.
     */
    public static SharedPreferences.Editor preferencesEditor = null;
    /**
     * Set by the constructor. The static methods never read it and take a Context argument
     * instead.
     */
    public Context context;

    /**
     * Raw-typed caches keyed by preference key. A key enters on a write (setString, saveBoolean,
     * saveLong) or on its first read, and it stays until clearCaches replaces the maps. saveInt,
     * saveFloat, saveStringMap and the Gson writers bypass the caches.
     */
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

    /**
     * Only stores the Context. No preference is read here, and the static calls work without any
     * instance.
     */
    public PreferenceConnector(Context context) {
        this.context = context;
    }

    /**
     * Opens the private "appPref" file on the first call and returns the same handle afterwards.
     * saveHomeDataModel and getHomeDataModel open the same file by name on their own, and
     * clearPreferences empties it.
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
     * Creates the shared Editor once from getAppPreferences and returns that same object on every
     * later call.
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
     * Writes synchronously with commit and adds no cache entry. That matches getInt2, which always
     * reads the file.
     */
    public static void saveInt(Context context, String key, int ref) {
        getEditor(context).putInt(key, ref).commit();
    }

    /**
     * Updates longCache before the commit, so getLong2 sees the new value at once, whatever
     * default a later caller passes.
     */
    public static void saveLong(Context context, String key, long ref) {
        longCache.put(key, ref);
        getEditor(context).putLong(key, ref).commit();
    }

    /**
     * Like saveInt: the write is synchronous and uncached, and getFloat2 reads the file each time.
     */
    public static void saveFloat(Context context, String key, float ref) {
        getEditor(context).putFloat(key, ref).commit();
    }

    /**
     * Stores each map entry as its own string preference named pre + "_" + key. For example, pre
     * "store_data" with {"a":"1"} stores "1" under "store_data_a". Values must be Strings because
     * of the entry type used here. The write uses apply and leaves stringCache untouched, so
     * getString2 on such a key may still return an older cached value.
     */
    public static void saveStringMap(Context context, String pre, HashMap map){
        SharedPreferences.Editor editor;
        editor = PreferenceConnector.getEditor(context);
        Set<Map.Entry<String, String>> entrySet = map.entrySet();
        for(Map.Entry<String, String> entry : entrySet)
            editor.putString(pre + "_" + entry.getKey(), entry.getValue());
        editor.apply();
    }

    // Removes every key stored with the given prefix by saveStringMap
    public static void removeStringMap(Context context, String pre) {
        // Uses its own Editor rather than the shared one. It scans every stored key, removes those
        // that start with pre + "_", then commits. With pre "store_data" it deletes "store_data_a"
        // and also "store_data_old_x", since any key with that start matches. Cached string values
        // stay as they were.
        SharedPreferences prefs = PreferenceConnector.getAppPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith(pre + "_")) {
                editor.remove(key);
            }
        }
        editor.commit();
    }

    /**
     * Reads from the separate "your_prefs_name" file, not from "appPref", so clearPreferences and
     * clearAll leave these lists in place. A missing key gives null. The TypeToken keeps Products
     * as the element type when Gson rebuilds the list.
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

    /**
     * Writes the list as Gson JSON into "your_prefs_name" with a fresh Editor and apply.
     * getStoredProducts with the same key reads it back. Nothing is cached in memory.
     */
    public static void saveStoredProducts(Context context, String key, ArrayList list) {
        SharedPreferences.Editor editor = context.getSharedPreferences("your_prefs_name", Context.MODE_PRIVATE).edit();
        editor.putString(key, new Gson().toJson(list));
        editor.apply();
    }

    /**
     * Parses the JSON stored under key in "appPref" into RecentProductItem objects. With nothing
     * stored, Gson is handed null and returns null, so callers must handle a null list.
     */
    public static ArrayList getRecentProducts(Context context, String key) {
        SharedPreferences prefs = PreferenceConnector.getAppPreferences(context);
        Type type = new TypeToken<ArrayList<RecentProductItem>>() {}.getType();
        return new Gson().fromJson(prefs.getString(key, null), type);
    }

    /**
     * Goes through the shared editor with apply and no cache, so getRecentProducts always re-reads
     * the file.
     */
    public static void saveRecentProducts(Context context, String key, ArrayList list) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(key, new Gson().toJson(list));
        editor.apply();
    }

    /**
     * An empty string is ignored, so any earlier stored model stays in place. data must not be
     * null, because isEmpty is called on it. The text is stored as given and only parsed on read.
     */
    public static void saveCdChangeData(Context context, String data) {
        if (!data.isEmpty()) {
            SharedPreferences.Editor editor = getEditor(context);
            editor.putString("cd_change_data", data);
            editor.apply();
        }
    }

    /**
     * Parses the stored text into a CDReplaceModel, and Gson returns null when nothing is stored.
     * Unlike getEventChangeData, a parse failure here is not caught and reaches the caller.
     */
    public static CDReplaceModel getCdChangeData(Context context) {
        SharedPreferences prefs = PreferenceConnector.getAppPreferences(context);
        Gson gson = new Gson();
        String modelString = prefs.getString("cd_change_data", null);
        return gson.fromJson(modelString, new TypeToken<CDReplaceModel>() {
        }.getType());
    }

    /**
     * Same rule as saveCdChangeData: empty text keeps the previous value, and null text throws.
     */
    public static void saveEventChangeData(Context context, String data) {
        if (!data.isEmpty()) {
            SharedPreferences.Editor editor = getEditor(context);
            editor.putString("event_change_data", data);
            editor.apply();
        }
    }

    /**
     * Returns null both when nothing is stored and when parsing throws. In the second case the
     * stack trace is printed.
     */
    public static EventChangeModel getEventChangeData(Context context) {
        SharedPreferences prefs = PreferenceConnector.getAppPreferences(context);
        String json = prefs.getString("event_change_data", null);
        if (json == null) return null; // Return null if no data exists

        try {
            Gson gson = new Gson();
            return gson.fromJson(json, EventChangeModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Opens "appPref" by name with a fresh Editor instead of the shared one. Because the write
     * uses apply, the JSON reaches the disk some time after this returns.
     */
    public static void saveHomeDataModel(Context context, BaseData baseData) {
        SharedPreferences sharedPref = context.getSharedPreferences("appPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        Gson gson = new Gson();
        String json = gson.toJson(baseData); // Convert BaseData object to JSON
        editor.putString("home_data_model", json); // Save JSON in SharedPreferences
        editor.apply();
    }

    /**
     * Parses with the type BaseData<HomeData>, so the payload comes back as HomeData even though
     * saveHomeDataModel took a raw BaseData.
     */
    public static BaseData getHomeDataModel(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("appPref", Context.MODE_PRIVATE);
        String json = sharedPref.getString("home_data_model", null); // Retrieve JSON from SharedPreferences
        if (json != null) {
            Gson gson = new Gson();
            return gson.fromJson(json, new TypeToken<BaseData<HomeData>>(){}.getType()); // Convert JSON back to BaseData object
        }
        return null; // Return null if no data found
    }

    /**
     * The raw referrer. getInstallReferrer, setInstallReferrerParams and getCombinedReferrer
     * consider it after the third-party and temp values.
     */
    public static void setInstallReferrer(String referrer, Activity activity) {
        PreferenceConnector.setString(activity, "app.install.referrer", referrer);
    }

    /**
     * The default is null, and getString2 treats a cached null as a miss, so each call reads the
     * file until a referrer is set.
     */
    public static String getRawInstallReferrer(Activity activity) {
        return PreferenceConnector.getString2(activity, "app.install.referrer", null);
    }

    /**
     * Takes the first match and measures every age from getInstallReferrerTime. Example:
     * third-party and raw stored, no temp, first-order false, referrer time 300 hours ago. Since
     * 300 >= 240 the third-party value is skipped, and since 300 < 720 the raw value is returned.
     * With no time stored the time reads as 0, so both age checks count as expired.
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
     * A non-null login is cached and stored as an ObjectSerializer string. If serializing throws,
     * the cache still holds the object while "" is stored, so memory and storage differ until the
     * next save. A null argument stores "" but keeps loginDataCache. getUserData then goes on
     * returning the old object until clearUserData runs or another login is saved.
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
            setString(context, "user_data", "");
        }
    }

    /**
     * Never returns null. A cached object wins; otherwise the "user_data" string is deserialized.
     * An empty value, a non-LoginData result or an exception each give a new empty LoginData. The
     * result is always cached, so a failed read is not retried until the cache is replaced.
     */
    public static LoginData getUserData(Context context) {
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
        PreferenceConnector.loginDataCache = shopperData;
        return PreferenceConnector.loginDataCache;
    }

    /**
     * Caches the object before serializing it. The object is therefore visible in memory even when
     * serialization fails and "" is stored.
     */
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
     * The cache is used only when it holds data with a non-null cid, so a signed-out or default
     * object makes every call re-read "user_data_new". Deserializing tries
     * ObjectSerializer.deserialize, then deserializeFallback after any exception. An empty string,
     * a wrong type or two failures all give NewLoginData(false, "", null,
     * NLoginData.createDefault()). The result is never null and is always cached.
     */
    public static NewLoginData getUserDataNew(Context context) {
        if (PreferenceConnector.newLoginDataCache != null && PreferenceConnector.newLoginDataCache.getData() != null
                && PreferenceConnector.newLoginDataCache.getData().getCid() != null) {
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
                    shopperData = new NewLoginData(false, "", null, NLoginData.createDefault());
                }
            } catch (Exception e) {
                Log.i("isLogin", "getUserDataNew Exception > " + e.getMessage());
                try {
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
        PreferenceConnector.newLoginDataCache = shopperData;
        return PreferenceConnector.newLoginDataCache;
    }

    /**
     * Puts country into the user's NLoginData and saves the whole object. getUserDataNew never
     * returns null, but its data can be null. In that case a default NLoginData carries the
     * country, and a new NewLoginData copies error, code and msg from the old one.
     */
    public static void setLoginDataValue(Context context, String country) {
        NewLoginData items = null;
        items = PreferenceConnector.getUserDataNew(context);
        NLoginData userData;
        if (items.getData() == null) {
            userData = NLoginData.createDefault();
            userData.setCountry(country);
            items = new NewLoginData(items.getError(), items.getCode(), items.getMsg(), userData);
        } else {
            userData = items.getData();
            userData.setCountry(country);
        }
        PreferenceConnector.saveUserDataNew(context, items);
    }

    /**
     * Caches the coupon before serializing it. If serialization throws, "" is stored while the
     * cache keeps the object.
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
     * Replaces both login caches with fresh objects rather than null, so the next getUserData
     * returns an empty LoginData without reading storage. setString then blanks both stored
     * strings and also puts "" into stringCache.
     */
    public static void clearUserData(Context context) {
        loginDataCache = new LoginData();
        newLoginDataCache = NewLoginData.logout();
        PreferenceConnector.setString(context, "user_data", "");
        PreferenceConnector.setString(context, "user_data_new", "");
    }

    /**
     * Caches first, then commits synchronously through the shared editor, so the value is readable
     * from stringCache even if commit fails. A null value is cached as null, which getString2
     * treats as a miss.
     */
    public static void setString(Context context, String key, String data) {
        stringCache.put(key, data);
        getEditor(context).putString(key, data).commit();
    }

    /**
     * A non-null cache entry wins. Otherwise the file is read with this caller's default, and that
     * result, default included, is cached. Example: with "store_code" absent, getStoreCode caches
     * "" first, and a later getSelectedStore, whose default is null, then gets "". This lasts
     * until setString or clearCaches changes the entry.
     */
    public static String getString2(Context context, String key, String defaultVale) {
        if (stringCache.get(key) != null) {
            return (String) stringCache.get(key);
        }
        String value = getAppPreferences(context).getString(key, defaultVale);
        stringCache.put(key, value);
        return value;
    }

    /**
     * Caches before a synchronous commit, the same pattern as setString.
     */
    public static void saveBoolean(Context context, String key, boolean data) {
        booleanCache.put(key, data);
        getEditor(context).putBoolean(key, data).commit();
    }

    /**
     * Same caching rule as getString2, and a boolean default is never null, so it is always kept.
     * For example, getBoolean2(ctx, "amazon", true) on an absent key caches true. A later call
     * with default false then still returns true.
     */
    public static boolean getBoolean2(Context context, String key, boolean defaultVale) {
        if (booleanCache.get(key) != null) {
            return ((boolean) booleanCache.get(key));
        }
        boolean value = getAppPreferences(context).getBoolean(key, defaultVale);
        booleanCache.put(key, value);
        return value;
    }

    /**
     * No cache: each call reads the file with the caller's default.
     */
    public static float getFloat2(Context context, String key, float defaultVale) {
        return getAppPreferences(context).getFloat(key, defaultVale);
    }

    /**
     * No cache, like getFloat2; saveInt writes straight to the file as well.
     */
    public static int getInt2(Context context, String key, int defaultVale) {
        return getAppPreferences(context).getInt(key, defaultVale);
    }

    /**
     * Same caching rule as getBoolean2. An absent key caches the first caller's default.
     */
    public static long getLong2(Context context, String key, long defaultVale) {
        if (longCache.get(key) != null) {
            return ((long) longCache.get(key));
        }
        long value = getAppPreferences(context).getLong(key, defaultVale);
        longCache.put(key, value);
        return value;
    }

    /**
     * With nothing stored, the default is the current time, and getLong2 caches it. Repeated calls
     * therefore return the moment of the first read until setLastHomePageUpdate stores a new time.
     */
    public static long getLastHomePageUpdate(Context context) {
        return PreferenceConnector.getLong2(context, "last.home.page.update", Calendar.getInstance().getTimeInMillis());
    }

    public static void setLastHomePageUpdate(Context context) {
        PreferenceConnector.saveLong(context, "last.home.page.update", Calendar.getInstance().getTimeInMillis());
    }

    /**
     * Same first-read caching as getLastHomePageUpdate, under "last.page.stores".
     */
    public static long getLastStoresPageUpdate(Context context) {
        return PreferenceConnector.getLong2(context, "last.page.stores", Calendar.getInstance().getTimeInMillis());
    }

    public static void setLastStoresPageUpdate(Context context) {
        PreferenceConnector.saveLong(context, "last.page.stores", Calendar.getInstance().getTimeInMillis());
    }

    /**
     * Writes two keys: "amazon_store", read by getAmazonStore and by the store branch of
     * getAmazonStoreValue, and "store_code".
     */
    public static void setAmazonStore(Context context, String amazonStoreId) {
        PreferenceConnector.setString(context, "amazon_store", amazonStoreId);
        saveStoreCode(context, amazonStoreId); // the one store the app is in, which getStoreCode reads
    }


    /**
     * Defaults to "US". When the "amazon" flag is false, that makes getAmazonStoreValue take the
     * it_userid branch.
     */
    public static String getAmazonStore(Context context) {
        return PreferenceConnector.getString2(context, "amazon_store", "US");
    }

    /**
     * With the "amazon" flag true, its default, this returns order_from_amazon_userid, else the
     * cid as text, else null. With the flag false the store decides: "US" gives it_userid, "UK"
     * gives tech_userid (either may be null), and any other store gives the cid. Cases that match
     * none of these fall through to "". For example, flag false, store "DE" and cid null return
     * "". getUserDataNew never returns null, so the outer check always passes.
     */
    public static String getAmazonStoreValue(Context context) {
        if (PreferenceConnector.getUserDataNew(context) != null && PreferenceConnector.getUserDataNew(context) != null) {
            if (PreferenceConnector.getBoolean2(context, "amazon", true)) {
                NewLoginData loginData = PreferenceConnector.getUserDataNew(context);
                if (loginData != null && loginData.getData() != null) {
                    if (loginData.getData().getOrder_from_amazon_userid() != null) {
                        return loginData.getData().getOrder_from_amazon_userid();
                    } else {
                        if (loginData.getData().getCid() != null) {
                            return String.valueOf(loginData.getData().getCid());
                        } else {
                            return null;
                        }
                    }
                }
            } else {
                NewLoginData loginData = PreferenceConnector.getUserDataNew(context);
                if (loginData != null && loginData.getData() != null) {
                    if (PreferenceConnector.getAmazonStore(context).equalsIgnoreCase("US")) {
                        return loginData.getData().getIt_userid();
                    } else if (PreferenceConnector.getAmazonStore(context).equalsIgnoreCase("UK")) {
                        return loginData.getData().getTech_userid();
                    } else {
                        if (loginData.getData().getCid() != null) {
                            return String.valueOf(loginData.getData().getCid());
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Matches type case-insensitively to "abroad", "it" or "tech" and returns that user id. Any
     * other type gives String.valueOf(cid), so a null cid comes back as the text "null". Returns
     * "" only when the data object is missing, and type must not be null.
     */
    public static String getStoreValueForType(Context context, String type) {
        if (PreferenceConnector.getUserDataNew(context) != null && PreferenceConnector.getUserDataNew(context).getData() != null) {
            if (type.equalsIgnoreCase("abroad"))
                return PreferenceConnector.getUserDataNew(context).getData().getOrder_from_amazon_userid();
            else if (type.equalsIgnoreCase("it"))
                return PreferenceConnector.getUserDataNew(context).getData().getIt_userid();
            else if (type.equalsIgnoreCase("tech"))
                return PreferenceConnector.getUserDataNew(context).getData().getTech_userid();
            else
                return String.valueOf(PreferenceConnector.getUserDataNew(context).getData().getCid());
        } else
            return "";
    }


    public static void setAmazonStoreFlag(Context context, String amazonFlag) {
        PreferenceConnector.setString(context, "amazon_store_flag", amazonFlag);
    }


    /**
     * The default is null, and getString2 does not keep a null result, so each call reads the file
     * while the key is unset.
     */
    public static String getLocalInventoryOtherStoreUrl(Context context) {
        return PreferenceConnector.getString2(context, "local.inventry.other.store.url", null);

    }


    public static void setGoogleInstallReferrer(String referrer, Activity activity) {
        PreferenceConnector.setString(activity, "app.install.referrer.google", referrer);
    }

    public static String getGoogleInstallReferrer(Activity activity) {
        return PreferenceConnector.getString2(activity, "app.install.referrer.google", null);
    }

    /**
     * Milliseconds since the epoch, which isGoogleUtmExpired compares with
     * System.currentTimeMillis.
     */
    public static void setGoogleUtmTime(long time, Activity activity) {
        PreferenceConnector.saveLong(activity, "app_google_utm_time", time);
    }

    /**
     * Returns 0 when unset, which makes isGoogleUtmExpired true.
     */
    public static long getGoogleUtmTime(Activity activity) {
        return PreferenceConnector.getLong2(activity, "app_google_utm_time", 0);
    }

    /**
     * The temp referrer has no age check, so once stored it wins over the raw value in
     * getInstallReferrer and setInstallReferrerParams.
     */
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

    /**
     * The one time from which isInstallReferrerExpired (240 hours) and
     * isReferrerOlderThanThirtyDays (720 hours) measure age. Third-party and raw referrers share
     * it.
     */
    public static void setInstallReferrerTime(long time, Activity activity) {
        PreferenceConnector.saveLong(activity, "app.install.referrer.time", time);
    }

    public static long getInstallReferrerTime(Activity activity) {
        return PreferenceConnector.getLong2(activity, "app.install.referrer.time", 0);
    }

    /**
     * Text form of the referrer time, passed unchanged as install_referrer_time by
     * setInstallReferrerParams and never parsed here.
     */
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

    /**
     * Epoch milliseconds for isFacebookUtmExpired. The Facebook referrer is checked against this
     * time, not against the install referrer time.
     */
    public static void setFacebookUtmTime(long time, Activity activity) {
        PreferenceConnector.saveLong(activity, "app_facebook_utm_time", time);
    }

    public static long getFacebookUtmTime(Activity activity) {
        return PreferenceConnector.getLong2(activity, "app_facebook_utm_time", 0);
    }

    /**
     * Same order as getInstallReferrer, but two cases differ. The raw referrer's age check uses
     * the 240-hour isInstallReferrerExpired instead of 30 days, and the fallback is "Direct".
     * Example: raw only, first-order false, referrer 300 hours old: the 240-hour check fails, so
     * "Direct" is sent. install_referrer_time is added in every case, as null when no GMT text is
     * stored.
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
        mRequestedServiceDataModel.putObject("install_referrer_time", getInstallReferrerTimeGmt(activity));
    }

    /**
     * 168 hours is seven days. millisToHours truncates, so 167 hours 59 minutes still counts as
     * under a week, and a time in the future gives false.
     */
    public static Boolean isOlderThanOneWeek(long timeMillis) {
        return millisToHours(System.currentTimeMillis() - timeMillis) >= 168;
    }

    /**
     * Integer division by 3,600,000 drops any part-hour: 7,199,999 ms gives 1. A negative input,
     * from a time in the future, gives zero or a negative count.
     */
    public static int millisToHours(long milliseconds) {
        return (int) (milliseconds / (1000 * 60 * 60));
    }

    /**
     * True once 240 hours, ten days, have passed since getInstallReferrerTime. With no time stored
     * that time is 0, so the result is true.
     */
    public static Boolean isInstallReferrerExpired(Activity activity) {
        return millisToHours(System.currentTimeMillis() - getInstallReferrerTime(activity)) >= 240;
    }


    /**
     * Empties "appPref" through its own Editor but leaves the static caches and user objects
     * alone. getString2 and the other cached readers keep returning old values until clearCaches
     * runs, and clearAll does both. "your_prefs_name" is not touched.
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
        // Defaults to lower-case "kw". getWebsiteCode falls back to this value when no website
        // code is stored.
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

    /**
     * Returns "" when the data is null or its country is null or empty. setQuoteId also writes
     * this field through setLoginDataValue.
     */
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

    /**
     * getCombinedReferrer and the other shown methods never read this list. cachedData below is
     * set to this same object, so both names see one set of contents.
     */
    public static ArrayList cachedList = new ArrayList();


    /**
     * Falls back to "AM" when the stored value is blank: "  " trims to length 0 and gives "AM".
     * The second getString2 call returns the value the first one cached.
     */
    public static String getCurrentInnerStoreTemp(Context context) {
        String s = PreferenceConnector.getString2(context, "current.inner.store.temp", "AM");

        if (s == null || s.trim().length() == 0) {
            return "AM";
        }
        return PreferenceConnector.getString2(context, "current.inner.store.temp", "AM");
    }

    /**
     * Reads the same key without the "AM" substitution. If getCurrentInnerStoreTemp read the
     * absent key first, "AM" is cached and is returned here too.
     */
    public static String getCurrentInnerStoreTempValue(Context context) {
        return PreferenceConnector.getString2(context, "current.inner.store.temp", "");
    }

    public static void setCurrentInnerStoreTemp(Context context, String curentStore) {
        PreferenceConnector.setString(context, "current.inner.store.temp", curentStore);
        // also stored as the quote inner store
        PreferenceConnector.setString(context, "quote_amazon_inner_store", curentStore);

    }


    /**
     * Any exception during deserialization is printed and leaves the empty list created above.
     * Otherwise the method returns whatever ObjectSerializer rebuilt.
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

    /**
     * If serialization throws, "" is stored under "search_sub_store".
     */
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
        // Assigns new maps instead of calling clear(), so any code holding a reference to an old
        // map keeps its contents. The login and coupon object caches are not affected.
        stringCache = new HashMap();
        booleanCache = new HashMap();
        longCache = new HashMap();
    }

    public static String keyCountry = "country";
    public static String keyEmailVerified = "isEmailVerified";

    /**
     * Calls getAmazonStoreValue twice and is true for any non-empty id. Both null and "" count as
     * unset.
     */
    public static boolean isAmazonStoreSet(Context context) {
        return PreferenceConnector.getAmazonStoreValue(context) != null && !PreferenceConnector.getAmazonStoreValue(context).equalsIgnoreCase("");
    }

    /**
     * Calls getUserDataNew up to four times. Each call returns the cached object when it has a cid
     * and otherwise re-reads storage.
     */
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
        if (PreferenceConnector.getUserDataNew(context) != null && PreferenceConnector.getUserDataNew(context).getData() != null && PreferenceConnector.getUserDataNew(context).getData().getName() != null)
            return PreferenceConnector.getUserDataNew(context).getData().getName();
        else
            return "";
    }

    /**
     * 720 hours is 30 days, measured from the same time that isInstallReferrerExpired uses.
     */
    public static Boolean isReferrerOlderThanThirtyDays(Activity activity) {
        return millisToHours(System.currentTimeMillis() - PreferenceConnector.getInstallReferrerTime(activity)) >= 720;
    }

    /**
     * Same 720-hour limit, measured from the Facebook UTM time. An unset time reads as 0 and so
     * counts as expired.
     */
    public static Boolean isFacebookUtmExpired(Activity activity) {
        return millisToHours(System.currentTimeMillis() - PreferenceConnector.getFacebookUtmTime(activity)) >= 720;
    }

    public static Boolean isGoogleUtmExpired(Activity activity) {
        return millisToHours(System.currentTimeMillis() - PreferenceConnector.getGoogleUtmTime(activity)) >= 720;
    }

    /**
     * Appends each fresh source in turn. A comma goes before the raw, Google and Facebook values
     * only when the builder already has text and neither side has a comma at the join. Third-party
     * and temp values are appended with no separator. Example: temp "utm_source=a" and Google
     * "gclid=b" give "utm_source=a,gclid=b". referer keeps the last value taken.
     */
    public static String getCombinedReferrer(Activity activity) {
        StringBuilder combinedReferrer = new StringBuilder();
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
        // A result of five characters or fewer is replaced by referer, the last source taken. When
        // no source was fresh the builder is empty, and "utm_source=Direct" is returned.
        if (combinedReferrer.length() > 5) {
            return combinedReferrer.toString();
        } else {
            return referer;
        }
    }



    /**
     * Stored through saveBoolean, so the value lives in booleanCache. A flag set true stays true
     * in memory after clearPreferences until it is set false or clearCaches runs.
     */
    public static boolean isChangeStoreRunning(Context context) {
        return PreferenceConnector.getBoolean2(context, "ischangestorerunning", false);
    }


    public static void setChangeStoreRunning(Context context, boolean value) {
        PreferenceConnector.saveBoolean(context, "ischangestorerunning", value);
    }

    public static String keyChangePassword = "changepassword";


    /**
     * Defaults to "English", independently of getLanguge's "userLanguage" key, which defaults to
     * "en".
     */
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
    /**
     * keyBrandData "PDataBrand" and keyBrandDataLower "pDataBrand" differ only in case. Preference
     * keys are case-sensitive, so they name two separate entries.
     */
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


    // Key names the callers use; where a key above already holds the value, they share it.
    public static final String CURRENT_WM_ID = "current_wm_id", workIdKey = CURRENT_WM_ID;
    public static final String WM_PRODUCT_SKU = "product_sku_wm", workSkuKey = WM_PRODUCT_SKU;
    public static final String workTimeKey = "wm_last_assign_at";
    public static final String lastCategoryIdKey = "last_category_id", lastCategoryNameKey = "last_category_name";
    /**
     * SHIPPING_MESSAGE, SHIPPING_DISCOUNT_PERCENT, DISCOUNT_APPEARED and FIRST_SUBTOTAL have the
     * same text as keyShippingMessage, keyDiscountPercent, keyDiscountAppeared and keyFirstSub, so
     * each pair addresses one stored value.
     */
    public static final String SHIPPING_MESSAGE = "shipping_message", shippingMessageKey = SHIPPING_MESSAGE;
    public static final String SHIPPING_DISCOUNT_PERCENT = "discount_percent", shippingPercentKey = SHIPPING_DISCOUNT_PERCENT;
    public static final String DISCOUNT_APPEARED = "discount_appeared", SHIPPING_DISCOUNT_APPEARED = DISCOUNT_APPEARED;
    public static final String FIRST_SUBTOTAL = "first_sub", SHIPPING_DISCOUNT_FIRST_SUBTOTAL = FIRST_SUBTOTAL;
    public static final String SHIPPING_DISCOUNT_AMOUNT = "shipping_discount_amount", SHIPPING_DISCOUNT_CODE = "shipping_discount_code";
    public static final String SHIPPING_DISCOUNT_LABEL = "shipping_discount_label", SHIPPING_DISCOUNT_MESSAGE = "shipping_discount_message";
    public static final String SHIPPING_DISCOUNT_TEXT = "shipping_discount_text", SHIPPING_PROGRESS = "shipping_progress";
    public static final String keyDiscountValue = "discount_value";
    public static final String WHATSAPP_NUMBER = "whatsapp_number", EMAIL_VERIFIED = "isEmailVerified";
    public static final String WEB_CHECKOUT = "CheckWebCheckout", checkoutTypeKey = WEB_CHECKOUT;
    public static final String LOGIN_REQUIRED_ADD_TO_CART = "login_require_add_to_cart", cartLoginKey = LOGIN_REQUIRED_ADD_TO_CART;
    public static final String LOGIN_REQUIRED_CHECKOUT = "login_require_checkout", CHECKOUT_LOGIN_REQUIRED = LOGIN_REQUIRED_CHECKOUT, checkoutLoginKey = LOGIN_REQUIRED_CHECKOUT;
    public static final String CHECKOUT_LOGIN_PROMPTED = "checkout_login_prompted", CHECKOUT_DONE = "checkout_done";
    /**
     * CART_TOTAL matches keySaveTotalAmount, and CART_ID is the key that setCartId writes.
     */
    public static final String CART_TOTAL = "saveTotalAmount", cartTotalKey = CART_TOTAL, CART_ID = "cart_id", CART_SUMMARY = "cart_summary";
    public static final String BUY_NOW_CLICKED = "ReDirectBuyNow", buyNowKey = BUY_NOW_CLICKED, FROM_CART = "from_cart";
    public static final String IS_LOGIN = "is_login", keyLoggedIn = IS_LOGIN, keyLoginState = "login_state";
    public static final String LOGIN_REDIRECT_FLAG = "IsReturningFromBaseLogin", keyLoginRedirect = LOGIN_REDIRECT_FLAG;
    public static final String LOGIN_SKIPPED = "login_skipped", KEY_LOGIN_SKIPPED = LOGIN_SKIPPED, skipLoginKey = LOGIN_SKIPPED;
    public static final String keyGoToCartAfterLogin = "go_to_cart_after_login", keyLoginAfterLogout = "login_after_logout";
    public static final String KEY_USER_ID = "user_id", IS_CUSTOMER = "is_customer", IS_VERIFIED_KEY = "is_verified";
    /**
     * IS_COUNTRY_SELECTED and COUNTRY_CHANGE_KEY have the text of keyIsNavigation.
     */
    public static final String IS_COUNTRY_SELECTED = "isNavigation", COUNTRY_CHANGE_KEY = IS_COUNTRY_SELECTED, FLAG_KEY = "flag";
    public static final String keyIconChange = "is_app_icon_change", AUTO_DARK_THEME_ENABLED = "auto_dark_theme_enabled";
    public static final String HOME_ITEM_COUNT = "home_item_count", HOME_SETTING = "home_setting", HOME_SETTING_EXTRA = "home_setting_extra";
    public static final String keyHomePreferenceValue = "home_preference_value", keyPrimaryConfig = "primary_config", keySecondaryConfig = "secondary_config";
    public static final String keySearchConfig = "search_config", keyStoreTheme = "store_theme", keyNoticeLink = "notice_link", keyNoticeText = "notice_text", keyPromoText = "promo_text";
    public static final String IOS_NEW_VERSION = "ios_new_version", NEW_PRODUCT_SCREEN = "new_product_screen", SHOW_ONE_SEARCH = "show_one_search";
    public static final String INTENT_EXTRA_URL = "intent_extra_url", LAST_ADDED_INFO = "last_added_info", LAST_ADDED_EXTRA = "last_added_extra";
    public static final String HSN_CODE_ID = "hsn_code_id", PRODUCT_NAME_HSN = "product_name_hsn";
    public static final String RESTRICTED_PRODUCT_ID = "restricted_product_id", RESTRICTED_PRODUCT_NAME = "restricted_product_name";
    public static final String SEARCH_KEYWORD = "search_keyword", SEARCH_CATEGORY_ID = "search_category_id", searchPrefKey = "search_pref";
    /**
     * UNREAD_NOTIFICATION_COUNT has the text of keyNotificationCount.
     */
    public static final String NOTIFICATION_ID = "notification_id", NOTIFICATION_SCHEDULED_TIME = "notification_scheduled_time", UNREAD_NOTIFICATION_COUNT = "notificationCount";
    public static final String PREF_USER_PROFILE_DATA = "user_profile_data", TOP_DEALS_TITLE_SUFFIX = "top_deals_title_suffix";
    public static final String STORE_DATA_PREFIX = "store_data";
    public static final String recentProductsKey = "recent_products";
    // Product lists kept by getProductList / saveProductList.
    public static final String WISHLIST_PRODUCTS = "PDataWishList", RECOMMENDED_PRODUCTS = "PDataRecommend", CATEGORY_PRODUCTS = "PDataCat";
    public static final String BRAND_PRODUCTS = "PDataBrand", CART_PRODUCTS = "PDataCart", DEAL_PRODUCTS = "PDataCategoryForDeal";
    public static final String RELATED_PRODUCTS = "PDataRelated", SEARCH_PRODUCTS = "PDataSearch", TOP_SELLER_PRODUCTS = "PDataTopSeller";
    public static final String RECOMMEND_KEYWORDS = "PDataRecomendMultiple", RECOMMEND_SKUS = "PDataSkuMultiple";
    /**
     * These two start with a lower-case p and match keyBrandNameData and keyCategoryNameData, not
     * the capitalised PData keys.
     */
    public static final String PERSONALIZED_BRAND = "pDataBrandName", PERSONALIZED_CATEGORY = "pDataCatName";
    public static final String PREF_DEALS_BY_CAT = "pref_deals_by_cat", PREF_FAVORITE_BY_BRAND = "pref_favorite_by_brand";
    public static final String LIST_CONTINUE_SHOPPING = "list_continue_shopping", LIST_DEALS_BY_CAT = "list_deals_by_cat", LIST_DEALS_FOR_YOU = "list_deals_for_you";
    public static final String LIST_FAVORITE_BY_BRAND = "list_favorite_by_brand", LIST_FROM_CODE_BITEM = "list_from_code_bitem", LIST_RELATED_MY_WISHLIST = "list_related_my_wishlist";
    public static final String LIST_TOP_DEALS_BY_BRAND = "list_top_deals_by_brand", LIST_VIEWED_NOT_BOUGHT = "list_viewed_not_bought";

    // Process-wide screen state that the screens set and read (not persisted).
    public static String activitySlug = "", addressBookSource = "", addressSource = "", addressType = "", categoryViewType = "";
    public static String checkoutSource = "", checkoutState = "", checkoutStatus = "", eventSource, eventSubSource, keyIsGiftSearch = "";
    public static String lastClickedArea = "", lastClickedType = "", lastProductSelection = "", lastSearchTag = "";
    public static String loginAction = "", loginActionTag = "", loginFromScreen, loginScreen = "", loginScreenName, loginSource = "";
    public static String loginSourceName, loginSourceScreen, loginType = "", openSource = "", openedFrom = "", pageSource = "";
    public static String pendingNavigation = "", pendingSearchHeading = "", pendingStoreName = "", productSource = "";
    public static String redirectFrom = "", redirectionType = "", searchScreen = "", searchSource = "", searchType = "";
    public static String selectedWarranty = "", sessionCode = "", sessionToken = "", signupType, source1 = "", sourcePage = "", sourceScreen = "";
    /**
     * userType copies defaultUserType, "guest", when the class is initialized. Assigning
     * defaultUserType later does not change userType.
     */
    public static String userType = defaultUserType, utmSource = "", utmSourceOverride = "";
    public static String warrantyDuration = "", warrantyEngYear = "", warrantyPlanId = "", warrantyPlanName = "", warrantyProvider = "", warrantyTitle = "", warrantyYear = "";
    public static boolean basicWarranty, plusWarranty, platinumWarranty, isBasicWarranty, isPlusWarranty, isPlatinumWarranty;
    public static boolean isBasicPlanSelected, isPlusPlanSelected, isPlatinumPlanSelected, isB2B, isBestSeller;
    /**
     * trackingEnabled starts true. The booleans without an initializer start false, and the
     * numeric fields start at zero, as for any static field.
     */
    public static boolean isSessionActive, isSessionSynced, isSessionVerified, hasOrderErrorCode, skipCartRefresh, trackingEnabled = true;
    public static boolean warrantyAdded, warrantyApplied, warrantySelected;
    public static int cartCount, sessionCount, warrantyCount, warrantyPlanPosition;
    public static double selectedWarrantyCost, sessionAmount, warrantyCost, warrantyPlanPrice;
    /**
     * Refers to the same list object as cachedList, not a copy.
     */
    public static ArrayList cachedData = cachedList;

    // The same reads and writes under the names the callers use.
    public static String readString(Context context, String key, String defaultValue) { return getString2(context, key, defaultValue); }
    public static String getString(Context context, String key, String defaultValue) { return getString2(context, key, defaultValue); }
    public static void saveString(Context context, String key, String value) { setString(context, key, value); }
    public static void putString(Context context, String key, String value) { setString(context, key, value); }
    public static void writeString(Context context, String key, String value) { setString(context, key, value); }
    /**
     * Stores a string under whatever key the caller passes. Nothing here ties the key to a
     * language entry.
     */
    public static void saveUserLanguageIndex(Context context, String key, String value) { setString(context, key, value); }
    public static boolean readBoolean(Context context, String key, boolean defaultValue) { return getBoolean2(context, key, defaultValue); }
    public static boolean getBoolean(Context context, String key, boolean defaultValue) { return getBoolean2(context, key, defaultValue); }
    public static void writeBoolean(Context context, String key, boolean value) { saveBoolean(context, key, value); }
    public static void putBoolean(Context context, String key, boolean value) { saveBoolean(context, key, value); }
    public static void writeFlag(Context context, String key, boolean value) { saveBoolean(context, key, value); }
    /**
     * The int and float aliases read the file every time, while the string, boolean and long
     * aliases go through the caches.
     */
    public static int readInteger(Context context, String key, int defaultValue) { return getInt2(context, key, defaultValue); }
    public static int getInt(Context context, String key, int defaultValue) { return getInt2(context, key, defaultValue); }
    public static void putInt(Context context, String key, int value) { saveInt(context, key, value); }
    public static long readLong(Context context, String key, long defaultValue) { return getLong2(context, key, defaultValue); }
    public static void putLong(Context context, String key, long value) { saveLong(context, key, value); }
    public static float getFloat(Context context, String key, float defaultValue) { return getFloat2(context, key, defaultValue); }
    public static void writeFloat(Context context, String key, float value) { saveFloat(context, key, value); }

    /**
     * Reads "your_prefs_name", the same file writeObject writes, whereas getRecentProducts reads
     * "appPref".
     */
    public static ArrayList<Products> getProductList(Context context, String key) { return getStoredProducts(context, key); }
    public static void writeObject(Context context, String key, ArrayList list) { saveStoredProducts(context, key, list); }

    /** Adds the value to the comma-separated list under key, once, newest first. */
    public static void putMap(Context context, String key, String value) {
        // Example: stored "b,a,c" and value "A" give "A,b,c", because the old "a" matches ignoring
        // case and is dropped. An empty store splits into one empty item, which is skipped,
        // leaving just "A".
        String old = getString2(context, key, "");
        StringBuilder joined = new StringBuilder(value);
        for (String item : old.split(",")) {
            if (!item.isEmpty() && !item.equalsIgnoreCase(value)) joined.append(",").append(item);
        }
        setString(context, key, joined.toString());
    }


    // Logged-in user.
    public static LoginData getLoginData(Context context) { return getUserData(context); }
    public static void setLoginData(Context context, LoginData loginData) { saveUserData(context, loginData); }

    /** The login data kept from before the current sign-in; null when none was kept. */
    public static LoginData getOldLoginData(Context context) {
        // Unlike getUserData, any failure or wrong type gives null rather than an empty LoginData,
        // and nothing is put into loginDataCache.
        try {
            Object object = ObjectSerializer.deserialize(getString2(context, "old_user_data", ""));
            return object instanceof LoginData ? (LoginData) object : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveOldLoginData(Context context, LoginData loginData) {
        String serialized = "";
        try {
            // A null login, or a failed serialization, stores "".
            if (loginData != null) serialized = ObjectSerializer.serialize(loginData);
        } catch (IOException e) {
            ExceptionUtils.logException(e);
        }
        setString(context, "old_user_data", serialized);
    }

    /** The customer id of the signed-in user, or "" when nobody is signed in. */
    public static String getUserId(Context context) {
        // The new-format cid is used first, and the older LoginData cid only when it is absent.
        // getUserDataNew and getUserData never return null, so only the nested values need checks.
        NewLoginData loginData = getUserDataNew(context);
        if (loginData.getData() != null && loginData.getData().getCid() != null) {
            return String.valueOf(loginData.getData().getCid());
        }
        String cid = getUserData(context).getCid();
        return cid != null ? cid : "";
    }

    public static String getCustomerId(Context context) { return getUserId(context); }
    /**
     * A cid from either login format counts as signed in.
     */
    public static boolean isLoggedIn(Context context) { return !getUserId(context).isEmpty(); }
    public static String getEmail(Context context) { return getUserEmail(context); }
    /**
     * login_token may be null. After clearUserData, getUserData returns an empty LoginData from
     * its cache.
     */
    public static String getUserToken(Context context) { return getUserData(context).login_token; }
    public static String getFullName(Context context) { return getUserData(context).getFullName(); }

    public static String getUserFirstName(Context context) {
        NewLoginData loginData = getUserDataNew(context);
        return loginData.getData() != null && loginData.getData().getFirstname() != null ? loginData.getData().getFirstname() : "";
    }

    /** Forgets the signed-in user and the cart that belongs to them. */
    public static void clearSession(Context context) {
        // setQuoteId first saves the login data with "" in its country field. clearUserData then
        // blanks both stored login strings, so storage ends in the cleared state.
        setQuoteId(context, "");
        clearUserData(context);
    }


    /**
     * The order matters. clearPreferences empties the file, clearCaches drops in-memory values
     * that would otherwise outlive it, and clearUserData then writes "" for both login keys and
     * resets the login objects. The coupon cache and "your_prefs_name" stay as they are.
     */
    public static void clearAll(Context context) {
        clearPreferences(context);
        clearCaches();
        clearUserData(context);
    }

    /**
     * A cached coupon wins. Otherwise the stored string is deserialized and kept only if it is a
     * CouponData; if not, null is returned and the next call reads storage again.
     */
    public static CouponData getCouponData(Context context) {
        if (couponDataCache != null) return couponDataCache;
        try {
            Object object = ObjectSerializer.deserialize(getString2(context, "coupon.data", ""));
            if (object instanceof CouponData) couponDataCache = (CouponData) object;
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
        return couponDataCache;
    }

    // Cart.
    public static String getQuoteId(Context context) { return getUserCountry(context); }
    public static void setQuoteId(Context context, String quoteId) { setLoginDataValue(context, quoteId); }
    public static void setCartId(Context context, String cartId) { setString(context, CART_ID, cartId); }
    /**
     * cart_count is an int, so it skips the caches. saveCartItemsCount performs the same write.
     */
    public static void setCartCount(Context context, int count) { saveInt(context, "cart_count", count); }
    public static void saveCartItemsCount(Context context, int count) { setCartCount(context, count); }
    public static String getSavedCard(Context context) { return getString2(context, "saved_card", ""); }

    // Store, website and country.
    public static String getStoreCode(Context context) { return getString2(context, "store_code", ""); }
    public static String getCode(Context context) { return getStoreCode(context); }
    public static String getSelectedStore(Context context) { return getString2(context, "store_code", null); }
    public static void saveStoreCode(Context context, String code) { setString(context, "store_code", code); }
    public static String getStoreName(Context context) { return getString2(context, "store_name", ""); }
    public static void setStoreName(Context context, String name) { setString(context, "store_name", name); }
    /**
     * Defaults to upper-case "KW", while country_id defaults to lower-case "kw".
     */
    public static String getCountryCode(Context context) { return getString2(context, "country_code", "KW"); }
    public static void setCountryCode(Context context, String code) { setString(context, "country_code", code); }
    public static String getCountry(Context context) { return getString2(context, keyCountry, ""); }
    public static String getDefaultCountry(Context context) { return getString2(context, "default_country", ""); }
    public static String getDefaultCity(Context context) { return getString2(context, "default_city", ""); }
    /** The chosen country's website: the first run stores the country under country_id and no website_code. */
    public static String getWebsiteCode(Context context) {
        // Example: with no website_code stored the read gives "", so the country_id value is
        // returned, or "kw" when that is unset too.
        String code = getString2(context, "website_code", "");
        return code.isEmpty() ? getCountryId(context) : code;
    }
    public static void setWebsiteCode(Context context, String code) { setString(context, "website_code", code); }
    public static void setWebsiteStore(Context context, String code) { setString(context, "default_store_code", code); }
    public static void setLocalStoreCode(Context context, String code) { setString(context, "local_store_code", code); }
    public static void setLocalStoreType(Context context, String type) { setString(context, "local_store_type", type); }
    /**
     * Writes the same key as setCurrentInnerStoreTemp but leaves quote_amazon_inner_store
     * unchanged.
     */
    public static void setCurrentInnerStoreTempValue(Context context, String store) { setString(context, "current.inner.store.temp", store); }
    public static String getFlagUrl(Context context) { return getString2(context, "flag_url", null); }
    public static void saveSettingsData(String data, Context context) { setString(context, "settings_data", data); }
    /**
     * lastCategoryIdKey and lastCategoryNameKey have the same text as keyLastCategoryId and
     * keyLastCategoryName, so both sets of names address these entries.
     */
    public static void setSelectedCategoryId(Context context, String id) { setString(context, lastCategoryIdKey, id); }
    public static void setSelectedCategoryName(Context context, String name) { setString(context, lastCategoryNameKey, name); }
    public static void setFirstLaunch(Context context, boolean value) { saveBoolean(context, "first_launch", value); }

    // Language and formats.
    public static String getLanguge(Context context) { return getString2(context, "userLanguage", "en"); }
    public static String getLanguageName(Context context) { return getUserLanguageName(context); }
    public static String getToolbarTitle(Context context) { return getString2(context, "toolbar_title", ""); }
    public static String getToolbarSubtitle(Context context) { return getString2(context, "toolbar_subtitle", ""); }

    // Home page cache.

    // Referrers.

    /** Starts from what is stored: the in-memory caches are dropped. */
    public static void initialize() { clearCaches(); }

    
    /**
     * Overload of putMap. A HashMap argument spreads its entries over prefixed keys through
     * saveStringMap, while a String value joins the comma list. The static type of the third
     * argument decides which one runs.
     */
    public static void putMap(Context context, String key, HashMap map) { saveStringMap(context, key, map); }
}
