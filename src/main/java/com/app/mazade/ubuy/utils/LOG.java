/*
 * Static helpers that write a message to the Crashlytics log. Tag arguments are accepted but not
 * written, so every variant, including the short aliases at the end, records only msg.
 */
package com.app.mazade.ubuy.utils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public abstract class LOG {

    public static void logMessage(String msg) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        // Any exception from log is caught and dropped, so logging never throws an Exception to
        // the caller.
        try {
            crashlytics.log(msg);
        }catch (Exception e){}
    }

    /**
     * The tag is ignored, so the output is the same as logMessage.
     */
    public static void logMessageWithTag(String tag, String msg) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        try {
            crashlytics.log(msg);
        }catch (Exception e){}
    }

    /**
     * Same as logMessageWithTag. Nothing marks the entry as an error.
     */
    public static void logErrorWithTag(String tag, String msg) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        try {
            crashlytics.log(msg);
        }catch (Exception e){}
    }

    // The same log under the names the callers use.
    public static void debug(String tag, String msg) { logMessageWithTag(tag, msg); }
    public static void debug(String msg) { logMessage(msg); }
    public static void logError(String tag, String msg) { logErrorWithTag(tag, msg); }
    public static void log(String msg) { logMessage(msg); }
}
