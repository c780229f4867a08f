/*
 * Hosts the app's web pages inside a WebView and decides, link by link, whether a navigation stays
 * in the WebView, opens a native screen or leaves the app. loadPage is the entry point: it stores
 * the view, progress bar and url on this object, wipes all web data, and installs a
 * MyWebViewClient for navigation plus an anonymous video-capable chrome client for file uploads
 * and progress. Both clients read and write the shared fields here, including the current url, the
 * pending file callback and the review targets. A file upload is split across two calls:
 * onShowFileChooser stores the page's callback and launches a picker through filePickerLauncher,
 * and deliverFilePickerResult later answers that stored callback. The two review loaders set which
 * review UI a write-review link opens, then delegate to loadPage.
 */
package com.app.mazade.ubuy.comman.data;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResultLauncher;

import com.app.mazade.ubuy.DeepLinkActivity;
import com.app.mazade.ubuy.ProductDetailActivity;
import com.app.mazade.ubuy.WebDetailView;
import com.app.mazade.ubuy.utils.JavaScriptInterface;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.MyToast;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.QGUtils;
import com.app.mazade.ubuy.utils.UrlConfig;
import com.app.mazade.ubuy.utils.VideoEnabledWebChromeClient;
import com.app.mazade.ubuy.widget.TransparentProgressBar;
import com.app.mazade.ubuy.widget.UbuyWebView;
import com.telsavio.R;
import com.telsavio.screen.login.NewLoginActivity;
import com.telsavio.util.Utils;
import com.telsavio.webviewscreen.productreview.ProductReviewWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Unit;

import org.apache.commons.codec.binary.Base64;

import ubuy.mazade.app.com.scandis.PreferenceHelper;

public class LoadWebViewData extends LoadWeb {


    /**
     * Becomes true once a payment-invoice link is followed from the warranty page, and nothing
     * here resets it.
     */
    public boolean warrantyPaymentFlow = false;
    /**
     * Overlay spinner passed to loadPage; it is hidden when a page finishes or fails to load.
     */
    public TransparentProgressBar transparentProgress;
    public ProductReviewOfUserDetail userReviewDetail;
    public ProductReviewWebView productReviewView;

    /**
     * Upload callback the page is currently waiting on; it is set in onShowFileChooser and cleared
     * after one answer.
     */
    public ValueCallback fileCallback;
    /**
     * Launcher for the picker intent; its result is expected to come back through
     * deliverFilePickerResult.
     */
    public final ActivityResultLauncher filePickerLauncher;

    public ProgressBar progressBar;
    public Activity activity;

    /**
     * Clears this view's cache, history and form data, then all cookies and all web storage.
     * CookieManager and WebStorage are process-wide singletons, so every WebView in the app loses
     * its session, not just this one.
     */
    public static void clearWebViewData(WebView webView, Context mCtx) {
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();

        // Removing cookie.
        CookieManager cookieManager = CookieManager.getInstance();
        // A null callback means no notice is wanted when removal ends; flush then writes the
        // emptied store to disk.
        cookieManager.removeAllCookies(null);
        cookieManager.flush();

        // Clear local storage
        WebStorage webStorage = WebStorage.getInstance();
        webStorage.deleteAllData();
    }

    public LoadWebViewData(ProgressBar progressBar, Activity activity, ActivityResultLauncher filePickerLauncher) {
        this.progressBar = progressBar;
        this.activity = activity;
        this.filePickerLauncher = filePickerLauncher;
    }

    /**
     * Turns the picker result into the Uri array the WebView upload callback expects. A single
     * pick arrives in getData, and several picks arrive in the clip data. A cancel, a failure or
     * an empty intent answers null, which the page treats as no file chosen.
     */
    public void deliverFilePickerResult(int resultCode, Intent data) {
        if (fileCallback == null) return;
        Uri[] results = null;
        if (resultCode == android.app.Activity.RESULT_OK && data != null) {
            if (data.getData() != null) {
                results = new Uri[]{data.getData()};
            } else if (data.getClipData() != null) {
                // Example: three files selected give count 3, so the page receives a three-element
                // array in selection order.
                int count = data.getClipData().getItemCount();
                results = new Uri[count];
                for (int i = 0; i < count; i++) {
                    results[i] = data.getClipData().getItemAt(i).getUri();
                }
            }
        }
        // The callback is answered once and then dropped, so a late or repeated result is ignored
        // by the null check above.
        fileCallback.onReceiveValue(results);
        fileCallback = null;
    }


