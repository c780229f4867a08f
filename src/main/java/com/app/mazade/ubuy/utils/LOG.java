package com.app.mazade.ubuy.utils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public abstract class LOG {

    public static void logMessage(String msg) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        try {
            crashlytics.log(msg);
        }catch (Exception e){}
    }

    public static void logMessageWithTag(String tag, String msg) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        try {
            crashlytics.log(msg);
        }catch (Exception e){}
    }

    public static void logErrorWithTag(String tag, String msg) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        try {
            crashlytics.log(msg);
        }catch (Exception e){}
    }
}
