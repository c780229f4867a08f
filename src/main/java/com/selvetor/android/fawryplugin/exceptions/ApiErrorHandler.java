/*
 * Turns errors into modal dialogs through UiUtils.showDialog. A business error shows its own
 * message under a localized title with one close button. A network error is mapped by its
 * exception type to a fixed English title and message, then shown with buttons and callbacks that
 * the caller supplies.
 */
package com.selvetor.android.fawryplugin.exceptions;

import android.app.Activity;

import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.utils.UiUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public class ApiErrorHandler {

    /**
     * Only the exception's own message comes from the error; the second button text and both
     * callbacks are passed as null.
     */
    public static void handleBusinessError(Activity activity, FawryException e) {
        UiUtils.showDialog(activity,
                           activity.getString(R.string.fawry_plugin_error_title), e.getExceptionMessage(),
                           activity.getString(R.string.close_dilog_button),
                           null, null, null, true);
    }

    public static void handleNetworkError(Activity activity, Throwable error, Runnable posRunnable, Runnable negRunnable,
                                          String posButtonText, String negButtonText) {
        String exceptionMessage;
        String exceptionTitle;
        // A null error falls through to the same general title and text as an unrecognised type,
        // so callers may pass null without a crash here.
        if (error != null) {
            if (error instanceof ConnectException) {
                exceptionMessage =
                        "Connection Exception, make sure that you are connecting to the internet";
                exceptionTitle = "Connection Error";

            } else if (error instanceof SocketTimeoutException) {
                exceptionMessage = "socket time out, seems that the server is busy or unreachable";
                exceptionTitle = "Network Error";
            } else if (error instanceof TimeoutException) {
                exceptionMessage =
                        "time out exception, the server is unreachable";
                exceptionTitle = "Network Error";
            } else if (error instanceof UnknownHostException) {
                exceptionMessage =
                        "unknown host exception, make sure that you have working internet connection";
                exceptionTitle = "Connection Error";
            } else {
                exceptionMessage =
                        "General Error, Contact your administrator ";
                exceptionTitle = "General Error";
            }

        } else {
            exceptionMessage =
                    "General Error, Contact your administrator ";
            exceptionTitle = "General Error";

        }

        // Button texts and runnables are passed on unchanged, so any retry or cancel action is
        // whatever the caller supplied.
        UiUtils.showDialog(activity, exceptionTitle, exceptionMessage, posButtonText, negButtonText, posRunnable, negRunnable,
                           false);
    }
}
