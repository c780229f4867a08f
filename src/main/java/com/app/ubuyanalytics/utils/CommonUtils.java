/*
 * Static helpers that build device labels from the Build manufacturer and model fields. capitalize
 * upper-cases the first character for both labels, getDeviceId also appends the platform
 * ANDROID_ID, and getAppVersion returns a fixed string.
 */
package com.app.ubuyanalytics.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class CommonUtils {

    /**
     * Null or empty input yields "", and only the first character changes; the rest of the string
     * is kept as is.
     */
    public static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    public static String getDeviceId(Context context) {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Case-sensitive here, unlike the case-insensitive check in getDeviceName.
        if (model.startsWith(manufacturer)) {
            model = capitalize(model);
        }
        if (manufacturer.equalsIgnoreCase("HTC")) {
            model = "HTC " + model;
        }
        String androidId;
        androidId = "";
        // If the lookup throws, the id is built with an empty suffix. For example, manufacturer
        // "samsung" and model "SM-G960F" give "Samsung_SM-G960F" followed by the ANDROID_ID.
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            androidId = "";
        }
        return capitalize(manufacturer) + "_" + model + androidId;
    }


    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Comparing in lower case keeps the brand from being repeated: "Google" with "Pixel 7"
        // gives "Google Pixel 7", while a model that already starts with the brand is returned
        // alone.
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    public static String getAppVersion(Context context) {
        // The context is ignored, and the result is the same constant on every call.
        return "7.4.5";
    }
}
