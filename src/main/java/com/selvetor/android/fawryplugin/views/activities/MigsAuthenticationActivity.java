package com.selvetor.android.fawryplugin.views.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.utils.Logger;
import com.selvetor.android.fawryplugin.utils.MyFawryUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * This Activity is for MIGS payments that need additional card authentication.
 * In this activity, the user will see a WEB Authentication Page
 */
public class MigsAuthenticationActivity extends Activity implements DialogInterface.OnCancelListener{

    /**
     * Intent extra key for the request body map; onCreate reads it back with getSerializableExtra.
     */
    public static final String REQUEST_BODY_MAP = "REQUEST_BODY_MAP";

    /**
     * Intent extra key for the URL the body is posted to; onCreate appends "?" to it.
     */
    public static final String REQUEST_URL = "REQUEST_URL";

    /**
     * Intent extra key for the URL prefix that marks the end of authentication.
     */
    public static final String RETURN_URL = "RETURN_URL";

    /* The View that holds the WEBSITE */
    private WebView migsWebView;

    /* ProgressDialog to show the loading on the WEB View */
    private ProgressDialog progressDialog;

    /* The request Body to be sent to the server */
    private HashMap<String,String> requestBodyMap;

    /* URL that the WEB View should send the request to */
    private String requestURL = null;

    /* URL that the WEB View will be redirected to when the authentication ends */
    private String returnURL = null;

    /**
     * Creates an Intent to start this Activity. It takes the request Body, Request URL and the URL that the WEBVIEW will be redirect to when Authentication is done
     * @param context The Context that will start the Activity with this intent
     * @param requestURL URL that the WEB View should send the request to
     * @param returnURL URL that the WEB View will be redirected to when the authentication ends
     * @param requestBodyMap The request Body to be sent to the server
     * @return A new Intent that the Calling activity can use to start the activity
     */
    public static Intent getMigsAuthenticationActivityIntent(Context context,String requestURL, String returnURL, HashMap<String,String> requestBodyMap){
        Intent intent = new Intent(context,MigsAuthenticationActivity.class);
        // HashMap is Serializable, so the map travels as a Serializable extra and onCreate casts
        // it back to HashMap.
        intent.putExtra(REQUEST_BODY_MAP,requestBodyMap);
        intent.putExtra(RETURN_URL, returnURL);
        intent.putExtra(REQUEST_URL, requestURL);
        return intent;
    }

    /**
     * Creates the request string body taking the values as String from the request Body Map
     * @param requestBodyMap The REQUEST BODY MAP
     * @return String to be sent to the server
     * @throws UnsupportedEncodingException if UTF-8 encoding is not supported
     */
    private String getPostDataString(HashMap<String, String> requestBodyMap) throws UnsupportedEncodingException{
        // Builds a form body such as {"a":"x y","b":"1"} -> "a=x+y&b=1". Pair order follows
        // HashMap iteration, not insertion order. An empty map gives "".
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for(Map.Entry<String, String> entry : requestBodyMap.entrySet()){
            // The separator goes before every pair but the first, so there is never a leading or
            // trailing "&".
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }

        return result.toString();
    }

    /**
     * Handle the URL that the WEB View is been redirected to, and if the URL contains RETURN_URL then the Activity will exit
     * @param url The URL that the WEB View will redirect to during the process of authetication.
     */
    private void handle3DSecureData(String url){
        // Callers only pass URLs that start with returnURL, so this check always holds for them.
        if (url.contains(returnURL)) {
            try {
                /* The decoded return URL is passed back as the result */
                url = URLDecoder.decode(url,"UTF-8");
                Intent intent = new Intent();
                intent.putExtra("3DS_AUTHENTICATION", url);
                setResult(RESULT_OK, intent);
                // Stops loading so the return page is not rendered before the activity closes.
                migsWebView.stopLoading();
                finish();
            } catch (UnsupportedEncodingException e) {
                Logger.log(e);
            }
            return;
        }
    }

    /**
     * Prepares the WEB View to start the use of it and post to the server the request body so the autehtication Page will be shown
     */
    private void startRequest(){
        /* Making sure that we have JS enabled in the WEB View */
        migsWebView.getSettings().setJavaScriptEnabled(true);

        /* Setting the WEB Chrome Client so we can show/hide the loading on the WEB View */
        migsWebView.setWebChromeClient(new WebChromeClient() {
            // showLoading creates a new dialog on every call, so the isShowing checks keep dialogs
            // from stacking while progress moves below 100.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress < 100)//newProgress can be from 0 to 100
                {
                    if (progressDialog == null || !progressDialog.isShowing()) {
                        showLoading();
                    }
                } else //if newProgress == 100
                {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        hideLoading();
                    }
                }
            }
        });


        /* Setting a WEB View Client to allow the WEB View to Handle the Authentication Operations */
        migsWebView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // Returning true keeps the WebView from loading the return URL. Its decoded form
            // becomes the activity result instead. Any other URL loads normally.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith(returnURL)) {
                    handle3DSecureData(url);
                    return true;
                }
                return false;
            }
        });


        /* If the REQUEST BODY MAP != null */
        if (requestBodyMap != null){
            try {
                // After URL encoding the body holds only ASCII characters, so the default charset
                // of getBytes() yields the same bytes.
                migsWebView.postUrl(requestURL,getPostDataString(requestBodyMap).getBytes());
            } catch (UnsupportedEncodingException e) {
                Logger.log(e);
            }
        }
    }

    /**
     * Hides the loading on the WEB View
     */
    public void hideLoading(){
        if (  progressDialog != null && progressDialog.isShowing() ){
            progressDialog.dismiss();
        }
    }

    /**
     * The loading dialog is cancelable with this activity as its listener. Cancelling it finishes
     * without setResult, so the caller receives RESULT_CANCELED.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Null if the extra is absent, in which case startRequest posts nothing.
        requestBodyMap = (HashMap<String,String>)(getIntent().getSerializableExtra(REQUEST_BODY_MAP));
        requestURL = getIntent().getStringExtra(REQUEST_URL);
        /* Append ? to the requestURL */
        requestURL += "?";
        // Used as a prefix in shouldOverrideUrlLoading to detect the end of authentication.
        returnURL = getIntent().getStringExtra(RETURN_URL);
        setContentView(R.layout.activity_migs_authentication);
        migsWebView = (WebView)findViewById(R.id.webView_migs);
        // Must run after findViewById, because startRequest configures migsWebView.
        startRequest();
    }

    @Override
    public void onDestroy() {
        hideLoading();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows the loading on the WEB View
     */
    public void showLoading(){
        // Indeterminate and cancelable. Cancelling calls onCancel, which finishes the activity.
        progressDialog = ProgressDialog.show(this, "", getString(R.string.alert_loading_contents), true, true, this);
        progressDialog.setContentView(R.layout.loading_dialog_layout);
        // Touches outside the dialog do not cancel it, so only the back key ends the activity from
        // here.
        progressDialog.setCanceledOnTouchOutside(false);
        MyFawryUtils.adjustDialogWidth(this, progressDialog);
    }
}
