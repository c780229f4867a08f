/*
 * Wraps android.util.Log behind the enableLogging flag. The other log overloads format their input
 * and route it through log(tag, message), which writes at info level only when the flag is on.
 * Exception overloads also print stack traces under the same flag, and showResponseDialog shows
 * its dialog only then.
 */
package com.selvetor.android.fawryplugin.utils;

import android.app.Activity;
import android.util.Log;

import com.selvetor.android.fawryplugin.exceptions.AppException;
import com.selvetor.android.fawryplugin.exceptions.FawryException;
import com.selvetor.android.fawryplugin.managers.FawryPluginAppClass;

public class Logger {

    public static final String TAG = "PLUGIN_";
    public static final String TAG_EXCEPTION = "PLUGIN_EXCEPTION";
    public static final String TAG_NUMBER_VALUE  = "PLUGIN_NUM_VALUE";

    /**
     * Null-checked; the message carries the full stack trace text as well as printing it.
     */
    public static void log(Throwable throwable){
        if (null != throwable) {
            log(TAG_EXCEPTION, "exception ---> " + throwable.getMessage() + Log.getStackTraceString(throwable));
            if (FawryPluginAppClass.enableLogging) {
                throwable.printStackTrace();
            }
        }
    }

    public static void log(Exception e) {
        log(TAG_EXCEPTION, "exception ---> " + e.getMessage());
        if (FawryPluginAppClass.enableLogging) {
            e.printStackTrace();
        }
    }

    public static void log(String message) {
        log(TAG, message);
    }

    public static void log(double value) {
        log(TAG_NUMBER_VALUE, "doubleValue ---> " + String.valueOf(value));
    }

    public static void log(int value) {
        log(TAG_NUMBER_VALUE, "intValue ---> " + String.valueOf(value));
    }

    public static void log(String tag, String message) {
        if (FawryPluginAppClass.enableLogging) {
            Log.i(tag, message);
        }
    }

    public static void log(FawryException fawryException)  {
        // A null argument is still logged, with a placeholder text instead of the message, but no
        // stack trace is printed.
        log(TAG_EXCEPTION, "FawryException ---> " + ((fawryException != null) ? fawryException.getExceptionMessage() : "BUSINESS_EXCEPTION"));
        if(FawryPluginAppClass.enableLogging && fawryException != null){
            fawryException.printStackTrace();
        }
    }

    public static void log(AppException appException)  {
        log(TAG_EXCEPTION, "exception ---> " + ((appException != null) ? appException.getUserMessage() : "null"));
        if(FawryPluginAppClass.enableLogging && appException != null){
            appException.printStackTrace();
        }
    }

    /**
     * Shows the response text in a dialog through UiUtils, gated by the logging flag rather than
     * by any separate setting.
     */
    public static void showResponseDialog(Activity activity, String response){
        if (FawryPluginAppClass.enableLogging){
            UiUtils.showDialogForTestingOnly(activity, response);
        }
    }
}
