/*
 * Records exceptions with Firebase Crashlytics and shows server error messages as short toasts. An
 * exception thrown by the Crashlytics call is printed rather than passed to the caller.
 */
package com.app.mazade.ubuy.utils;

import android.content.Context;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONObject;

public abstract class ExceptionUtils {
    public static void logException(Exception e){
        try{
            FirebaseCrashlytics.getInstance().recordException(e);
        }catch (Exception ee){
            ee.printStackTrace();
        }
    }
    public static void logExceptionWithFlag(Exception e,boolean resetFlag){
        try{
            FirebaseCrashlytics.getInstance().recordException(e);
        }catch (Exception ee){
            ee.printStackTrace();
        }
    }
    
    public static void handleException(Exception e) { logException(e); }
    
    /** Shows the server's "msg" from json (or message when it has none) and logs it under tag. */
    public static void showErrorMessage(Context context, JSONObject json, String tag, String message) {
        // Example: {"msg":"Out of stock"} shows "Out of stock"; a null json or one without "msg"
        // shows message.
        String text = json != null ? json.optString("msg", message) : message;
        LOG.logMessageWithTag(tag, text);
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
