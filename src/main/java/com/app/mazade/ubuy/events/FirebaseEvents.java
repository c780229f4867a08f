/*
 * Sends app events to Firebase. Each bundle is stamped with the user's type, country, language,
 * email, store, a fixed app version and a UTC timestamp before it goes to FirebaseTracking. The
 * two track helpers build the parameters for one event each. trackProductShare feeds both the
 * Firebase path and the separate UbAnalyticsEvent pipeline, while trackLanguageChange uses only
 * the latter. Every method catches its own exceptions and only logs them, so callers never receive
 * one.
 */
package com.app.mazade.ubuy.events;

import android.content.Context;
import android.os.Bundle;

import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.FirebaseTracking;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.PreferenceConnector;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public abstract class FirebaseEvents {
    /**
     * Changes the caller's bundle in place, and any key the caller already set under one of the
     * added names is overwritten. A null bundle or any other failure is caught and logged, and
     * then nothing is sent.
     */
    public static void sendFirebaseEvent(Context context, String eventName, Bundle bundle) {
        try {
            if (PreferenceConnector.isAmazonStoreSet(context)) {
                bundle.putString("user_type", "registered");
            } else {
                bundle.putString("user_type", "guest");
            }

            // The pattern gives an English three-letter month, no space after the comma, and a
            // 12-hour clock with an AM/PM marker. It differs from the created_at pattern in
            // UbAnalyticsEvent.
            SimpleDateFormat signedDf = new SimpleDateFormat("MMM dd,yyyy hh:mm:ss a", Locale.ENGLISH);
            signedDf.setTimeZone(TimeZone.getTimeZone("UTC"));

            String formattedDate = signedDf.format(new Date(System.currentTimeMillis()));


            bundle.putString("country_name", PreferenceConnector.getCountryName(context));
            bundle.putString("language", PreferenceConnector.getUserLanguageName(context));
            bundle.putString("email_id", PreferenceConnector.getUserEmail(context));
            bundle.putString("store", PreferenceConnector.getAmazonStore(context));
            bundle.putString("app_version", "10.8.3");
            bundle.putString("timestamp", formattedDate);

            FirebaseTracking.logEvent(context, eventName, bundle);
            LOG.logMessageWithTag("FirebaseEvent", eventName+" -> "+bundle);
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * former_ln is read from the stored userLanguage preference, with English if none is stored.
     * This must run before the new language is saved, otherwise both values match.
     */
    public static void trackLanguageChange(Context mContext, String language) {
        try {
            JSONObject params1 = new JSONObject();
            params1.put("former_ln", PreferenceConnector.getString(mContext, "userLanguage", "English"));
            params1.put("current_ln", language);
            params1.put("screen_name", "LanguageListScreen");
            UbAnalyticsEvent.sendAnalyticsEvent(mContext, "analytics_click_action", "change_language", params1);
        } catch (Exception e) {
            e.printStackTrace();
            LOG.logMessageWithTag("FirebaseEvent", "Error -> change_language LLA -> "+e.getMessage());
        }
    }

    /**
     * Sends two events: product_share to Firebase with the asin as item_id, then product_sharing
     * to the analytics pipeline with sku_id taken from the with argument. sendFirebaseEvent
     * catches its own errors, so a Firebase failure does not stop the second event.
     */
    public static void trackProductShare(Context mContext, String with, String asin) {
        try {
            Bundle params = new Bundle();
            params.putString("item_id", asin);
            sendFirebaseEvent(mContext, "product_share", params);

            JSONObject params1 = new JSONObject();
            params1.put("sku_id", with);
            // user_type here comes from PreferenceConnector.defaultUserType, not from the
            // registered/guest check in sendFirebaseEvent.
            params1.put("user_type", PreferenceConnector.defaultUserType);
            params1.put("screen_name", "ProductDetailScreen");

            UbAnalyticsEvent.sendAnalyticsEvent(mContext, "analytics_click_action", "product_sharing", params1);
        } catch (Exception e) {
            e.printStackTrace();
            LOG.logMessageWithTag("FirebaseEvent", "Error -> product_sharing -> "+e.getMessage());
        }
    }
    
    public static void logEvent(Context context, String eventName, Bundle bundle) { sendFirebaseEvent(context, eventName, bundle); }
}
