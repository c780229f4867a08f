/*
 * Runs a checkout page inside a WebView and ties it to native screens, analytics and order-status
 * requests. setupWebView installs a chrome client and a MyWebViewClient, registers the JavaScript
 * bridges and loads the start content. MyWebViewClient.shouldOverrideUrlLoading then decides for
 * each navigation whether to open a native activity, finish the host activity, or let the WebView
 * load the URL. Bridge calls from the page feed the track methods, which parse JSON order payloads
 * into analytics events. Order outcomes go out through submitOrderResult or verifyPayment, whose
 * responses come back to onSuccess, which may render returned HTML into the same WebView. The
 * setters for activity, callback, reviewData, orderNumber, paymentId and bundle should run before
 * the page starts calling back, because most of those paths read the fields directly.
 */
package com.app.mazade.ubuy.comman.data;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.mazade.ubuy.BaseActivity;
import com.app.mazade.ubuy.MainActivity;
import com.app.mazade.ubuy.ProductDetailActivity;
import com.app.mazade.ubuy.WebDetailView;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.CheckoutProductReviewData;
import com.app.mazade.ubuy.data.LoginData;
import com.app.mazade.ubuy.data.OrderStatus;
import com.app.mazade.ubuy.database.DatabaseHelper;
import com.app.mazade.ubuy.delegates.ImageChoose;
import com.app.mazade.ubuy.delegates.ResponseDelegate;
import com.app.mazade.ubuy.events.FirebaseEvents;
import com.app.mazade.ubuy.events.UbAnalyticsEvent;
import com.app.mazade.ubuy.fragment.NavigationFragment;
import com.app.mazade.ubuy.play.AppReview;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.AuthOnClickWrapper;
import com.app.mazade.ubuy.utils.CheckOutEvents;
import com.app.mazade.ubuy.utils.Constants;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.FacebookEvents;
import com.app.mazade.ubuy.utils.FirebaseTracking;
import com.app.mazade.ubuy.utils.JavaScriptInterface;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.NativeUtils;
import com.app.mazade.ubuy.utils.NumberUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.StaticUrlUtils;
import com.app.mazade.ubuy.utils.StringUtils;
import com.app.mazade.ubuy.utils.UrlConfig;
import com.app.mazade.ubuy.widget.TransparentProgressBar;
import com.app.mazade.ubuy.widget.UbuyWebView;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.reflect.TypeToken;
import com.telsavio.R;
import com.telsavio.api.model.newlogin.NLoginData;
import com.telsavio.api.model.newlogin.NewLoginData;
import com.telsavio.screen.contactus.CreateTicketActivity;
import com.telsavio.screen.forgotpassword.ForgotPasswordActivity;
import com.telsavio.screen.login.NewLoginActivity;
import com.telsavio.screen.mycart.MyCartActivity;
import com.telsavio.screen.productdetailnew.ScrapDetailActivity;
import com.telsavio.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONObject;

import ubuy.mazade.app.com.scandis.PreferenceHelper;

/**
 * Implements ResponseDelegate so that the requests started by fetchUserDetail, verifyPayment and
 * submitOrderResult report back to onSuccess, which tells them apart by request code.
 */
public class LoadWebViewDataCheckOut extends LoadWeb implements ResponseDelegate {
    public TransparentProgressBar loadingView;
    public Context context;

    public RequestedServiceDataModel requestModel;
    public DatabaseHelper databaseHelper;
    public String userId;
    public Activity activity;
    public WebDetailViewCallback callback;
    /**
     * Script run once in the next onPageFinished and then cleared, so it applies to a single page
     * load.
     */
    public String pendingScript;
    public Bundle bundle;
    public String paymentId;
    /**
     * Raised by the legacy onConsoleMessage overload when a message comes from the recaptcha
     * script; onPageFinished consumes it, resets it to false and shows the error view.
     */
    public boolean captchaError;
    public WebChromeClient chromeClient;
    /**
     * Set from new Date().getTime() at the start and at the finish of each page load, in
     * wall-clock milliseconds.
     */
    public long pageStartTime;
    public long pageFinishTime;
    public ProgressBar progressBar;
    /**
     * Filled by the 10000127 response in onSuccess and handed back to the caller as the
     * retry.payment.payment extra when the page navigates to /retry_payment; it stays null until
     * that response arrives.
     */
    public OrderStatus orderStatus;
    public Intent launchIntent;
    /**
     * Order increment id sent with the order-result and payment-verification requests; null until
     * setOrderNumber is called.
     */
    public String orderNumber = null;

    public ViewGroup container;

    /**
     * Checkout summary read by the routing analytics and by submitOrderResult; those paths
     * dereference it inside try blocks, so a null value makes the surrounding catch skip the rest
     * of that block.
     */
    public CheckoutProductReviewData reviewData;

