/*
 * Adapts a request outcome to an OnRequestComplete callback, with all state fixed at construction.
 * Both paths first hide the progress dialog. Success runs the raw response through
 * ResponseValidator and sorts the result into a success or failure call. Failure reports an
 * AppException and, when retry is wanted, also shows the network error handler.
 */
package com.selvetor.android.fawryplugin.network;

import android.app.Activity;

import com.selvetor.android.fawryplugin.exceptions.ApiErrorHandler;
import com.selvetor.android.fawryplugin.exceptions.AppException;
import com.selvetor.android.fawryplugin.exceptions.FawryException;
import com.selvetor.android.fawryplugin.exceptions.ResponseValidator;
import com.selvetor.android.fawryplugin.models.RawResponse;
import com.selvetor.android.fawryplugin.utils.CloseActivityRunnable;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.interfaces.OnRequestComplete;

public class RequestHandler
{

    private OnRequestComplete onRequestComplete;
    private Activity activity;
    private Class responseClazz;
    private boolean isNeedRetry;
    private boolean exitPluginOnFailure;


    /**
     * Defaults exitPluginOnFailure to false, so the error dialog offers cancel instead of closing
     * the activity.
     */
    public RequestHandler(OnRequestComplete onRequestComplete, Activity activity, Class responseClazz, boolean isNeedRetry) {
        this(onRequestComplete, activity, responseClazz, isNeedRetry, false);
    }
    public RequestHandler(OnRequestComplete onRequestComplete, Activity activity, Class responseClazz, boolean isNeedRetry, boolean exitPluginOnFailure) {
        this.onRequestComplete = onRequestComplete;
        this.activity = activity;
        this.responseClazz = responseClazz;
        this.isNeedRetry = isNeedRetry;
        this.exitPluginOnFailure = exitPluginOnFailure;
    }

    /**
     * Supplies the retry action handed to the network error handler; this class returns null, and
     * subclasses can override it.
     */
    public Runnable getRetryRunnable(){
        return null;
    }

    public void onFailure(Throwable throwable)
    {
        UiUtils.hideProgressDialog();
        onRequestComplete.onFailure(new AppException(throwable));
        if(isNeedRetry){
            CloseActivityRunnable closeActivityRunnable = null;
            // Only when exiting is requested does the second button get an action; with cancel it
            // stays null.
            if (exitPluginOnFailure) {
                closeActivityRunnable = new CloseActivityRunnable(activity);
            }
            ApiErrorHandler.handleNetworkError(activity, throwable, getRetryRunnable(), closeActivityRunnable, "retry", exitPluginOnFailure ? "close" : "cancel");
        }
    }

    public void onSuccess(RawResponse response)
    {
        UiUtils.hideProgressDialog();
        Object object = ResponseValidator.validateResponse(activity, response, responseClazz);
        // Checked from most specific: FawryException and AppException go to onFailure as they are,
        // any other Exception is wrapped in AppException, and everything else, including null,
        // counts as success.
        if(object instanceof FawryException){
            onRequestComplete.onFailure((FawryException)object);
        }else if(object instanceof AppException ){
            onRequestComplete.onFailure((AppException)object);
        }else if(object instanceof  Exception ){
            onRequestComplete.onFailure(new AppException((Exception)object));
        }else{
            onRequestComplete.onSuccess(object);
        }

    }

}
