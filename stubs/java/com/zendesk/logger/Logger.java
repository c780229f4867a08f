/*
 * Stand-in for the Zendesk SDKs' logger (com.zendesk.logger), which no registry here serves:
 * writes errors to the Android log.
 */
package com.zendesk.logger;

import android.util.Log;

public class Logger {

    public static void e(String tag, String message, Throwable... errors) {
        Log.e(tag, String.valueOf(message), errors.length > 0 ? errors[0] : null);
    }
}
