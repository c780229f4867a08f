/*
 * Writes an intent's extras into the Crashlytics log as one line of text.
 */
package com.app.mazade.ubuy.utils;

import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public abstract class IntentLog {
    /**
     * Returns null for a null bundle. Otherwise it returns text such as "Bundle{ id => 5; mode =>
     * edit; }Bundle", one entry per key.
     */
    public static String bundleToString(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        String string = "Bundle{";
        for (String key : bundle.keySet()) {
            string += " " + key + " => " + bundle.get(key) + ";";
        }
        string += " }Bundle";
        return string;
    }


    public static void logIntentExtras(Intent intent) {
        if (intent == null) {
            return;
        }
        // When the intent has no extras, nothing is logged.
        String bundleString = bundleToString(intent.getExtras());
        if (bundleString == null) {
            return;
        }

        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        // Any exception thrown by log is caught and dropped.
        try {
            crashlytics.log(bundleString);
        }catch (Exception e){}
    }
}
