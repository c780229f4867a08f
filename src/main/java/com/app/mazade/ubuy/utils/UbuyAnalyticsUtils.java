/*
 * Translates app analytics events and user data into the names and shapes the UbuyAnalytics
 * library receives. eventNameMap renames both event names and parameter keys; trackEvent and
 * trackEventWithValue copy the parameters under mapped keys and send either a mapped event or a
 * generic custom event. The user methods read saved login data and preferences through
 * PreferenceConnector, build a property map, and pass it to setUserProperties, logUserEvent or
 * both. Failures in the event paths and in age calculation are caught and handed to ExceptionUtils
 * instead of being thrown.
 */
package com.app.mazade.ubuy.utils;

import android.content.Context;

import com.app.mazade.ubuy.LanguegeCountaryActivity;
import com.app.mazade.ubuy.data.LoginData;
import com.app.ubuyanalytics.UbuyAnalytics;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class UbuyAnalyticsUtils {

    // Maps app event and parameter names to the names the analytics service expects
    public static HashMap<String, String> eventNameMap = new HashMap<>();

    static {
        // Event names: several app events share one service event, so category, search, deal,
        // vendor and brand views all arrive as analyticsProductSearchTracking and are told apart
        // only by their parameters.
        eventNameMap.put("category_viewed", "analyticsProductSearchTracking");
        eventNameMap.put("cart_viewed", "analyticsCartTracking");
        eventNameMap.put("search_viewed", "analyticsProductSearchTracking");
        eventNameMap.put("deal_viewed", "analyticsProductSearchTracking");
        eventNameMap.put("vendor_viewed", "analyticsProductSearchTracking");
        eventNameMap.put("brand_viewed", "analyticsProductSearchTracking");
        eventNameMap.put("product_added_to_cart", "analyticsAddToCartTracking");
        eventNameMap.put("product_added_to_wishlist", "analyticsAddToWishlistTracking");
        eventNameMap.put("product_viewed", "analyticsProductDetailTracking");
        eventNameMap.put("checkout_initiated", "analyticsStartCheckoutTracking");
        eventNameMap.put("remove_from_wish_list", "analyticsRemoveFromWishlistTracking");
        eventNameMap.put("remove_from_cart", "analyticsRemoveFromCartTracking");
        eventNameMap.put("analyticsScreenTracking", "analyticsScreenTracking");
        eventNameMap.put("analyticsOrderSuccessTracking", "analyticsOrderSuccessTracking");

        // Parameter keys: category here and the four *_name keys below all become search_keyword,
        // so a params object holding two of them keeps only the one copied last.
        eventNameMap.put("category", "search_keyword");
        eventNameMap.put("deep_link", "deep_link");

        eventNameMap.put("search_name", "search_keyword");
        eventNameMap.put("deal_name", "search_keyword");
        eventNameMap.put("vendor_name", "search_keyword");
        eventNameMap.put("brand_name", "search_keyword");

        // Product field keys; the price and currency entries are also looked up by
        // trackEventWithValue to name the fields it adds.
        eventNameMap.put("id", "product_id");
        eventNameMap.put("name", "product_name");
        eventNameMap.put("image_url", "product_image_path");
        eventNameMap.put("product_url", "product_detail_url");
        eventNameMap.put("price", "price");
        eventNameMap.put("currency", "price_currency");
        eventNameMap.put("qty", "product_quantity");
        eventNameMap.put("brand", "product_brand");
    }

    /**
     * Example: category_viewed with {"category":"shoes","qty":2} is sent as
     * analyticsProductSearchTracking with {"search_keyword":"shoes","product_quantity":2}; an
     * unmapped event name "x" with the same params is sent as analyticsCustomEventCreate with
     * {"event_label":"x","event_data":{...}}.
     */
    public static void trackEvent(Context context, String formattedEventName, JSONObject eventParams) {
        try {
            JSONObject modifiedJsonObject = new JSONObject();
            // eventParams needs at least one key: org.json's names() returns null for an empty
            // object, and the exception that follows is only logged, so no event is sent.
            JSONArray eventKeys = eventParams.names();
            for (int i = 0; i < eventKeys.length(); i++) {
                String keyString = eventKeys.getString(i);
                // Unmapped keys keep their own name, and opt copies each value with its original
                // JSON type.
                String newKey = eventNameMap.get(keyString);
                if (newKey == null) {
                    newKey = keyString;
                }
                modifiedJsonObject.put(newKey, eventParams.opt(keyString));
            }

            // The event name is looked up in the same map as the keys, so only names present there
            // avoid the custom-event wrapper.
            String eName = eventNameMap.get(formattedEventName);
            if (eName == null) {
                JSONObject eventLabelLogObject = new JSONObject();
                eventLabelLogObject.put("event_data", modifiedJsonObject);
                eventLabelLogObject.put("event_label", formattedEventName);

                UbuyAnalytics.getInstance(context).logEvent(eventLabelLogObject, "analyticsCustomEventCreate", context);
                return;
            }

            UbuyAnalytics.getInstance(context).logEvent(modifiedJsonObject, eName, context);

        } catch (Exception e) {
            // Any JSON or library error ends the call here; the caller is never told the event was
            // dropped.
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Same renaming and dispatch as trackEvent, plus a price and currency added after the copy
     * loop.
     */
    public static void trackEventWithValue(Context context, String formattedEventName, JSONObject eventParams,
                                           double price, String currencyId) {

        String keyString = "";
        String newKey = "";

        JSONObject modifiedJsonObject = new JSONObject();

        try {
            JSONArray eventKeys = eventParams.names();
            for (int i = 0; i < eventKeys.length(); i++) {
                keyString = eventKeys.getString(i);
                newKey = eventNameMap.get(keyString);
                if (newKey == null) {
                    newKey = keyString;
                }
                modifiedJsonObject.put(newKey, eventParams.opt(keyString));
            }
            // Written after the loop, so these overwrite any "price" or "currency" entry from
            // eventParams, which also lands on price and price_currency; for example params
            // {"price":5} with price 9.99 is sent as price 9.99.
            modifiedJsonObject.put(eventNameMap.get("price"), price);
            modifiedJsonObject.put(eventNameMap.get("currency"), currencyId);

            String eName = eventNameMap.get(formattedEventName);
            if (eName == null) {
                JSONObject eventLabelLogObject = new JSONObject();
                eventLabelLogObject.put("event_data", modifiedJsonObject);
                eventLabelLogObject.put("event_label", formattedEventName);

                UbuyAnalytics.getInstance(context).logEvent(eventLabelLogObject, "analyticsCustomEventCreate", context);
                return;
            }

            UbuyAnalytics.getInstance(context).logEvent(modifiedJsonObject, eName, context);
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Fills the given map in place with the current user's profile and pushes it as user
     * properties; a null map is replaced by a fresh one, and any caller-supplied key with the same
     * name is overwritten.
     */
    public static void trackUserProperties(Context context, HashMap<String, Object> userProperties) {

        if (userProperties == null)
            userProperties = new HashMap<>();

        LoginData loginData = PreferenceConnector.getUserData(context);
        userProperties.put("user_id",  PreferenceConnector.getUserId(context));
        userProperties.put("country_code", PreferenceConnector.getCountryCode(context.getApplicationContext()));
        userProperties.put("language_code", PreferenceConnector.getString2(context.getApplicationContext(), "userLanguage", "en"));
        userProperties.put("user_country", PreferenceConnector.getCountryName(context.getApplicationContext()));
        // The display language comes from LanguegeCountaryActivity.languageNames at the index
        // saved under userLanguageP, defaulting to index 0.
        userProperties.put("user_language", LanguegeCountaryActivity.languageNames[PreferenceConnector.getInt2(context
                .getApplicationContext(), "userLanguageP", 0)]);

                userProperties.put("website_id", PreferenceConnector.getString2(context, "website_id", "1"));
                userProperties.put("store_id", PreferenceConnector.getString2(context, "storeid", "1"));
                userProperties.put("user_email", loginData.getEmail());
                userProperties.put("user_mobile", loginData.getMobile());
        userProperties.put("user_name", loginData.getUserName());
        // A missing gender is sent as an empty string rather than null.
        if (loginData.getGender() != null)
            userProperties.put("user_gender", loginData.getGender());
        else
            userProperties.put("user_gender", "");
        // Age is computed from a yyyy-MM-dd birth date against today; if parsing or calculation
        // throws, only user_age is left out and the remaining properties are still sent.
        try {
            String dob = loginData.getDob();
            String userAge = DateFormats.getAge(DateFormats.parseDate("yyyy-MM-dd", dob), Calendar.getInstance());
            userProperties.put("user_age", userAge);
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
        userProperties.put("user_interest", "");

        UbuyAnalytics.getInstance(context).setUserProperties(context, userProperties);
    }

    /**
     * Builds a fresh profile map, sends it with setUserProperties, then reuses the same map as the
     * payload of a signup or login event.
     */
    public static void trackLogin(Context context, String loginType) {
        HashMap<String, Object> userProperties = new HashMap<>();

        LoginData loginData = PreferenceConnector.getUserData(context);

        userProperties.put("country_code", PreferenceConnector.getCountryCode(context.getApplicationContext()));
        userProperties.put("language_code", PreferenceConnector.getString2(context.getApplicationContext(), "userLanguage", "en"));
        userProperties.put("website_id", PreferenceConnector.getString2(context, "website_id", "1"));
        userProperties.put("store_id", PreferenceConnector.getString2(context, "storeid", "1"));
        userProperties.put("user_id", loginData.getUserId());
        userProperties.put("first_name", loginData.getFirstName());
        userProperties.put("last_name", loginData.getLastName());
        userProperties.put("email_id", loginData.getEmail());
        userProperties.put("phone_no", loginData.getMobile());
        userProperties.put("user_mobile", loginData.getMobile());
        userProperties.put("dob", loginData.getDob());
        userProperties.put("local_user_id", loginData.getLocalUserId());
        userProperties.put("it_user_id", loginData.getItUserId());
        userProperties.put("tech_user_id", loginData.getTechUserId());
        // Unlike trackUserProperties, a null gender is put as null here; HashMap accepts null
        // values.
        userProperties.put("user_gender", loginData.getGender());
        try {
            String dob = loginData.getDob();
            String userAge = DateFormats.getAge(DateFormats.parseDate("yyyy-MM-dd", dob), Calendar.getInstance());
            userProperties.put("user_age", userAge);
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
        userProperties.put("user_interest", "");

        UbuyAnalytics.getInstance(context).setUserProperties(context, userProperties);

        // loginType "register" in any case sends a signup event with fixed success values; any
        // other value, null included, sends a login event with that value as login_method. These
        // keys are added after setUserProperties was already called with this map.
        if (loginType != null && loginType.equalsIgnoreCase("register")) {
            userProperties.put("signup_status", "success");
            userProperties.put("signup_method", "onsite");
            userProperties.put("message", "success");
            UbuyAnalytics.getInstance(context).logUserEvent(userProperties, "analyticsUserSignupTracking", context);
        } else {
            userProperties.put("login_method", loginType);
            UbuyAnalytics.getInstance(context).logUserEvent(userProperties, "analyticsUserLoginTracking", context);
        }
    }

    /**
     * Sends only a logout event with identity, locale and store fields; unlike the login path it
     * sets no user properties and adds no gender or age.
     */
    public static void trackLogout(Context context) {
        HashMap<String, Object> userProperties = new HashMap<>();

        LoginData loginData = PreferenceConnector.getUserData(context);
        userProperties.put("user_id", PreferenceConnector.getUserId(context));
        userProperties.put("first_name", loginData.getFirstName());
        userProperties.put("last_name", loginData.getLastName());
        userProperties.put("email_id", loginData.getEmail());
        userProperties.put("phone_no", loginData.getMobile());
        userProperties.put("dob", loginData.getDob());

        userProperties.put("local_user_id", loginData.getLocalUserId());
        userProperties.put("it_user_id", loginData.getItUserId());
        userProperties.put("tech_user_id", loginData.getTechUserId());
        userProperties.put("country_code", PreferenceConnector.getCountryCode(context.getApplicationContext()));
        userProperties.put("language_code", PreferenceConnector.getString2(context.getApplicationContext(), "userLanguage", "en"));

        userProperties.put("website_id", PreferenceConnector.getString2(context, "website_id", "1"));
        userProperties.put("store_id", PreferenceConnector.getString2(context, "storeid", "1"));

        UbuyAnalytics.getInstance(context).logUserEvent(userProperties, "analyticsUserLogoutTracking", context);

    }
}