    /**
     * Entering fullscreen hides the status bar and keeps the screen on, and leaving it clears both
     * flags. The same bit mask is OR-ed in or masked out, so the window's other flags are left as
     * they were.
     */
    public final void setFullscreen(boolean enabled) {
        WindowManager.LayoutParams winParams = activity.getWindow().getAttributes();
        int bits = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

        if (enabled) {
            winParams.flags |= bits;
            activity.getWindow().setAttributes(winParams);
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        } else {
            winParams.flags &= ~bits;
            activity.getWindow().setAttributes(winParams);
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * Inner class, so it reads and updates the outer url, webView, activity and review fields
     * directly.
     */
    public class MyWebViewClient extends WebViewClient {
        /**
         * Allows one automatic reload per error page, so a page that keeps failing is shown
         * instead of reloading forever.
         */
        private boolean errorReloaded = false;

        @Override
        public void onPageFinished(WebView view, String url) {
            // First time the server's error title appears, the view is hidden and reloaded. A
            // second error in a row falls to the else branch and shows the page.
            if (!errorReloaded&&view.getTitle()!=null&&view.getTitle().toLowerCase().equalsIgnoreCase("Sorry! Something went wrong!")){
                errorReloaded = true;
                view.setVisibility(View.GONE);
                view.reload();
            }else {
                // Resetting here lets a later failure be retried again after any good load.
                errorReloaded = false;
                view.setVisibility(View.VISIBLE);
                if (transparentProgress != null) transparentProgress.hide();
                // Injected script for the size-chart page. It turns the dept0 to dept2 elements
                // into tabs, and a click re-fetches the chart with a sizeChartDept query parameter
                // and replaces the body with the response. It also adds tab and table styling and
                // a mobile viewport meta tag, and strips the kidLink element's href.
                view.loadUrl("javascript:(function() { function changeChartTabs(id, dept) {    console.log(id);console.log(dept);var k = document.querySelectorAll('#dept0,#dept1,#dept2');for (var n = 0; n < k.length; n++) {var deptnew = k[n].getAttribute('data-deptname');k[n].classList.remove('a-active');if(dept == deptnew){k[n].classList.add('a-active');};};getSizeChart(getParams(location.href,dept));return true;   };var k = document.querySelectorAll('#dept0,#dept1,#dept2'\t);for (var n = 0; n < k.length; n++) {k[n].addEventListener('click', function() {tab = this.getAttribute('id');dept = this.getAttribute('data-deptname');changeChartTabs(tab, dept);});};function getParams(urls,dept) {var url = new URL(urls);var search_params = url.searchParams;search_params.set('sizeChartDept', dept);url.search = search_params.toString();var new_url = url.toString();return new_url;};var para = document.createElement('style');var node = document.createTextNode('.a-tab-container { display:block;} .a-tab-container .a-tabs { padding-left:0px;} .a-tab-container .a-tabs .a-tab-heading { display:inline-block;} .a-tab-container .a-tabs .a-tab-heading a {padding:5px 10px; font-size:13px; font-family:arial; color:#000; background-color:#eee; font-weight:bold; text-decoration:none;} .a-tab-container .a-tabs .a-tab-heading.a-active a { background-color:#feb320; color:#000;} #tabContent .a-section { font-family:arial; color:#000; font-size:14px;} .a-section table { table-layout:fixed; border:1px solid #464646; border-collapse:collapse;} .a-section table tr td, .a-section table tr th { border:1px solid #464646; padding:5px;}');para.appendChild(node);var elementParam = document.getElementsByTagName('head');console.log(elementParam);elementParam[0].appendChild(para);var href = document.getElementById('kidLink');href.removeAttribute('href');var meta = document.createElement('meta'); meta.setAttribute('name', 'viewport'); meta.setAttribute('content', 'width=device-width, initial-scale=1.0, shrink-to-fit=yes'); document.getElementsByTagName('head')[0].appendChild(meta);function getSizeChart(url){       var xmlHttp = new XMLHttpRequest();    xmlHttp.onreadystatechange = function()    {            if(xmlHttp.readyState == 4 && xmlHttp.status == 200)            {var para = document.getElementsByClassName('a-tab-container')[0];var body = document.getElementsByTagName('body')[0];var node = document.createTextNode(xmlHttp.responseText);while (body.firstChild) {body.removeChild(body.firstChild);};body.innerHTML = xmlHttp.responseText;body.insertBefore(para,body.firstChild);var href = document.getElementById('kidLink');href.removeAttribute('href');            };    };    xmlHttp.open('GET', url, true);     xmlHttp.send();};})()");
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The spinner is hidden for every error, but a toast is shown only when the host name
            // fails to resolve.
            if (transparentProgress != null) transparentProgress.hide();
            if (errorCode == ERROR_HOST_LOOKUP) {
                MyToast.show(activity, activity.getResources().getString(R.string.internet_is_not_available), false);
            }
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {

            // On debug-allowed devices the challenge is answered with fixed build credentials, and
            // the super call still runs afterwards.
            if (Utils.Companion.isDebugDeviceAllowed(activity)) {
                handler.proceed("BASIC_AUTH_USER", "BASIC_AUTH_PASSWORD");
            }
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        /**
         * Routes each link the page opens. Returning true means this method handled it or blocked
         * it, and the single false return lets the WebView load it as usual. Branches are tested
         * in order, so an earlier match wins.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
            // While offline, nothing is opened. The dialog's retry posts the same url back to the
            // view, and the final return true cancels this attempt.
            if (!com.app.mazade.ubuy.utils.Utils.isNetworkAvailable(activity)) {
                Utils.Companion.showNetworkDialog(activity, 101, () -> {
                    view.post(() -> view.loadUrl(urlNewString));
                    return Unit.INSTANCE;
                });
            } else {
                // A link ending in apphomepage closes this screen and returns to the app.
                if (urlNewString.endsWith("apphomepage")) {
                    activity.finish();
                    return true;
                }
                // A new-window link opens in a separate WebDetailView unless it starts with the
                // current page's url.
                if (urlNewString.contains("open_in=new_window") && !urlNewString.startsWith(url)) {
                    Intent intent = new Intent(activity, WebDetailView.class);
                    intent.putExtra("web.url.full", urlNewString);
                    activity.startActivity(intent);
                    return true;
                }

                // Tested before url is overwritten, so it checks the page the payment link was
                // clicked from.
                if (urlNewString.contains("/payment-invoice/pay/") &&
                        url.contains("/removeheaderfooter/show_warranty_app")) {
                    warrantyPaymentFlow = true;
                }

                // The shared url is updated before any branch runs, including branches that leave
                // the app, so the next call's startsWith and warranty checks compare against this
                // link.
                url = urlNewString;

                // A user-detail review dialog takes precedence over the product review sheet; with
                // neither set, the link is just swallowed.
                if (urlNewString.contains("write_reivew")) {
                    if (userReviewDetail != null) {
                        userReviewDetail.showDialog();
                    } else {
                        if (productReviewView != null) {
                            productReviewView.showReviewSheet();
                        }
                    }
                } else if (urlNewString.contains("customer/account/login") || urlNewString.contains("customer/account/create")) {
                    // Without a saved store, login opens natively with request code 116. With one,
                    // the screen finishes with RESULT_OK after a 200 ms delay.
                    if (!PreferenceConnector.isAmazonStoreSet(webView.getContext())) {
                        Intent intent = new Intent(activity, NewLoginActivity.class);
                        intent.putExtra("isFromLogin", true);
                        intent.putExtra("from.wish.list", true);
                        activity.startActivityForResult(intent, 116);
                    } else {
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        },200L);
                    }
                } else if (urlNewString.startsWith("mailto:")) {
                    // mailto, tel and share links go to outside apps; a missing handler is only
                    // logged, and the link is still consumed.
                    Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse(urlNewString));
                    try {
                        activity.startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        LOG.logMessage("No activity found to handle " + urlNewString);
                    }
                } else if (urlNewString.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(urlNewString));
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LOG.logMessage("No activity found to handle " + urlNewString);
                    }
                } else if (urlNewString.startsWith("whatsapp:") || urlNewString.startsWith("https://api.whatsapp.com") || urlNewString.startsWith("https://www.facebook.com/sharer") || urlNewString.startsWith("https://twitter.com/intent/tweet")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlNewString));
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LOG.logMessage("No activity found to handle " + urlNewString);
                    }
                } else if (!(urlNewString.equalsIgnoreCase("https://beauty.shop.example/") || urlNewString.equalsIgnoreCase("https://beauty.shop.example"))) {
                    // Opened in an outside viewer with no ActivityNotFoundException guard, unlike
                    // the other outside links.
                    if (urlNewString.contains("http://charity.example")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlNewString));
                        activity.startActivity(intent);
                    } else if (urlNewString.contains("/openappdetailpage") || urlNewString.contains("appdetailpage")) {
                        // Product id comes from id; the seller store is read from saller_store
                        // first, then from seller_store.
                        HashMap<String, String> queryParam = UrlConfig.getQueryParams(urlNewString);
                        String mProductId = queryParam.get("id");
                        String mSellerStore = null;
                        String deepLink;
                        String redirectUrl;
                        try {
                            mSellerStore = queryParam.get("saller_store");
                            if (mSellerStore == null) {
                                mSellerStore = queryParam.get("seller_store");
                            }
                        } catch (Exception e) {
                            mSellerStore = queryParam.get("seller_store");
                        }
                        String mAmazonStore = queryParam.get("amazon_store");
                        // On the main shop host, http or https, the native product screen opens
                        // directly with the id.
                        if (urlNewString.startsWith("https://www.shop.example") || urlNewString.startsWith("http://www.shop.example")) {
                            Intent intent = new Intent(webView.getContext(), ProductDetailActivity.class);
                            intent.putExtra("product.id", mProductId);
                            webView.getContext().startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            // Without a seller store a plain product link is built, otherwise a
                            // store-scoped link. Either is passed on only when the host activity
                            // is a DeepLinkActivity; otherwise the built intent is dropped and the
                            // link is still consumed.
                            if (mSellerStore == null) {
                                deepLink = QGUtils.buildPlainProductLink(webView.getContext(), mProductId);
                                LOG.logMessage(deepLink);
                                if (activity instanceof DeepLinkActivity) {
                                    intent.putExtra("url", deepLink);
                                    ((DeepLinkActivity) activity).handleDeepLink(intent);
                                }
                            } else {
                                deepLink = QGUtils.buildDeepLinkForStore(
                                        webView.getContext(), "product/id", mProductId,
                                        mSellerStore, mAmazonStore
                                );
                                LOG.logMessage(deepLink);
                                // The flag is joined with an ampersand, on the assumption that the
                                // built link already carries a query string.
                                redirectUrl = deepLink + "&inAppRedirect=true";
                                if (activity instanceof DeepLinkActivity) {
                                    intent.putExtra("url", redirectUrl);
                                    ((DeepLinkActivity) activity).handleDeepLink(intent);
                                }
                            }
                        }
                    } else if (urlNewString.contains("/product")) {
                        if (activity instanceof DeepLinkActivity) {
                            Intent intent = new Intent();
                            // Example: /product/42 becomes /product/42?inAppRedirect=true, and
                            // /product/42?a=1 becomes /product/42?a=1&inAppRedirect=true.
                            if (urlNewString.contains("?")) {
                                intent.putExtra("url", urlNewString + "&inAppRedirect=true");
                            } else {
                                intent.putExtra("url", urlNewString + "?inAppRedirect=true");
                            }
                            ((DeepLinkActivity) activity).handleDeepLink(intent);
                        }
                    } else if (PreferenceHelper.isTrialUrl(webView.getContext(), urlNewString, PreferenceConnector.getString2(webView.getContext(), "url", ""))) {
                        // A trial url, as judged against the saved site url, ends this screen with
                        // RESULT_OK.
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    } else if (urlNewString.contains("track_another_order")) {
                        activity.finish();
                    } else if (urlNewString.contains("/catalog/product/view/id")) {
                        // The activity is cast without an instanceof check, so this branch expects
                        // a DeepLinkActivity host.
                        Intent intent = new Intent();
                        intent.putExtra("url", urlNewString);
                        ((DeepLinkActivity) activity).handleDeepLink(intent);
                    } else if (urlNewString.startsWith("http") && !Arrays.asList(Uri.parse(PreferenceConnector.getString2(view.getContext(), "url", "")).getHost(), Uri.parse(String.valueOf(view.getUrl())).getHost()).contains(Uri.parse(urlNewString).getHost())) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlNewString));
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            LOG.logMessage("No activity found to handle " + urlNewString);
                        }
                    } else {
                        // The only path that lets the WebView load the link itself.
                        return false;
                    }
                    return true;
                }
            }

            return true;
        }
    }

    public void setActivity(Activity activity){
        this.activity = activity;
    }

    /**
     * Compatibility mode lets an https page load some http sub-resources, such as images, instead
     * of blocking all mixed content.
     */
    public void configureMixedContent(WebSettings settings) {
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    /**
     * Prepares the view and loads url. The order matters: the view is configured, all stored web
     * data is wiped, then the clients and settings are set, and the load runs last. The view must
     * be an UbuyWebView, and when no activity is set, its context must be an Activity.
     */
    public void loadPage(WebView view, String url, TransparentProgressBar bar) {
        LOG.logMessageWithTag("review", "url  before " + url);


    Uri uri = Uri.parse(url);
        // Example: /deals becomes /deals?is_app=1, and /deals?x=1 becomes /deals?x=1&is_app=1. A
        // url that already has is_app is left as it is.
        if (url.contains("/deals") && uri.getQueryParameter("is_app") == null) {

            if (url.contains("?")) {
                url = url + "&is_app=1";
            } else {
                url = url + "?is_app=1";
            }
        }
        LOG.logMessageWithTag("review", "url  after " + url);
        ((UbuyWebView) view).setup();

        webView = view;
        transparentProgress = bar;

        // The bridge needs a context even when no activity was given, so the view's context is
        // used instead.
        Context tmpActivity = activity;
        if (tmpActivity == null) {
            tmpActivity = view.getContext();
        }
        // Page scripts can call this bridge under the name Mobile.
        webView.addJavascriptInterface(new JavaScriptInterface(tmpActivity), "Mobile");
        // Each load starts with no cookies or storage, so a session from an earlier page is not
        // carried over.
        clearWebViewData(webView, view.getContext());
    webView.setWebViewClient(new MyWebViewClient());

        // Shown before loading starts; the chrome client and error handling hide it later.
        if (bar != null)
            bar.show();

        WebSettings webSetting = webView.getSettings();
        webSetting.setDomStorageEnabled(true);
        webSetting.setLoadsImagesAutomatically(true);
        configureMixedContent(webSetting);

        if (url.contains("removeheaderfooter/index/productreviews")) {
            webView.setBackgroundColor(view.getContext().getResources().getColor(R.color.ubuy_white, null));
        }

        if (activity == null) {
            activity = (Activity) view.getContext();
        }

            // The regular and fullscreen video containers are looked up by id in the host
            // activity, so its layout must contain both.
            View nonVideoLayout = activity.findViewById(R.id.webview_layout);
            ViewGroup videoLayout = (ViewGroup) activity.findViewById(R.id.full_view);
            View loadingView = activity.getLayoutInflater().inflate(R.layout.view_loading_video, null);
            webSetting.setJavaScriptCanOpenWindowsAutomatically(false);

            VideoEnabledWebChromeClient chromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView,
                    (UbuyWebView) view)
            {
                // Picks the picker's mime types, first from the input's element id and then from
                // the page's accept types. Id rules go in order: four exact image ids, then
                // product_video, then any id containing image or video, then invoice, pdf or
                // document. Example: profile_image gives image and video, and image_invoice also
                // gives image and video because the image test comes first.
                private void chooseFileTypes(final ValueCallback filePathCallback, final WebChromeClient.FileChooserParams params, String elementId) {

                    String[] acceptTypes = params.getAcceptTypes();
                    String[] mimeTypes = new String[]{"image/*", "video/*", "application/pdf"}; // Default: images, videos and PDFs

                    // Default intent type
                    String intentType = "*/*";
                    boolean foundSpecificType = false;

                    // First check: Element ID based detection
                    if (elementId != null && !elementId.isEmpty()) {
                        String lowerElementId = elementId.toLowerCase();

                        // Check for image upload elements
                        if (lowerElementId.equalsIgnoreCase("image_left") ||
                                lowerElementId.equalsIgnoreCase("image_right") ||
                                lowerElementId.equalsIgnoreCase("image_front") ||
                                lowerElementId.equalsIgnoreCase("image_back")) {
                            mimeTypes = new String[]{"image/*"};
                            intentType = "image/*";
                            foundSpecificType = true;
                            LOG.logMessageWithTag("VideoType", "Detected image/video upload from ID: " + lowerElementId);
                        }
                        // Check for video upload elements
                        else if (lowerElementId.equalsIgnoreCase("product_video")) {
                            mimeTypes = new String[]{"video/*"};
                            intentType = "video/*";
                            foundSpecificType = true;
                            LOG.logMessageWithTag("VideoType", "Detected image/video upload from ID: " + lowerElementId);

                        } else if (lowerElementId.contains("image_or_video") ||
                                lowerElementId.contains("image") ||
                                lowerElementId.contains("video")) {
                            mimeTypes = new String[]{"image/*", "video/*"};
                            intentType = "image/*";
                            foundSpecificType = true;
                            LOG.logMessageWithTag("VideoType", "Detected image/video upload from ID: " + lowerElementId);
                        } else if (lowerElementId.contains("invoice") ||
                                lowerElementId.contains("pdf") ||
                                lowerElementId.contains("document")) {
                            mimeTypes = new String[]{"application/pdf"};
                            intentType = "application/pdf";
                            foundSpecificType = true;
                            LOG.logMessageWithTag("VideoType", "Detected PDF upload from ID: " + lowerElementId);
                        }
                        else {
                            // For unknown IDs, fall back to accept types
                            LOG.logMessageWithTag("VideoType", "Unknown element ID: " + lowerElementId + ", using default");
                        }
                    }

                    // Second check: Accept types based detection (fallback)
                    if (!foundSpecificType && acceptTypes != null && acceptTypes.length > 0) {
                        List<String> specificTypes = new ArrayList<>();

                        for (String type : acceptTypes) {
                            if (type.contains("pdf")) {
                                specificTypes.add("application/pdf");
                            } else if (type.contains("image")) {
                                specificTypes.add("image/*");
                            } else if (type.contains("video")) {
                                specificTypes.add("video/*");
                            }
                            // Other types are ignored
                        }

                        if (!specificTypes.isEmpty()) {
                            mimeTypes = specificTypes.toArray(new String[0]);

                            // Determine the best intent type
                            if (mimeTypes.length == 1) {
                                intentType = mimeTypes[0];
                            } else if (specificTypes.contains("image/*")) {
                                intentType = "image/*";
                            } else {
                                intentType = "*/*";
                            }
                        }
                    }

                    // Log the detection results for debugging
                    LOG.logMessageWithTag("IntentDebug", "Final intentType: " + intentType +
                            ", mimeTypes: " + Arrays.toString(mimeTypes));

                    // Launch the file picker
                    launchFilePicker(intentType, mimeTypes);

                    LOG.logMessageWithTag("filePathCallBack", String.valueOf(filePathCallback));
                }

                // evaluateJavascript returns its value JSON-encoded, so the quotes are stripped.
                // An empty result leaves an empty id, which falls through to the accept-type
                // check.
                private void handleElementId(ValueCallback filePathCallback, WebChromeClient.FileChooserParams params, String elementId) {
                    // Process the element ID (remove quotes if present)
                    String processedElementId = elementId.replace("\"", "");
                    LOG.logMessageWithTag("VideoType", "Element ID: " + processedElementId);

                    // Now you can use this elementId in your file chooser logic
                    chooseFileTypes(filePathCallback, params, processedElementId);
                }
                private void launchFilePicker(String intentType, String[] mimeTypes) {
                    Intent intent;

                    if (mimeTypes.length == 1 && "image/*".equals(mimeTypes[0])) {
                        // STRICT IMAGE-ONLY MODE
                        intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        LOG.logMessageWithTag("FilePickerType", "Using strict image-only picker with ACTION_PICK");

                        // Launch directly when exactly one picker app handles it
                        PackageManager pm = view.getContext().getPackageManager();
                        List<ResolveInfo> pickerApps = pm.queryIntentActivities(intent, 0);

                        if (pickerApps.size() == 1) {
                            // Use ActivityResult API instead of startActivityForResult
                            filePickerLauncher.launch(intent);
                            return;
                        }
                    } else {
                        // MULTIPLE TYPES OR SPECIFIC TYPES
                        intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);

                        if (mimeTypes.length == 1) {
                            intent.setType(mimeTypes[0]);
                            LOG.logMessageWithTag("FilePickerType", "Using single mime type: " + mimeTypes[0]);
                        } else {
                            intent.setType("*/*");
                            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                            LOG.logMessageWithTag("FilePickerType", "Using multiple mime types: " + Arrays.toString(mimeTypes));
                        }
                    }

                    try {
                        // Use ActivityResult API
                        filePickerLauncher.launch(Intent.createChooser(intent, "Choose File"));
                    } catch (ActivityNotFoundException e) {
                        // The stored callback is cleared without being answered.
                        fileCallback = null;
                        LOG.logMessageWithTag("VideoType", "No activity found to handle file picker");
                    }
                }

                @Override
                public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                    super.onConsoleMessage(message, lineNumber, sourceID);
                }

                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    LOG.logMessage("onJsAlert");
                    return super.onJsAlert(view, url, message, result);
                }

                @Override
                public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                    LOG.logMessage("onJsBeforeUnload");
                    return super.onJsBeforeUnload(view, url, message, result);
                }

                @Override
                public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                    LOG.logMessage("onJsConfirm");
                    return super.onJsConfirm(view, url, message, result);
                }

                @Override
                public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                    LOG.logMessage("onJsPrompt");
                    return super.onJsPrompt(view, url, message, defaultValue, result);
                }



                @Override
                public boolean onConsoleMessage(ConsoleMessage cm) {
                    // Handle console messages from WebView
                    String message = cm.message();
                    int lineNumber = cm.lineNumber();
                    String sourceId = cm.sourceId();
                    LOG.logMessageWithTag("MyApplication", message + " -- From line " + lineNumber + " of " + sourceId);

                    // Returning true marks the message as handled after it has been logged here.
                    return true; // Indicate that the browser should not display the message
                }


                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // The bar is shown again whenever loading progresses while it is gone, and
                    // hidden only at 100 percent.
                    if (bar != null && bar.getVisibility() == View.GONE) {
                        bar.show();
                    }
                    if (newProgress == 100 && (bar != null && bar.getVisibility() == View.VISIBLE)) {
                        bar.hide();
                    }
                }

                // A new upload first answers any older pending callback with null, then stores the
                // new one. The picker launches after the script below reports which file input is
                // focused, so the choice happens asynchronously. Returning true means the page
                // waits for deliverFilePickerResult.
                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                    // Cancel any pending callback
                    if (fileCallback != null) {
                        fileCallback.onReceiveValue(null);
                    }
                    // Save the current callback
                    fileCallback = filePathCallback;

                    LOG.logMessageWithTag("VideoType", "Types >> " + Arrays.toString(fileChooserParams.getAcceptTypes()));

                    // JavaScript to determine which input element was clicked
                    String jsToDetectInputType = "(function() { " +
                            "  var activeElement = document.activeElement; " +
                            "  if (activeElement && activeElement.tagName === 'INPUT' && activeElement.type === 'file') { " +
                            "    return activeElement.id || activeElement.name || activeElement.className; " +
                            "  } " +
                            "  var fileInputs = document.querySelectorAll('input[type=\"file\"]'); " +
                            "  for (var i = 0; i < fileInputs.length; i++) { " +
                            "    if (fileInputs[i] === document.activeElement || fileInputs[i].matches(':focus')) { " +
                            "      return fileInputs[i].id || fileInputs[i].name || fileInputs[i].className; " +
                            "    } " +
                            "  } " +
                            "  return ''; " +
                            "})()";

                    // Evaluate JavaScript inline
                    webView.evaluateJavascript(jsToDetectInputType, elementId -> {
                        handleElementId(filePathCallback, fileChooserParams, elementId);
                    });

                    return true; // Indicate that we've handled the file chooser
                }


            };
            webView.setWebChromeClient(chromeClient);
            // Video fullscreen changes from the chrome client are passed to setFullscreen, which
            // toggles the window flags.
            chromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
                @Override
                public void toggledFullscreen(boolean fullscreen) {
                    setFullscreen(fullscreen);

                }
            });
		      webSetting.setJavaScriptEnabled(true);
        // The shared url is stored before user_id is appended, so navigation checks compare
        // against the url without it.
        this.url = url;
        if (url.startsWith("http")) {
            if (Uri.parse(url).getQueryParameter("store_type") != null) {
                String storeType = Uri.parse(url).getQueryParameter("store_type");
                Objects.requireNonNull(storeType);
                // Only the fashion-v1 store type gets user_id. It is joined with an ampersand,
                // since this branch runs only when a query string exists.
                if (storeType.equalsIgnoreCase("fashion-v1")) {
                    url = url + "&user_id=" + PreferenceConnector.getAmazonStoreValue(activity);
                }
            }
            // Debug-allowed devices send a Basic Authorization header with the first request,
            // built from the same fixed constants the auth handler uses.
            if (Utils.Companion.isDebugDeviceAllowed(activity)) {
                String base64EncodedCredentials = "Basic " + new String(Base64.encodeBase64(String.format("%s:%s", "BASIC_AUTH_USER", "BASIC_AUTH_PASSWORD").getBytes()));
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Authorization", base64EncodedCredentials);
                webView.loadUrl(url, extraHeaders);
            } else {
                webView.loadUrl(url);
            }
        } else {
            // A url that does not start with http is treated as raw HTML markup, loaded with the
            // saved site url as its base so relative links resolve against that site.
            String siteUrl = PreferenceConnector.getString2(activity, "url", "");
            webView.loadDataWithBaseURL(siteUrl, url, "text/html", "utf-8", null);
        }
    }

    /**
     * Sets the product review sheet as the target for write-review links, then loads normally.
     */
    public void loadWebReviewPage(WebView view, String url, TransparentProgressBar bar,
                                  ProductReviewWebView productReviewView) {
        this.productReviewView = productReviewView;
        loadPage(view, url, bar);
    }

    /**
     * Sets the user-detail review dialog as the target. If both targets are set, this one wins in
     * shouldOverrideUrlLoading.
     */
    public void loadUserReviewPage(WebView view, String url, TransparentProgressBar bar, ProductReviewOfUserDetail productReviewOfUserDetail) {
        this.userReviewDetail = productReviewOfUserDetail;
        loadPage(view, url, bar);
    }

}
