/*
 * A request model that runs its MaazaadServerRequest in one of two modes and reports the outcome
 * to its delegate. loadWithProgress and loadSilently both reset completed, set the loading flag
 * and record the mode in active. Each then runs the request if the network is up, or reports that
 * it is offline. serverRequest is created once and reused, so retry and toggleRequest repeat the
 * last mode on the same request object. The param helpers forward to DataModel's putObject, putInt
 * and putParam.
 */
package com.app.mazade.ubuy.request;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.app.mazade.ubuy.delegates.ResponseDelegate;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.NativeUtils;
import com.app.mazade.ubuy.utils.SnackBarCreate;
import com.app.mazade.ubuy.utils.Utils;
import com.telsavio.R;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestedServiceDataModel extends DataModel {
    private String webUrl;
    public MaazaadServerRequest serverRequest;

    public RequestedServiceDataModel(Context context, ResponseDelegate delegate) {
        super(context, delegate);
    }

    /**
     * True after a progress load and false after a silent one; toggleRequest reads it to repeat
     * the same mode.
     */
    public boolean active = false;

    public void loadWithProgress() {
        completed = false;
        getRequestData().setLoading(true);
        active = true;
        if (Utils.isNetworkAvailable(context)) {
            // Created on the first load and reused afterward, so cancelRequest reaches the same
            // request object.
            if (serverRequest == null) {
                serverRequest = new MaazaadServerRequest(context, this);
            }
            try {
                serverRequest.execute();
                // refreshUi runs only if execute returns without throwing; an exception skips it
                // and is only logged.
                refreshUi();
            } catch (Exception e) {
                ExceptionUtils.logException(e);
            }
        } else {

            // When offline, a snackbar is shown if the context is an Activity. Cacheable requests
            // then get a toast, while the others call the delegate's onNoNetwork.
            if (context instanceof Activity) {
                SnackBarCreate.showNetworkError(((Activity) context), getDelegate(), context.getResources().getString(R.string.network_meaage), this);
            }

            if (isCacheable()) {
                Toast.makeText(context, R.string.network_meaage, Toast.LENGTH_LONG).show();
            } else {
                if (delegate != null) {
                    delegate.onNoNetwork(context.getResources().getString(R.string.network_meaage), getRequestData());
                }
            }
        }
    }

    public void toggleRequest(){
        if (active){
            loadWithProgress();
        }else{
            loadSilently();
        }
    }

    public void loadSilently() {
        completed = false;
        getRequestData().setLoading(false);
        active = false;
        if (Utils.isNetworkAvailable(context)) {
            if (serverRequest == null) {
                serverRequest = new MaazaadServerRequest(context, this);
            }
            try {
                // The silent mode calls executeRequest instead of execute and never calls
                // refreshUi.
                serverRequest.executeRequest();
            } catch (Exception e) {
                ExceptionUtils.logException(e);
            }
        } else {
            // Unlike loadWithProgress, the offline branch here does nothing at all when context is
            // null.
            if (context != null){

                if (context instanceof Activity) {
                    SnackBarCreate.showNetworkError(((Activity) context), getDelegate(), context.getResources().getString(R.string.network_meaage), this);
                }
                if (isCacheable()) {
                    Toast.makeText(context, R.string.network_meaage, Toast.LENGTH_LONG).show();
                } else {
                    if (delegate != null) {
                        delegate.onNoNetwork(context.getResources().getString(R.string.network_meaage), getRequestData());
                    }
                }

            }

        }
    }

    public void refreshUi() {

        getRequestData().onRequestStarted();
    }

    /*
     * cancels all request if called
     */
    public void cancelRequest() {
        // Does nothing before the first load, while serverRequest is still null.
        if (serverRequest != null)
            serverRequest.cancelRequests();
    }

    /** Set by MaazaadServerRequest once a response or failure came back. */
    public boolean completed = false;

    /**
     * Also true when no request was ever made, because serverRequest is still null then.
     */
    public boolean isCompleted() {
        return serverRequest == null || completed;
    }

    /** The page's address on the store's web site; the request itself goes to the path set by setPath. */
    public void setWebUrl(String url) {
        webUrl = url;
    }

    public void addParam(String key, Object value) throws JSONException {
        putObject(key, value);
    }

    public void put(String key, String value) throws JSONException {
        putObject(key, value);
    }

    /**
     * addIntParam keeps the number as an int through putInt, while putIntParam stores its text
     * through putParam, e.g. 5 as "5".
     */
    public void addIntParam(String key, int value) throws JSONException {
        putInt(key, value);
    }

    public void putIntParam(String key, int value) {
        putParam(key, String.valueOf(value));
    }

    /** The body text as the server receives it encrypted, without the {"data": ...} wrapper. */
    public String getEncodedData() {
        return NativeUtils.crypt(getContext(), getBodyString(), 1);
    }

    public void execute() {
        loadWithProgress();
    }

    public void retry() {
        toggleRequest();
    }

    public void cancel() {
        cancelRequest();
    }

    
    /**
     * A JSON object or array (or any other value) goes with the other params as its text: a request
     * with params sends them alone (a GET's query), so a value kept in the body was lost.
     */
    public void putParam(String key, Object value) {
        // String.valueOf turns a null value into the text "null" instead of leaving the key out.
        putParam(key, String.valueOf(value));
    }
    
}