    /**
     * Rounds order totals to at most two decimals with a '.' separator and no grouping whatever
     * the device locale, so the text can go back through Double.parseDouble; 12.3456 formats as
     * 12.35 and 25.5 as 25.5.
     */
    public DecimalFormat priceFormat = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.ENGLISH));
    /**
     * Last total computed by trackAnalyticsOrder, trackFirebaseEvent or trackFacebookEvent; each
     * recomputes it from its own payload, so the field holds only the most recent result.
     */
    public double orderTotal;


    /**
     * Only the progress bar is set here; the WebView, context and the other collaborators arrive
     * through setupWebView and the setters.
     */
    public LoadWebViewDataCheckOut(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    /**
     * Injects a script that attaches a click listener to each element with class tab-a or
     * tab-close-btn present at the time of the call; a click reports the element's data-id, else
     * its id, else 'unknown', to AndroidInterface.onElementClicked. Elements added later get no
     * listener until this runs again, which is why onPageFinished and reattachInterface call it.
     */
    public final void injectClickListeners(WebView webView) {
        String injectClickScript = "(function() {"
                + "   function notifyClick(el) {"
                + "       el.addEventListener('click', function() {"
                + "           AndroidInterface.onElementClicked(el.getAttribute('data-id') || el.id || 'unknown');"
                + "       });"
                + "   }"
                + "   var elements = document.querySelectorAll('.tab-a, .tab-close-btn');"
                + "   for (var i = 0; i < elements.length; i++) {"
                + "       notifyClick(elements[i]);"
                + "   }"
                + "})();";

        // No result callback is passed, so the script's return value is discarded.
        webView.evaluateJavascript(injectClickScript, null);
    }

    /**
     * Every bridge payload passes through here before JSON parsing; the track methods work on
     * whatever NativeUtils.decode returns for mode 2.
     */
    public String decodeText(String body) {
        return NativeUtils.decode(context, body, 2);
    }

    /**
     * Stores the view and collaborators, installs both clients and the bridges, then loads
     * content. A saved-state bundle wins over url; an http(s) url is loaded as a page; any other
     * non-null url is treated as HTML markup; a null url loads nothing, which is how
     * onCreateWindow prepares popups. loadingView is shown at once and must not be null. The
     * JavaScriptInterface receives this.bundle rather than the bundle argument, so setBundle has
     * to run first for it to see one.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void setupWebView(WebView view, String url, TransparentProgressBar loadingView, Context context, ViewGroup container, Bundle bundle) {
        LOG.logMessageWithTag("review", "url  " + url);
        webView = view;
        this.loadingView = loadingView;
        this.context = context;
        this.container = container;
        this.databaseHelper = DatabaseHelper.getInstance(context);
        webView.setWebViewClient(new MyWebViewClient());

        webView.setWebChromeClient(new WebChromeClient() {
            // Closing a window notifies the callback, then any chromeClient chained in by
            // onCreateWindow, so a popup's close also reaches the client of the instance that
            // opened it.
            @Override public void onCloseWindow(WebView window) {
                if (callback != null) {
                    callback.onWindowClosed(window);
                }
                if (chromeClient != null){
                    chromeClient.onCloseWindow(window);
                }
                super.onCloseWindow(window);
            }

            // Any console line whose source contains recaptcha__en.js flags captchaError and shows
            // the error view immediately; activity must already be set.
            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                LOG.logMessageWithTag("MyApplication", message + " -- From line " +
                        lineNumber + " of " + sourceID);
                if (sourceID.contains("recaptcha__en.js")) {
                    captchaError = true;
                    activity.findViewById(R.id.webview_error).setVisibility(View.VISIBLE);
                }
            }

            // Opens a popup as a full-size web view stacked over the current view in its parent,
            // and gives it its own LoadWebViewDataCheckOut sharing the callback, loading view,
            // context, container and activity. callback is used here without a null check, so it
            // must be set before the page can open windows.
            @Override
            public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
                UbuyWebView newWebView = new UbuyWebView(context);

                callback.onWindowCreated(newWebView);

                newWebView.setFocusable(true);
                newWebView.setFocusableInTouchMode(true);
                ((ViewGroup)view.getParent()).addView(newWebView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                newWebView.bringToFront();

                LoadWebViewDataCheckOut data = new LoadWebViewDataCheckOut(progressBar);
                data.setCallback(callback);
                data.setupWebView(newWebView, null, loadingView, context, container, null);
                data.setActivity(activity);
                // The child forwards onCloseWindow to this instance's chained client if there is
                // one, otherwise to this chrome client, so closing a popup opened from a popup
                // still reaches the top-level handler.
                if (chromeClient != null){
                    data.setChromeClient(chromeClient);
                }else {
                    data.setChromeClient(this);
                }

                // Give the parent the WebView transported from the popup
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                // Sending resultMsg completes the window creation and the popup's content then
                // loads into newWebView; returning true confirms to WebView that a window was
                // created.
                resultMsg.sendToTarget();
                return true;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                LOG.logMessage("onJsAlert");
                LOG.logMessageWithTag("MyApplication", url + " message " + message);
                return super.onJsAlert(view, url, message, result);
            }

            // Confirms every beforeunload prompt without showing a dialog, so leaving a page is
            // never held up by one.
            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                LOG.logMessage("onJsBeforeUnload");
                LOG.logMessageWithTag("MyApplication", url + " message " + message);
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                LOG.logMessage("onJsConfirm");
                LOG.logMessageWithTag("MyApplication", url + " message " + message);
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                LOG.logMessage("onJsPrompt");
                LOG.logMessageWithTag("MyApplication", url + " message " + message + " default value " + defaultValue);
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }


            // A finished load (100) is shown as 0, so the bar empties instead of staying full;
            // values 0 to 99 pass through unchanged.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    newProgress = 0;
                }
                if (progressBar != null){
                    progressBar.setProgress(newProgress);
                }

            }
            // callback is used unguarded here, unlike in onCloseWindow and onRequestFocus, so it
            // must be set before any page loads an icon.
            @Override
            public void onReceivedIcon (WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
                callback.onIconReceived(view, icon);
            }

            @Override
            public void onRequestFocus(WebView view) {
                if (callback != null) {
                    callback.onWebViewFocused(view);
                }
            }

            // Returning true marks the message as handled. A recaptcha source shows the error view
            // directly but, unlike the legacy overload, does not set captchaError.
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                LOG.logMessageWithTag("MyApplication", consoleMessage.message() + " -- From line " +
                        consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());

                if (consoleMessage.sourceId().contains("recaptcha__en.js")) {
                    activity.findViewById(R.id.webview_error).setVisibility(View.VISIBLE);
                }

                return true;
            }
        });
        // Settings are applied before any load; LOAD_NO_CACHE sends every load to the network, and
        // mixed content is allowed so http resources still load inside https checkout pages.
        loadingView.show();
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.getSettings().setDatabaseEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);



        webView.requestFocusFromTouch();
        webView.addJavascriptInterface(new WebAppInterfaceData(), "Mobile");
        webView.addJavascriptInterface(new JavaScriptInterface(context, this.bundle), "Mobile");
        // The injected click script calls onElementClicked through the AndroidInterface name
        // registered here.
        webView.addJavascriptInterface(new WebAppInterfaceData(), "AndroidInterface");

        // Lets page script open windows, which then arrive in onCreateWindow above.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);

        webSettings.getAllowFileAccess();
        webSettings.getAllowContentAccess();

        if (bundle != null) {
            // Restoring saved state brings back the previous history and skips loading url
            // altogether.
            webView.restoreState(bundle);
        } else if (url != null && url.startsWith("http")) {
            Uri uri = Uri.parse(url);
            String baseURL = uri.getHost();

            // Checkout URLs containing index/appcheckouts-v1 are used unchanged; on the listed
            // shop hosts the URL gets a fixed appversion and an is_loaded timestamp appended with
            // '&', which expects the URL to already carry a query string. For example a?x=1
            // becomes a?x=1&appversion=...&is_loaded=<current millis>, so each load's URL differs.
            if (url.contains("index/appcheckouts-v1")) {
                this.url = url;
            } else if (baseURL.contains("shop") || baseURL.contains("www.shop-ca.example") || baseURL.contains("shop-alt")) {
                this.url = url + "&appversion=10.8.3&is_loaded=" + Calendar.getInstance().getTimeInMillis();
            } else {
                this.url = url;
            }

            LOG.logMessageWithTag("TAG_P", "url > " + url);

            // On devices the Utils check accepts, the first load carries a Basic Authorization
            // header built from fixed test credentials, and onReceivedHttpAuthRequest answers
            // later challenges the same way; other devices load without a header.
            if (Utils.Companion.isDebugDeviceAllowed(context)) {
                String basicAuth = "Basic " + new String(Base64.encodeBase64(("test:<password>").getBytes()));
                Map<String, String> headers = new HashMap();
                headers.put("Authorization", basicAuth);
                webView.loadUrl(this.url, headers);
            } else {
                webView.loadUrl(this.url);
            }
        } else if (url != null) {
            // A non-http string is rendered as HTML markup with no base URL, so relative links
            // inside it do not resolve against any site.
            webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
        }

    }

    /**
     * Handles page lifecycle, load errors and, above all, navigation routing for this instance's
     * WebView; it reads the enclosing instance's activity, context, callback and reviewData.
     */
    public class MyWebViewClient extends WebViewClient {

        public final OkHttpClient httpClient = new OkHttpClient.Builder()
                .build();


        /**
         * Sends a checkout_error analytics event with the failing code, URL and description; JSON
         * errors are printed and ignored so error handling itself never throws.
         */
        private void captchaErrorEvent(int errorCode, String failingUrl, String description) {
            try {
                JSONObject mainTab = new JSONObject();
                mainTab.put("error_code", errorCode);
                mainTab.put("failing_url", failingUrl);
                mainTab.put("description", description);
                UbAnalyticsEvent.sendAnalyticsEvent(context, "screen_view", "checkout_error", mainTab);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The base implementation replies with dontResend; sending resend instead makes the
         * WebView post the form data again.
         */
        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            // Send resend message to WebView to causes the form to be submitted again.
            resend.sendToTarget();
        }

        /**
         * Runs after each page load: reveals the WebView layout if hidden, or surfaces a captcha
         * error flagged during the load; runs any pending script once; asks the page for its order
         * number; returns home on the continue-shopping anchor; then rewires tab listeners and
         * hides the loading view. Every step needs activity to be set.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            if (activity.findViewById(R.id.webview_layout).getVisibility() == View.GONE) {
                activity.findViewById(R.id.webview_layout).setVisibility(View.VISIBLE);
            } else if (captchaError) {
                captchaError = false;
                activity.findViewById(R.id.webview_error).setVisibility(View.VISIBLE);
            }
            if (url != null && url.contains("/ubcheckout/onepage/failure")){
                activity.findViewById(R.id.webview_layout).setVisibility(View.VISIBLE);
            }
            // Clearing after the call keeps the script from running again on later loads.
            if (pendingScript != null) {
                view.loadUrl("javascript: " + pendingScript);
                pendingScript = null;
            }
            // The script reads the first element with class order-number-success, strips tags with
            // a regex, so <b>12345</b> becomes 12345, and passes the text to
            // Mobile.successOrderNumber. On a page without that element the script throws inside
            // the page and nothing is passed.
            view.loadUrl("javascript: var inner = document.getElementsByClassName('order-number-success')[0].innerHTML;\n" +
                    "inner = inner.replace(/<[^>]*>/g, \"\");\n" +
                    "Mobile.successOrderNumber(inner);");
            LOG.logMessageWithTag("finish", " finish  " + url);
            if (url != null && url.equalsIgnoreCase("about:blank#continue_shopping")) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
            pageFinishTime = new Date().getTime();
            // Listeners are attached again on each load because a new document starts without any.
            injectClickListeners(view);
            loadingView.hide();
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pageStartTime = new Date().getTime();
        }

        /**
         * This overload reports failures of the main page load; it swaps the WebView layout for
         * the error view, stops the loading indicator and records a checkout_error event. The next
         * onPageFinished finds the layout GONE and makes it visible again while the error view
         * stays visible.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            activity.findViewById(R.id.webview_layout).setVisibility(View.GONE);
            activity.findViewById(R.id.webview_error).setVisibility(View.VISIBLE);

            super.onReceivedError(view, errorCode, description, failingUrl);
            loadingView.hide();
            captchaErrorEvent(errorCode, failingUrl, description);
            LOG.logMessageWithTag("url load fail", " fail  " + failingUrl + "  " + description + "   " + errorCode);
        }

        /**
         * On allowed debug devices the challenge is answered with fixed test credentials before
         * the base handling runs; on other devices only the base handling runs.
         */
        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {

            if (Utils.Companion.isDebugDeviceAllowed(context)) {
                handler.proceed("test", "<password>");
            }
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        /**
         * Runs off the UI thread for every resource request; it logs the URL, puts an app_version
         * entry into the request's header map and returns the base result, so the WebView fetches
         * the resource itself.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            LOG.logMessage("request url complite " + request.getUrl().toString());
            request.getRequestHeaders().put("app_version", "177");

            return super.shouldInterceptRequest(view, request);
        }

        /**
         * The base implementation forwards to the String overload below, so both API paths share
         * one set of routing rules.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        /**
         * Routes a navigation in two passes. The first chain handles fixed URL patterns; most
         * branches return true so the WebView does not load the URL, but checkout success or
         * failure, payment-provider hosts and cart URLs only run side effects and fall through.
         * The URL is then stored in this.url and checked by a second chain, where false lets the
         * WebView load it and branches without a return end at the bottom. Example:
         * checkout/onepage/success calls onCheckoutCompleted and tracks success_page, then
         * continues, where isonepagesuccessUrl, for instance, clears the quote and returns false.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A view with no parent is attached to container and loaded directly, bypassing every
            // pattern check below.
            if (view.getParent() == null) {
                container.addView(view);
                view.bringToFront();
                view.loadUrl(url);
                return true;
            }
            // apphomepage, an exact case-insensitive match of the stored secure_url, and the
            // payment pending redirect all return to MainActivity with CLEAR_TOP; only the
            // pending-redirect branch also finishes the host activity, through a cast of context
            // to Activity.
            if (url.contains("apphomepage")) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                return true;
            } else if (url.contains("appcashbackhistory")) {
                // Returns RESULT_OK to whichever activity started this one and closes it without
                // loading the URL.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                return true;
            } else if (url.contains("appcontactus")) {
                // Opens chat only when a network is available; offline it shows a toast, and in
                // both cases the URL is not loaded.
                if (com.app.mazade.ubuy.utils.Utils.isNetworkAvailable(context)) {
                    AuthOnClickWrapper.refreshChat(context);
                }else{
                    Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();
                }
                return true;

            } else if (url.startsWith("http") && url.equalsIgnoreCase(PreferenceConnector.getString2(context, "secure_url", ""))) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                return true;
            } else if (url.toLowerCase().startsWith("https://snapchat.com")
                    || url.toLowerCase().startsWith("https://www.twitter.com")
                    || url.toLowerCase().startsWith("https://instagram.com")
                    || url.toLowerCase().startsWith("https://www.facebook.com")) {
                // Social links are swallowed without loading
                return true;
            } else if (url.toLowerCase().contains("worldpay/redirectresult/pending")){
                Intent intent = new Intent(context, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                ((Activity)context).finish();
                return true;
            } else if (url.contains("/chat")) {
                // Reports the order to analytics before opening chat. The totals list is read by
                // position: with a coupon, index 1 is taken as the discount and index 2 as
                // shipping; without one, index 1 is shipping. For totals [subtotal, 5, 12] with a
                // coupon, DISCOUNT is 5 and SHIPPING 12; without a coupon SHIPPING is 5. PRICE is
                // the subtotal divided by the currency rate, so 300 at a rate of 3 gives 100. Any
                // exception, such as a null reviewData or a shorter totals list, skips only the
                // analytics; chat still opens.
                try {
                    Bundle parameters = new Bundle();
                    parameters.putString("currency", "USD");
                    parameters.putDouble(FirebaseAnalytics.Param.VALUE, NumberUtils.toDouble(reviewData.getOrderSummary().getGrandTotal()));
                    parameters.putDouble(FirebaseAnalytics.Param.PRICE, NumberUtils.toDouble(reviewData.getOrderSummary().getSubtotal()) / com.app.mazade.ubuy.utils.Utils.getCurrencyRate(context));
                    parameters.putString(FirebaseAnalytics.Param.COUPON, reviewData.getOrderSummary().getCouponCode());
                    parameters.putString(FirebaseAnalytics.Param.PAYMENT_TYPE, reviewData.getPaymentMethod());
                    parameters.putString(FirebaseAnalytics.Param.SHIPPING_TIER, PreferenceConnector.defaultReferrerCampaign);
                    if (reviewData.getOrderSummary().getCouponCode() != null && !reviewData.getOrderSummary().getCouponCode().equalsIgnoreCase("")) {
                        parameters.putString(FirebaseAnalytics.Param.COUPON, reviewData.getOrderSummary().getCouponCode());
                        parameters.putDouble(FirebaseAnalytics.Param.DISCOUNT, NumberUtils.toDouble(reviewData.getOrderSummary().getTotals().get(1).getValue()));
                        parameters.putDouble(FirebaseAnalytics.Param.SHIPPING, NumberUtils.toDouble(reviewData.getOrderSummary().getTotals().get(2).getValue()));
                    } else {
                        parameters.putDouble(FirebaseAnalytics.Param.SHIPPING, NumberUtils.toDouble(reviewData.getOrderSummary().getTotals().get(1).getValue()));
                    }
                    FirebaseEvents.sendFirebaseEvent(context, "pf_chat_support", parameters);

                    JSONObject mainTab = new JSONObject();
                    mainTab.put("order_id", reviewData.getOrderId());
                    mainTab.put("screen_name", "WebViewCheckOutScreen");
                    UbAnalyticsEvent.sendAnalyticsEvent(context, "analytics_click_action", "pf_chat_support", mainTab);
                } catch (Exception e) {
                    LOG.logMessageWithTag("FirebaseEvent", "detailMessage" + e.getMessage());
                }
                if (com.app.mazade.ubuy.utils.Utils.isNetworkAvailable(context)) {
                    AuthOnClickWrapper.refreshChat(context);
                } else {
                    Toast.makeText(
                            context, context.getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                }
                return true;
            } else if (url.contains("/internet-call")) {
                // Same analytics as /chat under pf_call_support, then opens CreateTicketActivity
                // and finishes the host; these steps share one try, so an analytics failure also
                // skips opening the ticket screen.
                try {
                    Bundle parameters = new Bundle();
                    parameters.putString("currency", "USD");
                    parameters.putDouble(FirebaseAnalytics.Param.VALUE, NumberUtils.toDouble(reviewData.getOrderSummary().getGrandTotal()));
                    parameters.putDouble(FirebaseAnalytics.Param.PRICE, NumberUtils.toDouble(reviewData.getOrderSummary().getSubtotal()) / com.app.mazade.ubuy.utils.Utils.getCurrencyRate(context));
                    parameters.putString(FirebaseAnalytics.Param.COUPON, reviewData.getOrderSummary().getCouponCode());
                    parameters.putString(FirebaseAnalytics.Param.PAYMENT_TYPE, reviewData.getPaymentMethod());
                    parameters.putString(FirebaseAnalytics.Param.SHIPPING_TIER, PreferenceConnector.defaultReferrerCampaign);
                    if (reviewData.getOrderSummary().getCouponCode() != null && !reviewData.getOrderSummary().getCouponCode().equalsIgnoreCase("")) {
                        parameters.putString(FirebaseAnalytics.Param.COUPON, reviewData.getOrderSummary().getCouponCode());
                        parameters.putDouble(FirebaseAnalytics.Param.DISCOUNT, NumberUtils.toDouble(reviewData.getOrderSummary().getTotals().get(1).getValue()));
                        parameters.putDouble(FirebaseAnalytics.Param.SHIPPING, NumberUtils.toDouble(reviewData.getOrderSummary().getTotals().get(2).getValue()));
                    } else {
                        parameters.putDouble(FirebaseAnalytics.Param.SHIPPING, NumberUtils.toDouble(reviewData.getOrderSummary().getTotals().get(1).getValue()));
                    }
                    FirebaseEvents.sendFirebaseEvent(context, "pf_call_support", parameters);
                    JSONObject mainTab = new JSONObject();
                    mainTab.put("order_id", reviewData.getOrderId());
                    mainTab.put("screen_name", "WebViewCheckOutScreen");
                    UbAnalyticsEvent.sendAnalyticsEvent(context, "analytics_click_action", "pf_call_support", mainTab);

                    Intent intent = new Intent(context, CreateTicketActivity.class);
                    context.startActivity(intent);

                    ((Activity) context).finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    LOG.logMessageWithTag("FirebaseEvent", "Error -> pf_call_support  LWVDCO -> " + e.getMessage());
                }
                return true;
            } else if (url.toLowerCase().contains("order_error_message_page")) {
                // Reads the decoded message parameter and tests it, by substring, against each
                // configured error code in order. With codes [101, 205]: 'failed 205' misses at
                // i=0, matches at i=1, sets hasOrderErrorCode, returns RESULT_OK with
                // error_message and error_code, and finishes; 'timeout' misses both and, at the
                // last index, calls submitOrderResult once with ordererrorpage. A missing,
                // disabled or empty config sends the message straight to submitOrderResult.
                try {
                    HashMap<String, String> map = UrlConfig.getDecodedQueryParams(url);
                    String errorResponse = map.get("message");
                    if (reviewData != null && reviewData.getErrorConfig() != null && reviewData.getErrorConfig().isEnabled() && reviewData.getErrorConfig().getErrorCodes().size() > 0){
                        for (int i = 0; i < reviewData.getErrorConfig().getErrorCodes().size(); i++) {
                            if (errorResponse.contains(reviewData.getErrorConfig().getErrorCodes().get(i).toString())) {
                                PreferenceConnector.hasOrderErrorCode = true;
                                Intent resultIntent = new Intent();
                                resultIntent.putExtra("error_message", errorResponse);
                                resultIntent.putExtra("error_code", reviewData.getErrorConfig().getErrorCodes().get(i).toString());
                                ((Activity) LoadWebViewDataCheckOut.this.context).setResult(Activity.RESULT_OK, resultIntent);
                                ((Activity) LoadWebViewDataCheckOut.this.context).finish();
                                break;
                            }else if (i == reviewData.getErrorConfig().getErrorCodes().size() - 1) {
                                // This is the last iteration
                                submitOrderResult(errorResponse, "ordererrorpage");
                            }
                        }
                    }else {
                        submitOrderResult(errorResponse, "ordererrorpage");
                    }

                } catch (Exception e) {
                    ExceptionUtils.logException(e);
                }
                return true;
            } else if (url.toLowerCase().contains("order_pending_message_page")) {
                // Pending results go straight to submitOrderResult; since orderpendingpage is not
                // ordersuccesspage, that method sends the purchase_failed analytics for them.
                HashMap<String, String> map = UrlConfig.getDecodedQueryParams(url);
                String errorResponse = map.get("message");
                submitOrderResult(errorResponse, "orderpendingpage");
                return true;

            } else if (url.toLowerCase().contains("checkcom/paymenthandler?cko-session-id")) {
                // The session id from the payment handler redirect is checked through
                // verifyPayment; its response returns to onSuccess under 100002014, which then
                // picks the success or error result page.
                HashMap<String, String> map = UrlConfig.getDecodedQueryParams(url);
                String sessionId = map.get("cko-session-id");

                verifyPayment(sessionId);
                return true;
            } else if (url.toLowerCase().contains("order_success_message_page")) {
                // Tracks the checkout from the review data the host activity was started with
                // (extra order.review.data), separately from this.reviewData, then submits the
                // success result; a tracking failure is logged and does not stop the submit.
                try {
                    CheckoutProductReviewData checkOutReviewData = (CheckoutProductReviewData) activity.getIntent().getSerializableExtra("order.review.data");
                    CheckOutEvents.trackProductCheckout(checkOutReviewData, activity);
                } catch (Exception e) {
                    ExceptionUtils.logException(e);
                }

                HashMap<String, String> map = UrlConfig.getDecodedQueryParams(url);
                String successMessage = map.get("message");
                submitOrderResult(successMessage, "ordersuccesspage");
                return true;

            } else if (url.toLowerCase().contains("checkout/onepage/success")) {
                // Success and failure pages notify the callback and record a page event, then fall
                // through to the second routing chain instead of returning.
                callback.onCheckoutCompleted();
                trackPageEvent("success_page", "Success");
            } else if (url.toLowerCase().contains("checkout/onepage/failure")) {
                callback.onCheckoutCompleted();
                trackPageEvent("failure_page", "Failure");
            }  else if (url.contains("/ubpay/")
                    || url.contains("/hooks.stripe.com")
                    || url.contains("/pay.klarna.com")
                    || url.contains("/pm-redirects.stripe.com")) {
                // Payment-provider redirects notify the callback and fall through, so a later
                // branch decides whether the WebView loads them; the cart branch just after
                // likewise finishes the host activity and still falls through to the second chain.
                callback.onCheckoutCompleted();
            } else if (url.contains("/ubcheckout/cart")
                            || url.contains("/cart")) {
                ((Activity) context).finish();
            } else if (url.startsWith("mailto:")) {
                // Mail links go to a mail app through ACTION_SENDTO; if none is installed the
                // exception is logged and the URL is still consumed.
                try {
                    context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    ExceptionUtils.logException(e);
                }
                return true;
            } else if (url.startsWith("tel:")) {
                // ACTION_DIAL opens the dialer with the number filled in rather than placing the
                // call.
                context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                return true;
            } else if (url.startsWith("whatsapp:")
                    || url.startsWith("https://wa.me")
                    || url.startsWith("https://api.whatsapp.com")
                    || url.startsWith("https://www.facebook.com/sharer")
                    || url.startsWith("https://twitter.com/intent/tweet")) {
                // Messaging and share links are handed to an external app through ACTION_VIEW; a
                // missing app is only logged, and the URL is consumed either way.
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    ExceptionUtils.logException(e);
                }
                return true;
            } else if (url.equalsIgnoreCase("https://portal.shop.example/") || url.equalsIgnoreCase("https://portal.shop.example")) {
                // The portal root URL, with or without the trailing slash, is swallowed without
                // loading.
                return true;
            }
            // From here on the URL is remembered as the current one, even when a branch below
            // opens a native screen instead of loading it.
            LoadWebViewDataCheckOut.this.url = url;
            LOG.logMessageWithTag("Loadurl", "url  " + url);
            // App-cart and checkout-cart URLs are URL-decoded as UTF-8 before the msg parameter is
            // read for MyCartActivity; if decoding fails the original string is parsed. The host
            // activity then finishes and the method ends at the bottom, returning true.
            if (PreferenceHelper.isAppCartUrl(context, url, PreferenceConnector.getString2(context, "secure_url", ""))
                    || PreferenceHelper.isCheckOutCartUrl(context, url, PreferenceConnector.getString2(context, "secure_url", ""))) {
                try {
                    url = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    ExceptionUtils.logException(e);
                }
                final Uri uri = Uri.parse(url);
                final Intent intent = new Intent(context, MyCartActivity.class);
                String message = uri.getQueryParameter("msg");
                intent.putExtra("msg", message);
                context.startActivity(intent);
                ((Activity) context).finish();
            } else if (PreferenceHelper.isapporderfailureUrl(context, url, PreferenceConnector.getString2(context, "secure_url", ""))
                    || PreferenceHelper.isonepagesuccessUrl(context, url, PreferenceConnector.getString2(context, "secure_url", ""))) {
                // Order-failure and one-page-success URLs clear the local quote for the current
                // website id, in slot 0 or 1 chosen by the boolean preference flag, reset the
                // stored login-data value to null, and return false so the WebView loads the page
                // itself.
                if (PreferenceConnector.getBoolean2(context,"amazon",true)){
                databaseHelper.clearQuote(PreferenceConnector.getString2(context, "website_id", "1"), 0);
                }else {
                    databaseHelper.clearQuote(PreferenceConnector.getString2(context, "website_id", "1"), 1);
                }
                PreferenceConnector.setLoginDataValue(context, null);
                return false;
            } else if (url.startsWith("https://www.shop.example/continue_shopping")
                    || url.startsWith("https://www.shop-kw.example/continue_shopping")
                    || PreferenceHelper.isapphomepageUrl(context, url, PreferenceConnector.getString2(context, "secure_url", ""))) {
                // Starts MainActivity as the root of a fresh task (NEW_TASK with CLEAR_TASK) after
                // setting Constants.isNotificationsOn; the method then ends at the bottom,
                // returning true.
                Constants.isNotificationsOn = Boolean.TRUE;
                Intent intent = new Intent(context, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            } else if (url.contains("/retry_payment")) {
                // Sends retry analytics using the same positional totals rule as /chat, then
                // returns RESULT_OK with orderStatus under retry.payment.payment and finishes;
                // orderStatus is null unless a 10000127 response has already arrived.
                try {

                    Bundle parameters = new Bundle();
                    parameters.putString("currency", "USD");
                    parameters.putDouble(FirebaseAnalytics.Param.VALUE, NumberUtils.toDouble(reviewData.getOrderSummary().getGrandTotal()));
                    parameters.putDouble(FirebaseAnalytics.Param.PRICE, NumberUtils.toDouble(reviewData.getOrderSummary().getSubtotal()) / com.app.mazade.ubuy.utils.Utils.getCurrencyRate(context));
                    parameters.putString(FirebaseAnalytics.Param.COUPON, reviewData.getOrderSummary().getCouponCode());
                    parameters.putString(FirebaseAnalytics.Param.PAYMENT_TYPE, reviewData.getPaymentMethod());
                    parameters.putString(FirebaseAnalytics.Param.SHIPPING_TIER, PreferenceConnector.defaultReferrerCampaign);
                    if (reviewData.getOrderSummary().getCouponCode() != null && !reviewData.getOrderSummary().getCouponCode().equalsIgnoreCase("")) {
                        parameters.putString(FirebaseAnalytics.Param.COUPON, reviewData.getOrderSummary().getCouponCode());
                        parameters.putDouble(FirebaseAnalytics.Param.DISCOUNT, NumberUtils.toDouble(reviewData.getOrderSummary().getTotals().get(1).getValue()));
                        parameters.putDouble(FirebaseAnalytics.Param.SHIPPING, NumberUtils.toDouble(reviewData.getOrderSummary().getTotals().get(2).getValue()));
                    } else {
                        parameters.putDouble(FirebaseAnalytics.Param.SHIPPING, NumberUtils.toDouble(reviewData.getOrderSummary().getTotals().get(1).getValue()));
                    }
                    FirebaseEvents.sendFirebaseEvent(context, "pf_retry_click", parameters);
                    JSONObject mainTab = new JSONObject();
                    mainTab.put("order_id", reviewData.getOrderId());
                    mainTab.put("screen_name", "WebViewCheckOutScreen");
                    UbAnalyticsEvent.sendAnalyticsEvent(context, "analytics_click_action", "pf_retry_click", mainTab);
                } catch (Exception e) {
                    e.printStackTrace();
                    LOG.logMessageWithTag("FirebaseEvent", "Error -> pf_retry_click -> "+e.getMessage());
                }
                Intent resultIntent = new Intent();
                resultIntent.putExtra("retry.payment.payment", orderStatus);
                ((Activity) context).setResult(Activity.RESULT_OK, resultIntent);
                ((Activity) context).finish();
            } else if (PreferenceHelper.isforgotpasswordUrl(context, url, PreferenceConnector.getString2(context, "secure_url", ""))) {
                // Opens the native forgot-password screen in place of the web page; the checkout
                // activity stays open underneath.
                Intent intent = new Intent(context, ForgotPasswordActivity.class);
                context.startActivity(intent);
                return true;
            } else if (PreferenceHelper.isreadyourcardUrl(context, url, PreferenceConnector.getString2(context, "secure_url", ""))) {
                // Requests the camera permission with request code 1 when it is not yet granted;
                // the URL is never loaded, granted or not.
                String[] permission = new String[]{Manifest.permission.CAMERA};
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) context,
                            permission,
                            1);
                }
                return true;
            } else if (PreferenceHelper.isProductDetailUrl(context, url, PreferenceConnector.getString2(context, "secure_url", ""))) {
                // Takes the product id as the second piece of a split on '=', so ...?id=123 gives
                // 123 while ...?id=123&x=4 gives 123&x; a URL without '=' has no second piece and
                // throws. The boolean preference flag picks ScrapDetailActivity or
                // ProductDetailActivity.
                String[] productId = url.split("=");
                if (PreferenceConnector.getBoolean2(context,"amazon",true)){
                    Intent intent = new Intent(context, ScrapDetailActivity.class);
                    intent.putExtra("product.id", productId[1]);
                    context.startActivity(intent);
                }else {
                    Intent intent = new Intent(context, ProductDetailActivity.class);
                    intent.putExtra("product.id", productId[1]);
                    context.startActivity(intent);
                }
                return true;
            } else if (url.contains("customer/account/login")) {
                // Sends the user to NewLoginActivity marked as coming from checkout and finishes
                // the checkout screen.
                Intent intent = new Intent(context, NewLoginActivity.class);
                intent.putExtra("isFromLogin", true);
                intent.putExtra("from", "checkout");
                context.startActivity(intent);
                ((Activity)context).finish();
                return true;
            } else if (url.contains("money-back-guarantee-app")) {
                // Static info pages open in WebDetailView with their URL read from stored
                // preferences; an unset preference passes an empty URL.
                Intent intent = new Intent(context, WebDetailView.class);
                intent.putExtra("web.url", PreferenceConnector.getString2(context, "money_back_url", ""));
                intent.putExtra("navigation.item.id", 53);

                context.startActivity(intent);
                return true;
            } else if (url.contains("contacts-app")) {
                Intent intent = new Intent(context, WebDetailView.class);
                intent.putExtra("web.url", PreferenceConnector.getString2(context, "contact_us_url", ""));
                intent.putExtra("navigation.item.id", 7);
                context.startActivity(intent);
                return true;
            } else if (url.contains("kyc-document-app")) {
                Intent intent = new Intent(context, WebDetailView.class);
                intent.putExtra("web.url", PreferenceConnector.getString2(context, "kyc_doc_url", ""));
                intent.putExtra("navigation.item.id", 53);
                context.startActivity(intent);
                return true;
            } else if (url.contains("taiwan-customs-regulations")) {
                Intent intent = new Intent(context, WebDetailView.class);
                intent.putExtra("web.url", PreferenceConnector.getString2(context, "taiwan_customs_url", ""));
                intent.putExtra("navigation.item.id", 53);
                context.startActivity(intent);
                return true;
            } else if (url.contains("www.cbic.gov.in") || url.contains("raqeb.pafn.gov.kw") || url.contains("https://maps.google.com/maps?")) {
                // These hosts leave the app through ACTION_VIEW after the callback is told that an
                // external link is being opened.
                callback.onExternalLinkOpened();
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            } else if ((url).endsWith("/terms") || (url).endsWith("/terms/")) {
                // URLs ending in /terms or /terms/ are replaced by the current store's static
                // terms page shown in WebDetailView.
                Intent intent = new Intent(context, WebDetailView.class);
                intent.putExtra("web.url", StaticUrlUtils.getStaticPageUrl(context, PreferenceConnector.getString2(context, "storeid", "1"), "terms"));
                intent.putExtra("navigation.item.id", 53);
                context.startActivity(intent);
                return true;
            }else if (url.equalsIgnoreCase("http://www.facebook.com/paypal")) {
                return true;
            } else if (url.contains("membership/success") || url.contains("buy-membership/paid")) {
                // Records membership_purchased in preferences and returns RESULT_OK to the caller
                // before finishing.
                PreferenceConnector.saveBoolean(context, "membership_purchased", true);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                return true;
            } else if (url.toLowerCase().startsWith("http")){
                // Any other http(s) URL is loaded by the WebView. For the checkout-user URL
                // pattern, when the saved user has no cid (null or 0), the text after the last '='
                // is taken as the user id and fetched, so ...&uid=42 gives 42; the response is
                // handled under 1000014 in onSuccess.
                if (PreferenceHelper.isappcheckoutsUserUrl(context, url, PreferenceConnector.getString2(context, "secure_url", ""))){
                    if (PreferenceConnector.getUserDataNew(context).getData().getCid() == null || PreferenceConnector.getUserDataNew(context).getData().getCid() == 0){
                        String substringStr = url.substring(url.lastIndexOf("=") + 1);
                        fetchUserDetail(substringStr);
                    }
                }
                return false;
            } else {
                // Non-http schemes are handed to the system through ACTION_VIEW; when nothing
                // accepts them the user gets a dialog saying the payment app was not found, and
                // the URL is not loaded.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {

                    com.app.mazade.ubuy.utils.Utils.showMessageDialog("Payment source App not found. Please install related payment app or choose other options.", context, new ImageChoose() {
                        @Override
                        public void onChoose(int which) {

                        }
                    }, R.string.Ok);
                    ExceptionUtils.logException(e);
                }
                return true;
            }
            // Only second-chain branches without their own return reach here; they show the
            // loading view and keep the WebView from loading the URL.
            loadingView.show();
            return true;
        }

        /**
         * Logs the URL and returns the base result, so the WebView fetches the resource itself.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            LOG.logMessage("request url " + url);
            return super.shouldInterceptRequest(view, url);
        }

    }

    /**
     * Sends an analytics_click_action event named by key with the given order status; JSON errors
     * are printed and swallowed.
     */
    public void trackPageEvent(String key, String status){
        try {
            JSONObject mainTab = new JSONObject();
            mainTab.put("order_status", status);
            mainTab.put("screen_name", "web_checkout_app");
            UbAnalyticsEvent.sendAnalyticsEvent(activity, "analytics_click_action", key, mainTab);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Client to forward onCloseWindow to; onCreateWindow sets it on each popup's instance.
     */
    public void setChromeClient(WebChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    public class WebAppInterfaceData {
        /**
         * Receives the page's shipping and payment selection payload and passes the decoded text
         * to trackCheckoutEvents.
         */
        @JavascriptInterface
        public void CheckoutAppEvent(String data) {
            LOG.logMessageWithTag("webData", "CheckoutAppEvent > " + data);
            trackCheckoutEvents(decodeText(data));
        }

        /**
         * Reached on the main thread from onElementClicked; callback must be set.
         */
        public final void showMainTab() {
            callback.onMainTabSelected();
        }

        /**
         * The billing tabs are reported through onCheckoutCompleted, not a billing-specific
         * callback.
         */
        public final void showBillingTab() {
            callback.onCheckoutCompleted();
        }

        /**
         * Clears the three stored install-referrer values; context must be an Activity for the
         * casts.
         */
        public final void resetCheckoutPrefs() {
            PreferenceConnector.setInstallReferrer(null, (Activity) context);
            PreferenceConnector.setTempInstallReferrer(null, (Activity) context);
            PreferenceConnector.setThirdPartyInstallReferrer(null, (Activity) context);
        }

        public final void showPaymentRetry() {
            callback.onMainTabSelected();
            return;
        }

        public final void resetCheckoutPrefsDelayed() {
            PreferenceConnector.setInstallReferrer(null, (Activity) context);
            PreferenceConnector.setTempInstallReferrer(null, (Activity) context);
            PreferenceConnector.setThirdPartyInstallReferrer(null, (Activity) context);
        }

        public final void showCartRefresh() {
            callback.onMainTabSelected();
        }

        /**
         * Registers a fresh AndroidInterface object and re-runs the click injection so tab
         * elements rendered by a cart update get listeners; as with any addJavascriptInterface
         * call, the new object becomes visible to scripts only after the next page load.
         */
        public final void reattachInterface() {
            webView.addJavascriptInterface(new WebAppInterfaceData(), "AndroidInterface");
            injectClickListeners(webView);
        }

        /**
         * Starts the Play in-app review flow through AppReview; context must be an Activity.
         */
        public void requestAppReview() {
            ReviewManager reviewManager = ReviewManagerFactory.create(context);
            AppReview.Companion.requestReview(reviewManager, (Activity) context);
        }

        /**
         * main-tab selects the main tab, while edit-billing-tab and billing-address-tab go to
         * showBillingTab; other ids are only logged. Comparisons ignore case, and dataId is never
         * null from the injected script because it falls back to 'unknown'.
         */
        @JavascriptInterface
        public void onElementClicked(String dataId) {
            if (dataId.equalsIgnoreCase("main-tab")) {
                ((Activity) context).runOnUiThread(() -> showMainTab());
            } else if (dataId.equalsIgnoreCase("edit-billing-tab") || dataId.equalsIgnoreCase("billing-address-tab")) {
                ((Activity) context).runOnUiThread(() -> showBillingTab());

            } else {
                android.util.Log.i("webb", "web click > " + dataId);
            }
        }

        /**
         * A cancelled order is tracked as purchase_failed in all three sinks; the payload is
         * decoded separately for each tracker.
         */
        @JavascriptInterface
        public void orderCancel(String orderData) {
            LOG.logMessageWithTag("webData", "orderCancel   > " + orderData);
            trackAnalyticsOrder(decodeText(orderData), "analytics_purchase_failed", "purchase_failed");
            trackFirebaseEvent(decodeText(orderData), "purchase_failed");
            trackFacebookEvent(decodeText(orderData), "purchase_failed", false);
        }

        /**
         * Records the order id in a click-action analytics event; orderNumber is not changed by
         * it.
         */
        @JavascriptInterface
        public void orderCreated(String orderId) {
            LOG.logMessageWithTag("webData", "web orderId > " + orderId);
            try {
                JSONObject mainTab = new JSONObject();
                mainTab.put("order_no", orderId);
                mainTab.put("screen_name", "web_checkout_app");
                UbAnalyticsEvent.sendAnalyticsEvent(activity, "analytics_click_action", "web_checkout_order_create", mainTab);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Tracked like a success under purchase, except that the FacebookEvents call marks
         * order_status pending; the referrer reset runs 200 ms later on the main thread, after all
         * three trackers have returned.
         */
        @JavascriptInterface
        public void orderPending(String orderData) {
            LOG.logMessageWithTag("webData", "orderPending > " + orderData);
            trackAnalyticsOrder(decodeText(orderData), "analytics_ecommerce_purchase", "ecommerce_purchase");
            trackFirebaseEvent(decodeText(orderData), "purchase");
            trackFacebookEvent(decodeText(orderData), "purchase", true);
            new Handler(Looper.getMainLooper()).postDelayed(() -> resetCheckoutPrefs(), 200);
        }

        /**
         * Same tracking as orderPending but with order_status success, followed by the delayed
         * referrer reset and an in-app review request.
         */
        @JavascriptInterface
        public void orderSuccess(String orderData) {
            LOG.logMessageWithTag("webData", "orderSuccess > " + orderData);
            trackAnalyticsOrder(decodeText(orderData), "analytics_ecommerce_purchase", "ecommerce_purchase");
            trackFirebaseEvent(decodeText(orderData), "purchase");
            trackFacebookEvent(decodeText(orderData), "purchase", false);
            new Handler(Looper.getMainLooper()).postDelayed(() -> resetCheckoutPrefsDelayed(), 200);
            requestAppReview();
        }

        /**
         * Switches to the main tab on the UI thread, then sends pf_retry_click with an empty
         * Firebase bundle and a screen-name analytics event.
         */
        @JavascriptInterface
        public void retryPayment(String cartData) {
            try {
                ((Activity) context).runOnUiThread(() -> showPaymentRetry());
                Bundle parameters = new Bundle();
                FirebaseEvents.sendFirebaseEvent(context, "pf_retry_click", parameters);
                JSONObject mainTab = new JSONObject();
                mainTab.put("screen_name", "WebViewCheckOutScreen");
                UbAnalyticsEvent.sendAnalyticsEvent(context, "analytics_click_action", "pf_retry_click", mainTab);
            } catch (Exception e) {
                e.printStackTrace();
                LOG.logMessageWithTag("FirebaseEvent", "Error -> pf_retry_click -> " + e.getMessage());
            }

        }

        /**
         * callback.onCartUpdated runs on the bridge thread, so its implementation must not touch
         * views directly; the tab switch and the interface reattachment are then queued on the
         * main thread in that order.
         */
        @JavascriptInterface
        public void update_cart(String cartData) {
            LOG.logMessageWithTag("webData", "cartData > " + cartData);

            callback.onCartUpdated(cartData);
            ((Activity) context).runOnUiThread(() -> showCartRefresh());
            new Handler(Looper.getMainLooper()).post(() -> reattachInterface());
        }


    }

    /**
     * Must be called before any page callback fires: the clients and the routing read activity
     * without a null check.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(WebDetailViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String requestType, BaseRequestData baseRequestData) {
    }

    /**
     * Dispatches on the request code that started the call: 1000014 from fetchUserDetail, 10000127
     * from submitOrderResult and 100002014 from verifyPayment; other codes are ignored.
     */
    @Override
    public void onSuccess(BaseResponseData baseResponseData, BaseRequestData baseRequestData) {
        int requestCode = baseRequestData.getRequestCode();
        switch (requestCode) {
            // Clears the database data under the fixed key, then builds an NLoginData from the
            // LoginData response and stores its quote id in the slot chosen by the boolean
            // preference flag.
            case 1000014: {
                databaseHelper.clearData("ubuy");
                BaseData baseData = ((BaseData) baseResponseData);
                NLoginData loginData = new NLoginData();
                loginData.setFirstname(((LoginData) baseData.getData()).getFirstName());
                loginData.setLastname(((LoginData) baseData.getData()).getLastName());
                loginData.setEmail(((LoginData) baseData.getData()).getEmail());
                loginData.setName(((LoginData) baseData.getData()).getFirstName() + " " + ((LoginData) baseData.getData()).getLastName());
                if (PreferenceConnector.getBoolean2(context,"amazon",true)){
                    databaseHelper.updateQuoteId(PreferenceConnector.getString2(context, "website_id", "1"), ((LoginData) baseData.getData()).getQuoteId(),0);
                }else {
                    databaseHelper.updateQuoteId(PreferenceConnector.getString2(context, "website_id", "1"), ((LoginData) baseData.getData()).getQuoteId(),1);
                }

                // With the flag set, cid comes from the response id and userId from the id saved
                // by fetchUserDetail; otherwise cid is that saved id parsed as an integer and
                // userId is the response username, so a non-numeric id throws
                // NumberFormatException there.
                if (PreferenceConnector.getBoolean2(context,"amazon",true)){
                    loginData.setCid(Integer.valueOf(((LoginData) baseData.getData()).getId()));
                    loginData.setUserId(userId);
                }else {
                    loginData.setCid(Integer.valueOf(userId));
                    loginData.setUserId(((LoginData) baseData.getData()).getUsername());
                }

                // NavigationFragment.baseUserData is cleared before the new user is saved and a
                // navigation refresh is scheduled; context must be a BaseActivity for the final
                // cast.
                NavigationFragment.baseUserData = null;
                NewLoginData newData = new NewLoginData(false, "", null, loginData);
                PreferenceConnector.saveUserDataNew(context, newData);
                PreferenceConnector.setLoginDataValue(context, ((LoginData) baseData.getData()).getQuoteId());
                ((BaseActivity) context).scheduleNavigationRefresh();
            }
            break;
            // Order-result response: its quote id becomes the stored login-data value and the
            // database quote, the OrderStatus is kept for a later retry, and its return HTML is
            // rendered into the current WebView, replacing the checkout page.
            case 10000127:
                BaseData baseData = ((BaseData) baseResponseData);
                PreferenceConnector.setLoginDataValue(context, ((OrderStatus) baseData.getData()).getQuoteId());
                if (PreferenceConnector.getBoolean2(context,"amazon",true)){
                    databaseHelper.updateQuoteId(PreferenceConnector.getString2(context, "website_id", "1"), ((OrderStatus) baseData.getData()).getQuoteId(),0);
                }else {
                    databaseHelper.updateQuoteId(PreferenceConnector.getString2(context, "website_id", "1"), ((OrderStatus) baseData.getData()).getQuoteId(),1);
                }
                NavigationFragment.baseUserData = null;
                orderStatus = ((OrderStatus) baseData.getData());
                url = ((OrderStatus) baseData.getData()).getReturnHtml();
                webView.loadDataWithBaseURL(null, ((OrderStatus) baseData.getData()).getReturnHtml(), "text/html", "utf-8", null);

                try {
                    // A null or blank quote id triggers the in-app review prompt, logged first as
                    // in_app_review_submit; this needs a BaseActivity context, and failures are
                    // only logged.
                    if (((OrderStatus) baseData.getData()).getQuoteId() == null || ((OrderStatus) baseData.getData()).getQuoteId().trim().length() == 0) {
                        if (context != null && context instanceof BaseActivity) {
                            try {
                                Bundle bundle = new Bundle();
                                DateFormat dateFormat = DateFormat.getDateTimeInstance();
                                String timeStamp = dateFormat.format(new Date());
                                bundle.putString("country_name", PreferenceConnector.getCountryName(context));
                                bundle.putString("store", PreferenceConnector.getCurrentStore(context));
                                bundle.putString("app_version", "10.8.3");
                                bundle.putString("timestamp", timeStamp);
                                bundle.putString("email_id", PreferenceConnector.getUserEmail(context));
                                bundle.putString("order_id", reviewData.getOrderId());
                                LOG.logMessageWithTag("FirebaseEvent", "in_app_review_submit LWVDCO -> " + bundle);
                                FirebaseTracking.logEvent(context, "in_app_review_submit", bundle);

                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("order_id", reviewData.getOrderId());
                                jsonObject.put("user_type ", PreferenceConnector.defaultUserType);
                                jsonObject.put("screen_name", "WebDetailCheckoutScreen");

                                ((BaseActivity) context).openAppReview();
                            } catch (Exception e) {
                                LOG.logMessageWithTag("FirebaseEvent", "Error -> in_app_review_submit -> " + e.getMessage());
                            }
                        }
                    }

                    DateFormat dateFormat = DateFormat.getDateTimeInstance();
                    String timeStamp = dateFormat.format(new Date());

                    // isFirstPurchase is a nullable Boolean, so the null check comes before
                    // unboxing; true logs first_purchase with the review data's totals and device
                    // details.
                    if (((OrderStatus) baseData.getData()).isFirstPurchase() != null && ((OrderStatus) baseData.getData()).isFirstPurchase()) {
                        Bundle parameters = new Bundle();
                        parameters.putString("total_price", reviewData.getPriceData().getTotalPrice());
                        parameters.putString(FirebaseAnalytics.Param.QUANTITY, String.valueOf(reviewData.getTotalItems()));
                        parameters.putString("order_id", reviewData.getOrderId());

                        parameters.putString("store", PreferenceConnector.getAmazonStore(context));
                        parameters.putString("country_name", PreferenceConnector.getCountryName(context));
                        parameters.putString("app_version", "10.8.3");
                        parameters.putString("device_name", Build.MODEL);
                        parameters.putString("android_version", String.valueOf(Build.VERSION.RELEASE));
                        parameters.putString("timestamp", timeStamp);
                        LOG.logMessageWithTag("FirebaseEvent", "first_purchase 1->" + parameters);

                        FirebaseAnalytics.getInstance(context).logEvent("first_purchase", parameters);
                    }
                } catch (Exception e) {
                    ExceptionUtils.logException(e);
                }
                break;
            // Maps the verified payment status to a result page, ignoring case: cancelled goes to
            // ordererrorpage and success to ordersuccesspage; any other status does nothing.
            case 100002014: {
                BaseData statusData = ((BaseData) baseResponseData);
                if (((OrderStatus) statusData.getData()).getStatus().equalsIgnoreCase("cancelled")) {
                    submitOrderResult(((OrderStatus) statusData.getData()).getMessage(), "ordererrorpage");
                } else if (((OrderStatus) statusData.getData()).getStatus().equalsIgnoreCase("success")) {
                    submitOrderResult(((OrderStatus) statusData.getData()).getMessage(), "ordersuccesspage");
                }
            }
            break;

        }
    }

    @Override
    public void onNoNetwork(String requestType, BaseRequestData baseRequestData) {
        LOG.logMessageWithTag("onNoNetwork", requestType);
    }

    @Override
    public void onFailure(String requestType, BaseRequestData baseRequestData) {

    }

    public void setPendingScript(String pendingScript) {
        this.pendingScript = pendingScript;
    }

    /**
     * Must be called before setupWebView for the JavaScriptInterface to receive it; restoring
     * saved state uses setupWebView's own bundle argument instead.
     */
    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Hooks into the host screen. onWindowCreated, onWindowClosed, onWebViewFocused and
     * onIconReceived come from the chrome client and the rest from routing and bridge calls;
     * onCartUpdated is called on the JavaScript bridge thread, the others on the main thread.
     */
    public interface WebDetailViewCallback {

        void onCheckoutCompleted();

        void onCartUpdated(String cartData);

        void onMainTabSelected();

        void onExternalLinkOpened();

        void onWindowCreated(WebView view);

        void onWindowClosed(WebView view);

        void onWebViewFocused(WebView view);

        void onIconReceived(WebView view, Bitmap icon);

    }

    public void setLaunchIntent(Intent launchIntent) {
        this.launchIntent = launchIntent;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setReviewData(CheckoutProductReviewData reviewData) {
        this.reviewData = reviewData;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    /**
     * Remembers the id for the 1000014 response, then posts user_id, store_id and website_id to
     * customer/userdetail without a progress indicator; the answer arrives in onSuccess and setup
     * errors are logged.
     */
    public void fetchUserDetail(String userId) {

        try {
            this.userId = userId;
            requestModel = new RequestedServiceDataModel(context, this);
            BaseRequestData requestData = new BaseRequestData();
            requestData.setRequestCode(1000014);
            requestData.setDescription(userId);
            requestModel.setRequestData(requestData);
            requestModel.setResponseType(new TypeToken<BaseData<LoginData>>() {
            }.getType());
            requestModel.setEndpoint(com.app.mazade.ubuy.utils.Utils.getBaseUrl(context) + "customer/userdetail");
            requestModel.putParam("user_id", userId);
            requestModel.putParam("store_id", PreferenceConnector.getString2(context, "storeid", "1"));
            requestModel.putParam("website_id", PreferenceConnector.getString2(context, "website_id", ""));
            requestModel.loadSilently();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }


    }

    /**
     * Posts the checkout session id together with orderNumber and paymentId to
     * checkcom/paymentHandler under a progress indicator, so both fields should be set first; the
     * checkout base URL preference is attached to the request data.
     */
    public void verifyPayment(String checkoutSessionId) {

        try {
            requestModel = new RequestedServiceDataModel(context, this);
            BaseRequestData requestData = new BaseRequestData();
            requestData.setRequestCode(100002014);
            requestData.setBaseUrl(PreferenceConnector.getString2(context, "base.url.checkout", null));
            requestModel.setRequestData(requestData);
            requestModel.setResponseType(new TypeToken<BaseData<OrderStatus>>() {
            }.getType());
            requestModel.setEndpoint(com.app.mazade.ubuy.utils.Utils.getBaseUrl(context) + "checkcom/paymentHandler");
            requestModel.putParam("cko_session_id", checkoutSessionId);
            requestModel.putParam("order_number", orderNumber);
            requestModel.putParam("payment_id", paymentId);

            requestModel.loadWithProgress();
        } catch (Exception e) {
        }
    }

    /**
     * Reports an order outcome in two independent steps. First, analytics: ordersuccesspage clears
     * the referrers and sends purchase events, any other path sends purchase_failed, and stores
     * GCC and KW skip both sends. A failure there is logged and the request still goes out.
     * Second, it posts the outcome to the endpoint named by urlPath under code 10000127, and
     * onSuccess then renders the returned HTML.
     */
    public void submitOrderResult(String message, String urlPath) {
        try {
            DateFormat dateFormat = DateFormat.getDateTimeInstance();
            String timeStamp = dateFormat.format(new Date());

            // Set before anything that can throw, so the refresh flag is raised even when the
            // analytics fail.
            Constants.isRefreshing = true;
            if (urlPath.equalsIgnoreCase("ordersuccesspage")) {
                PreferenceConnector.setInstallReferrer(null, (Activity) context);
                PreferenceConnector.setTempInstallReferrer(null, (Activity) context);
                PreferenceConnector.setThirdPartyInstallReferrer(null, (Activity) context);
                if (!PreferenceConnector.getAmazonStore(context).equalsIgnoreCase("GCC") && !PreferenceConnector.getAmazonStore(context).equalsIgnoreCase("KW")) {
                    Bundle parameters = new Bundle();
                    parameters.putString(FirebaseAnalytics.Param.PAYMENT_TYPE, reviewData.getPaymentMethod());
                    parameters.putString(FirebaseAnalytics.Param.TRANSACTION_ID, reviewData.getOrderId());
                    // Totals are divided by the currency rate before sending, so a total of 375 at
                    // a rate of 3.75 is sent as 100.0 with currency USD.
                    parameters.putDouble(FirebaseAnalytics.Param.VALUE, (NumberUtils.toDouble(reviewData.getPriceData().getTotalPrice()) / com.app.mazade.ubuy.utils.Utils.getCurrencyRate(context)));
                    parameters.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                    parameters.putString(FirebaseAnalytics.Param.SHIPPING_TIER, PreferenceConnector.defaultReferrerCampaign);
                    parameters.putString(FirebaseAnalytics.Param.PAYMENT_TYPE, reviewData.getPaymentMethod());
                    if (reviewData.getOrderSummary().getCouponCode() != null && !reviewData.getOrderSummary().getCouponCode().equalsIgnoreCase("")) {
                        parameters.putString(FirebaseAnalytics.Param.COUPON, reviewData.getOrderSummary().getCouponCode());
                        parameters.putDouble(FirebaseAnalytics.Param.DISCOUNT, NumberUtils.toDouble(reviewData.getOrderSummary().getTotals().get(1).getValue()));
                        parameters.putDouble(FirebaseAnalytics.Param.SHIPPING, NumberUtils.toDouble(reviewData.getOrderSummary().getTotals().get(2).getValue()));
                    } else {
                        parameters.putDouble(FirebaseAnalytics.Param.SHIPPING, NumberUtils.toDouble(reviewData.getOrderSummary().getTotals().get(1).getValue()));
                    }
                    FirebaseEvents.sendFirebaseEvent(context, "purchase", parameters);

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("total_price", String.valueOf(NumberUtils.toDouble(reviewData.getPriceData().getTotalPrice()) / com.app.mazade.ubuy.utils.Utils.getCurrencyRate(context)));
                    jsonObject.put("total_items", String.valueOf(reviewData.getTotalItems()));
                    jsonObject.put("payment_method", reviewData.getPaymentMethod());
                    jsonObject.put("order_id", reviewData.getOrderId());
                    jsonObject.put("user_type", PreferenceConnector.defaultUserType);
                    jsonObject.put("shipping_type", PreferenceConnector.defaultReferrerCampaign);
                    jsonObject.put("shipping_cost", reviewData.getPriceData().getShippingCost());
                    if (reviewData.getFirstPurchase().equalsIgnoreCase("yes")) {
                        jsonObject.put("purchase_type", "first_time");
                    } else {
                        jsonObject.put("purchase_type", "retained");
                    }
                    UbAnalyticsEvent.sendAnalyticsEvent(context, "analytics_ecommerce_purchase", "ecommerce_purchase", jsonObject);
                    JSONObject mainTab = new JSONObject();
                    mainTab.put("order_id", reviewData.getOrderId());
                    mainTab.put("screen_name", "SuccessScreen");
                }
            } else {
                if (!PreferenceConnector.getAmazonStore(context).equalsIgnoreCase("GCC") && !PreferenceConnector.getAmazonStore(context).equalsIgnoreCase("KW")) {
                    Bundle parameters = new Bundle();
                    parameters.putString(FirebaseAnalytics.Param.PAYMENT_TYPE, reviewData.getPaymentMethod());
                    parameters.putString(FirebaseAnalytics.Param.PRICE, reviewData.getOrderSummary().getSubtotal());
                    parameters.putString(FirebaseAnalytics.Param.TRANSACTION_ID, reviewData.getOrderId());
                    parameters.putDouble(FirebaseAnalytics.Param.VALUE, (NumberUtils.toDouble(reviewData.getPriceData().getTotalPrice()) / com.app.mazade.ubuy.utils.Utils.getCurrencyRate(context)));
                    parameters.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                    parameters.putString(FirebaseAnalytics.Param.SHIPPING_TIER, PreferenceConnector.defaultReferrerCampaign);
                    if (reviewData.getOrderSummary().getCouponCode() != null && !reviewData.getOrderSummary().getCouponCode().equalsIgnoreCase("")) {
                        parameters.putString(FirebaseAnalytics.Param.COUPON, reviewData.getOrderSummary().getCouponCode());
                        parameters.putDouble(FirebaseAnalytics.Param.DISCOUNT, NumberUtils.toDouble(reviewData.getOrderSummary().getTotals().get(1).getValue()));
                        parameters.putDouble(FirebaseAnalytics.Param.SHIPPING, NumberUtils.toDouble(reviewData.getOrderSummary().getTotals().get(2).getValue()));
                    } else {
                        parameters.putDouble(FirebaseAnalytics.Param.SHIPPING, NumberUtils.toDouble(reviewData.getOrderSummary().getTotals().get(1).getValue()));
                    }
                    FirebaseEvents.sendFirebaseEvent(context, "purchase_failed", parameters);

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("total_price", NumberUtils.toDouble(reviewData.getPriceData().getTotalPrice()) / com.app.mazade.ubuy.utils.Utils.getCurrencyRate(context));
                    jsonObject.put("total_items", String.valueOf(reviewData.getTotalItems()));
                    jsonObject.put("payment_method", reviewData.getPaymentMethod());
                    jsonObject.put("order_id", reviewData.getOrderId());
                    jsonObject.put("shipping_type", PreferenceConnector.defaultReferrerCampaign);
                    jsonObject.put("payment_gateway_error", reviewData.getPaymentGatewayError());
                    jsonObject.put("shipping_cost", reviewData.getPriceData().getShippingCost());
                    jsonObject.put("user_type", PreferenceConnector.defaultUserType);

                    if (reviewData.getFirstPurchase().equalsIgnoreCase("yes")) {
                        jsonObject.put("purchase_type", "first_time");
                    } else {
                        jsonObject.put("purchase_type", "retained");
                    }

                    UbAnalyticsEvent.sendAnalyticsEvent(context, "analytics_purchase_failed", "purchase_failed", jsonObject);


                }
            }

        } catch (Exception e) {
            // If logging itself throws, the method returns without sending the request; otherwise
            // execution continues to the request below.
            try {
                ExceptionUtils.logException(e);
                LOG.logMessageWithTag("FirebaseEvent", "Error -> Purchase -> " + e.getMessage());
            } catch (Exception e1) {
                ExceptionUtils.logException(e1);
                return;
            }

        }

        try {
            requestModel = new RequestedServiceDataModel(context, this);
            BaseRequestData requestData = new BaseRequestData();
            requestData.setRequestCode(10000127);
            requestData.setBaseUrl(PreferenceConnector.getString2(context, "base.url.checkout", null));
            requestModel.setRequestData(requestData);
            requestModel.setResponseType(new TypeToken<BaseData<OrderStatus>>() {
            }.getType());
            requestModel.setEndpoint(com.app.mazade.ubuy.utils.Utils.getBaseUrl(context) + urlPath);
            requestModel.putParam("order_increment_id", orderNumber);
            requestModel.putParam("order_message", message);
            requestModel.putParam("mode", com.app.mazade.ubuy.utils.Utils.isDarkModeEnabled(context) ? "dark" : "light");
            requestModel.putParam("quote_id", PreferenceConnector.getUserCountry(context));
            requestModel.putParam("store_id", PreferenceConnector.getString2(context, "storeid", "1"));
            requestModel.putParam("website_id", PreferenceConnector.getString2(context, "website_id", ""));

            // Store-credit parameters are added only when the used credit is positive.
            // total_amount adds the credit to the grand total before formatting, so credit 10 and
            // grand total 90 give 100 in the stored currency format with the currency symbol.
            if (NumberUtils.toDouble(reviewData.getPriceData().getUcreditAmount()) > 0) {
                requestModel.putParam("ucredit_amount",
                        StringUtils.format(context.getString(R.string.currnacy_price_s),
                                reviewData.getCurrencySymbol(),
                                NumberUtils.formatPrice(reviewData.getUcreditData().getAmount(), PreferenceConnector.getCurrencyFormat(context))));
                requestModel.putParam("total_amount",
                        StringUtils.format(context.getString(R.string.currnacy_price_s),
                                reviewData.getCurrencySymbol(),
                                NumberUtils.formatPrice("" + (NumberUtils.toDouble(reviewData.getUcreditData().getAmount()) + NumberUtils.toDouble(reviewData.getOrderSummary().getGrandTotal())), PreferenceConnector.getCurrencyFormat(context))));

            }
            requestModel.putParam("mode", com.app.mazade.ubuy.utils.Utils.isDarkModeEnabled(context) ? "dark" : "light");
            // The order amount is the grand total alone, formatted with the currency symbol, and
            // is sent whether or not store credit was used.
            requestModel.putParam("order_amount",
                    StringUtils.format(context.getString(R.string.currnacy_price_s),
                            reviewData.getCurrencySymbol(),
                            NumberUtils.formatPrice(reviewData.getOrderSummary().getGrandTotal(), PreferenceConnector.getCurrencyFormat(context))));

            // The response returns to onSuccess under 10000127 once the request completes.
            requestModel.loadWithProgress();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Parses a decoded order payload into an analytics event under key and subKey. A quote_id in
     * it is saved to preferences and the database first, so it is stored even if a later required
     * key is missing and the catch drops the event. The total prefers total_price_usd; otherwise
     * total_price is divided by the currency rate, retried with commas stripped if the first
     * conversion throws, then rounded by priceFormat, so 100 at a rate of 3 becomes 33.33.
     */
    public void trackAnalyticsOrder(String data, String key, String subKey) {
        try {
            if (data != null && data.length() > 0) {

                JSONObject jsonObject = new JSONObject(data);
                JSONObject mainTab = new JSONObject();

                if (jsonObject.has("quote_id")) {
                    PreferenceConnector.setLoginDataValue(context, jsonObject.getString("quote_id"));
                    if (PreferenceConnector.getBoolean2(context,"amazon",true)){
                        databaseHelper.updateQuoteId(PreferenceConnector.getString2(context, "website_id", "1"), jsonObject.getString("quote_id"),0);
                    }else {
                        databaseHelper.updateQuoteId(PreferenceConnector.getString2(context, "website_id", "1"), jsonObject.getString("quote_id"),1);
                    }
                }

                if (jsonObject.has("total_price_usd") && !jsonObject.getString("total_price_usd").isEmpty()) {
                    orderTotal = NumberUtils.toDouble(jsonObject.getString("total_price_usd"));
                } else {
                    try {
                        orderTotal = (NumberUtils.toDouble(jsonObject.getString("total_price")) / com.app.mazade.ubuy.utils.Utils.getCurrencyRate(context));
                    } catch (Exception e) {
                        orderTotal = (NumberUtils.toDouble(jsonObject.getString("total_price").replace(",", "")) / com.app.mazade.ubuy.utils.Utils.getCurrencyRate(context));
                    }
                }
                orderTotal = Double.parseDouble(priceFormat.format(orderTotal));
                mainTab.put("total_price", "" + orderTotal);

                // These four keys are required; getString throws when any is absent, which skips
                // the event.
                mainTab.put("total_items", jsonObject.getString("total_items"));
                mainTab.put("payment_method", jsonObject.getString("payment_method"));
                mainTab.put("order_id", jsonObject.getString("order_id"));
                mainTab.put("shipping_type", jsonObject.getString("shipping_type"));
                mainTab.put("user_type", PreferenceConnector.defaultUserType);

                if (jsonObject.has("payment_gateway_error")) {
                    mainTab.put("payment_gateway_error", jsonObject.getString("payment_gateway_error"));
                }

                if (jsonObject.has("shipping_cost")) {
                    mainTab.put("shipping_cost", jsonObject.getString("shipping_cost"));
                }

                // is_first_purchase also updates the saved first-order flag; without the key the
                // flag is saved false and purchase_type is empty.
                if (jsonObject.has("is_first_purchase")) {
                    if (jsonObject.getBoolean("is_first_purchase")) {
                        PreferenceConnector.saveBoolean(context, PreferenceConnector.keyFirstOrder, true);
                        mainTab.put("purchase_type", "first_time");
                    } else {
                        PreferenceConnector.saveBoolean(context, PreferenceConnector.keyFirstOrder, false);
                        mainTab.put("purchase_type", "retained");
                    }

                } else {
                    PreferenceConnector.saveBoolean(context, PreferenceConnector.keyFirstOrder, false);
                    mainTab.put("purchase_type", "");
                }

                UbAnalyticsEvent.sendAnalyticsEvent(context, key, subKey, mainTab);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the shipping and payment selections as two click events, then three Firebase events
     * built on one Bundle that grows between sends. With shipping_amount 15, grand_total 150 and a
     * rate of 3: add_shipping_info carries value 5; add_payment_info reuses it and adds
     * payment_type; place_order overwrites value with 50 and adds shipping 5 and the coupon code,
     * or an empty coupon. A missing key throws a JSONException, which stops the remaining sends.
     */
    public void trackCheckoutEvents(String data) {
        try {
            if (data != null && data.length() > 0) {

                JSONObject jsonObject = new JSONObject(data);

                JSONObject mainTab = new JSONObject();
                mainTab.put("shipping_type", jsonObject.getString("shipping_method"));
                mainTab.put("screen_name", "WebDetailViewCheckOut");
                UbAnalyticsEvent.sendAnalyticsEvent(context, "analytics_click_action", "add_shipping_type", mainTab);

                JSONObject mainTab1 = new JSONObject();
                mainTab1.put("payment_method", jsonObject.getString("payment_method"));
                mainTab1.put("screen_name", "WebDetailViewCheckOut");
                UbAnalyticsEvent.sendAnalyticsEvent(context, "analytics_click_action", "add_payment_info", mainTab1);

                Bundle parameters = new Bundle();
                parameters.putString("currency", "USD");
                parameters.putDouble("value", (jsonObject.getDouble("shipping_amount") / com.app.mazade.ubuy.utils.Utils.getCurrencyRate(context)));
                parameters.putString("shipping_tier", jsonObject.getString("shipping_method"));
                FirebaseEvents.sendFirebaseEvent(context, "add_shipping_info", parameters);

                parameters.putString("payment_type",jsonObject.getString("payment_method"));
                FirebaseEvents.sendFirebaseEvent(context, "add_payment_info", parameters);

                parameters.putDouble("value", (jsonObject.getDouble("grand_total")/ com.app.mazade.ubuy.utils.Utils.getCurrencyRate(context)));
                parameters.putDouble("shipping", (jsonObject.getDouble("shipping_amount")/ com.app.mazade.ubuy.utils.Utils.getCurrencyRate(context)));
                parameters.putString("coupon","");
                if (!jsonObject.getJSONObject("coupon_data").getString("coupon_code").equalsIgnoreCase("")){
                    parameters.putString("coupon",jsonObject.getJSONObject("coupon_data").getString("coupon_code"));
                }
                FirebaseEvents.sendFirebaseEvent(context, "place_order", parameters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one Firebase event named by key with payment type, transaction id, USD total and
     * shipping tier; a purchase payload whose is_event_send is 'no' is skipped before anything is
     * sent, while other keys such as purchase_failed ignore that flag.
     */
    public void trackFirebaseEvent(String data, String key) {
        try {
            if (data != null && !data.isEmpty()) {

                JSONObject jsonObject = new JSONObject(data);

                if (key.equalsIgnoreCase("purchase") && jsonObject.has("is_event_send") && jsonObject.getString("is_event_send").equalsIgnoreCase("no")) {
                    return;
                }

                Bundle parameters = new Bundle();
                parameters.putString(FirebaseAnalytics.Param.PAYMENT_TYPE, jsonObject.getString("payment_method"));
                parameters.putString(FirebaseAnalytics.Param.TRANSACTION_ID, jsonObject.getString("order_id"));


                // Same total rule as trackAnalyticsOrder, overwriting orderTotal.
                if (jsonObject.has("total_price_usd") && !jsonObject.getString("total_price_usd").isEmpty()) {
                    orderTotal = NumberUtils.toDouble(jsonObject.getString("total_price_usd"));
                } else {
                    try {
                        orderTotal = (NumberUtils.toDouble(jsonObject.getString("total_price")) / com.app.mazade.ubuy.utils.Utils.getCurrencyRate(context));
                    } catch (Exception e) {
                        orderTotal = (NumberUtils.toDouble(jsonObject.getString("total_price").replace(",", "")) / com.app.mazade.ubuy.utils.Utils.getCurrencyRate(context));
                    }
                }
                orderTotal = Double.parseDouble(priceFormat.format(orderTotal));
                parameters.putDouble(FirebaseAnalytics.Param.VALUE, orderTotal);
                parameters.putString(FirebaseAnalytics.Param.CURRENCY, "USD");

                parameters.putString(FirebaseAnalytics.Param.SHIPPING_TIER, jsonObject.getString("shipping_type"));
                FirebaseEvents.sendFirebaseEvent(context, key, parameters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For key purchase, saves the first-order flag and logs a purchase with order_status pending
     * when doLogEvent is true and success otherwise; other keys log a generic event with the same
     * parameters. The total is computed as in trackAnalyticsOrder and sent both as a number and as
     * text.
     */
    public void trackFacebookEvent(String data, String key, boolean doLogEvent) {
        try {
            if (data != null && !data.isEmpty()) {

                JSONObject jsonObject = new JSONObject(data);

                Bundle parameters = new Bundle();

                if (jsonObject.has("total_price_usd") && !jsonObject.getString("total_price_usd").isEmpty()) {
                    orderTotal = NumberUtils.toDouble(jsonObject.getString("total_price_usd"));
                } else {
                    try {
                        orderTotal = (NumberUtils.toDouble(jsonObject.getString("total_price")) / com.app.mazade.ubuy.utils.Utils.getCurrencyRate(context));
                    } catch (Exception e) {
                        orderTotal = (NumberUtils.toDouble(jsonObject.getString("total_price").replace(",", "")) / com.app.mazade.ubuy.utils.Utils.getCurrencyRate(context));
                    }
                }
                orderTotal = Double.parseDouble(priceFormat.format(orderTotal));

                parameters.putDouble(FirebaseAnalytics.Param.VALUE, orderTotal);
                parameters.putString("total_price", orderTotal + "");
                parameters.putString("fb_num_items", jsonObject.getString("total_items"));
                parameters.putString("payment_method", jsonObject.getString("payment_method"));
                parameters.putString("order_id", jsonObject.getString("order_id"));
                parameters.putString("user_type", PreferenceConnector.defaultUserType);
                parameters.putString("shipping_type", jsonObject.getString("shipping_type"));
                parameters.putString("fb_currency", "USD");

                if (jsonObject.has("shipping_cost")) {
                    parameters.putString("shipping_cost", jsonObject.getString("shipping_cost"));
                }

                // Only purchase events carry purchase_type and order_status; purchase_failed
                // reaches the generic logger without them.
                if (key.equalsIgnoreCase("purchase")) {
                    if (jsonObject.has("is_first_purchase")) {
                        if (jsonObject.getBoolean("is_first_purchase")) {
                            PreferenceConnector.saveBoolean(context, PreferenceConnector.keyFirstOrder, true);
                            parameters.putString("purchase_type", "first_time");
                        } else {
                            PreferenceConnector.saveBoolean(context, PreferenceConnector.keyFirstOrder, false);
                            parameters.putString("purchase_type", "retained");
                        }

                    } else {
                        PreferenceConnector.saveBoolean(context, PreferenceConnector.keyFirstOrder, false);
                        parameters.putString("purchase_type", "");
                    }

                    if (doLogEvent) {
                        parameters.putString("order_status", "pending");
                    } else {
                        parameters.putString("order_status", "success");
                    }
                    FacebookEvents.logPurchase(context, parameters, orderTotal);
                } else {
                    FacebookEvents.logEventWithParams(context, key, parameters);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Entry point that submits the message to the given result path, such as ordererrorpage, with
     * the same analytics and request as submitOrderResult.
     */
    public void loadErrorPage(String message, String page) {
        submitOrderResult(message, page);
    }
}
