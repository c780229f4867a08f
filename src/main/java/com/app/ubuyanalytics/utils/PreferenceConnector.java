package com.app.ubuyanalytics.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The analytics package's own view of the app's settings file "appPref": it stores the UUID the
 * server hands out, and reads the server's address ("api_domain") from there.
 */
public class PreferenceConnector {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("appPref", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void saveString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }
}
