/*
 * Sends app events through Facebook's AppEventsLogger, creating a new logger on each call. The
 * value, parameter and purchase methods first add device and user fields to the caller's Bundle
 * through putDeviceInfo, so that bundle is changed in place. The logNoop methods have empty bodies
 * and send nothing.
 */
package com.app.mazade.ubuy.utils;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;

import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public abstract class FacebookEvents {

    public static void logNoopEvent(Context context,String eventName){

    }
    public static void logNoopValueEvent(Context context, String eventName, double valueToSum, Bundle parameters){

    }
    public static void logNoopParamsEvent(Context context, String eventName, Bundle parameters){

    }
    public static void logEvent(Context context,String eventName){
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent(eventName);
    }

    public static void logValueEvent(Context context, String eventName, double valueToSum, Bundle parameters){
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        FacebookEvents.putDeviceInfo(context,parameters);
        logger.logEvent(eventName,valueToSum,parameters);
    }

    public static void logEventWithParams(Context context, String eventName, Bundle parameters){
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        FacebookEvents.putDeviceInfo(context,parameters);
        logger.logEvent(eventName, parameters);
    }

    public static void logPurchase(Context context, Bundle parameters,double amount){
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        FacebookEvents.putDeviceInfo(context,parameters);
        // Amounts are in US dollars; BigDecimal.valueOf uses the double's string form, so 19.99
        // stays 19.99 rather than its binary expansion.
        logger.logPurchase(BigDecimal.valueOf(amount),Currency.getInstance("USD"), parameters);
    }

    /**
     * Any exception, such as a null bundle, is printed; keys put before the failure stay in the
     * bundle.
     */
    public static void putDeviceInfo(Context context,Bundle bundle){
        try{
            String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // English locale and UTC keep the timestamp identical across devices: a 12-hour clock
            // with an AM/PM marker, down to the second.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            String formattedDate = sdf.format(new Date(System.currentTimeMillis()));
            bundle.putString("device_id",deviceId);
            bundle.putString("store_user",PreferenceConnector.getAmazonStore(context));
            bundle.putString("country_name",PreferenceConnector.getCountryName(context));
            bundle.putString("language",PreferenceConnector.getUserLanguageName(context));
            bundle.putString("app_version", "10.8.3");
            bundle.putString("timestamp", formattedDate);
            // A stored null email is sent as "" so the key is always present.
            bundle.putString("email", PreferenceConnector.getUserEmail(context) != null ? PreferenceConnector.getUserEmail(context) : "");
            bundle.putString("user_type", PreferenceConnector.defaultUserType);

        }catch (Exception e){
            e.printStackTrace();
        }

    }
    
    /**
     * Same arguments as logValueEvent, to which it forwards.
     */
    public static void logEvent(Context context, String eventName, double valueToSum, Bundle parameters) { logValueEvent(context, eventName, valueToSum, parameters); }
}
