/*
 * Opens a web page inside the app, taking the address from the intent. It uses a full URL from
 * web.url.full, an absolute or relative address from web.url, or, if both are missing, a product
 * description path built from the stored base URL and product.id. Relative addresses are joined to
 * the stored base URL. On debug-allowed devices the base host can be switched to a testpanel, test
 * or stage prefix, and the address is shown in a text view that shares it when tapped. A
 * file-picker launcher is handed to the loader, JavaScript can copy text through the NativeAndroid
 * bridge, and back walks the WebView history before the screen closes.
 */
package com.app.mazade.ubuy;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.app.mazade.ubuy.comman.data.LoadWebViewData;
import com.app.mazade.ubuy.events.UbAnalyticsEvent;
import com.app.mazade.ubuy.utils.Constants;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.widget.TransparentProgressBar;
import com.telsavio.R;
import com.telsavio.util.Utils;

import org.json.JSONObject;

import ubuy.mazade.app.com.scandis.PreferenceHelper;

public class WebDetailView extends DeepLinkActivity {

    /**
     * Owns page loading and the file-picker flow. It also carries the warrantyPaymentFlow flag
     * that onBackPressed checks.
     */
    public LoadWebViewData webLoader;
    public ProgressBar toolbarProgress;

    private void setupLayout() {
    }

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.webdetailload);
        webView = (WebView) findViewById(R.id.webview);

        toolbarProgress = findViewById(R.id.progressBar_toolbar);
        toolbarProgress.setVisibility(View.GONE);
        ((WebView) findViewById(R.id.webview)).getSettings().setDefaultTextEncodingName("utf-8");


        String url = getIntent().getStringExtra("web.url");
        final String urlFull = getIntent().getStringExtra("web.url.full");
        final Intent intent = new Intent(this, WebDetailView.class);
        // Registered in onCreate, before the activity starts. File-chooser results from pages are
        // passed back to the loader through onResultReceived.
        ActivityResultLauncher<Intent> filePickerLauncher =
                registerForActivityResult(
                        new ActivityResultContracts.StartActivityForResult(),
                        result -> {
                            onResultReceived(result);
                        }
                );
        webLoader = new LoadWebViewData(toolbarProgress, this, filePickerLauncher);
        webLoader.setActivity(this);
        findViewById(R.id.retry).setOnClickListener(view -> {
            onRetryClick(view);
        });
        trackShortcutLaunch(getIntent());
        // With neither URL extra, product.id is used both for the drawer intent and for the
        // description path.
        if (url == null && urlFull == null) {
            intent.putExtra("product.id", getIntent().getStringExtra("product.id"));
            setupNavigationDrawer(getIntent().getIntExtra("navigation.item.id", -1), intent);
            setupLayout();
            webLoader.loadPage((WebView) findViewById(R.id.webview),
                    PreferenceConnector.getString2(appContext, "url", "") + PreferenceHelper.getproductdesscriptionUrl(appContext, getIntent().getStringExtra("product.id")), (TransparentProgressBar) findViewById(R.id.web_progress));
        } else {
            intent.putExtra("web.url", url);
            setupNavigationDrawer(getIntent().getIntExtra("navigation.item.id", -1), intent);
            setupLayout();
            // A full URL is loaded as is, with no base URL and no debug rewriting.
            if (urlFull != null) {

                webLoader.loadPage((WebView) findViewById(R.id.webview), urlFull, (TransparentProgressBar) findViewById(R.id.web_progress));
            } else {

                // Any web.url that contains "http" anywhere is treated as absolute.
                if (url.contains("http")) {
                    webLoader.loadPage((WebView) findViewById(R.id.webview), url, (TransparentProgressBar) findViewById(R.id.web_progress));
                } else {
                    String finalUrl = PreferenceConnector.getString2(appContext, "url", "");
                    String domainSee = "";
                    if (Utils.Companion.isDebugDeviceAllowed(appContext)) {
                        // On debug devices, a stored flag picks one of two base constants, and the
                        // first matching marker names the subdomain. "testpanel" is checked before
                        // "test" because every testpanel URL also contains test.
                        String appUrl = (PreferenceConnector.getBoolean2(appContext, "amazon", false) ? Constants.apiBaseUrl : Constants.storeWebUrl);
                        if (appUrl.contains("testpanel")) {
                            domainSee = "testpanel";
                        } else if (appUrl.contains("test")) {
                            domainSee = "test";
                        } else if (appUrl.contains("stage")) {
                            domainSee = "stage";
                        }

                        // On a test base, deal addresses other than wallet-friendly-sale are
                        // reduced to their q parameter. For example, "specialdeals?q=shoes"
                        // becomes "deals/shoes". Without a q parameter the url is left unchanged.
                        if (Utils.Companion.isDebugDeviceAllowed(appContext) && appUrl.contains("test")) {
                            if ((url.contains("specialdeals") ||
                                    url.contains("/deals/"))
                                    && !url.contains("wallet-friendly-sale")) {
                                Uri uri = Uri.parse(url);
                                String queryParam = uri.getQueryParameter("q");
                                domainSee = "test";

                                if (queryParam != null)
                                    url = "deals/" + queryParam;
                            }
                        }


                        if (!domainSee.isEmpty()) {

                            finalUrl = finalUrl.replace("www", domainSee);
                        }
                    }
                    final String finalUrlCopy = finalUrl;

                    TextView webUrl = findViewById(R.id.txWebUrl);

                    if (Utils.Companion.isDebugDeviceAllowed(appContext)) {

                        // The shown and shared address has "&is_app=1" appended, but the page
                        // actually loaded uses finalUrlCopy plus url without it.
                        final String finalUrlCopy2 = finalUrl + url + "&is_app=1";
                        webUrl.setText(finalUrlCopy2);
                        webUrl.setOnClickListener(v -> shareUrl(finalUrlCopy2, v));
                    } else {
                        webUrl.setVisibility(View.GONE);
                    }
                    webLoader.loadPage((WebView) findViewById(R.id.webview), finalUrlCopy + url, (TransparentProgressBar) findViewById(R.id.web_progress));
                }
            }

        }

        // Set up the JavaScript interface
        webView.addJavascriptInterface(new WebAppInterface(), "NativeAndroid");

        // The white background is applied when url is present and does not mention deals. When url
        // is null or mentions deals, urlFull is checked the same way.
        if (url != null && !url.contains("deals")) {
            ((WebView) findViewById(R.id.webview)).setBackgroundColor(appContext.getResources().getColor(R.color.ubuy_white));
        } else if (urlFull != null && !urlFull.contains("deals")) {
            ((WebView) findViewById(R.id.webview)).setBackgroundColor(appContext.getResources().getColor(R.color.ubuy_white));
        }

        // Looks the views up through the rootView field the base class provides. The bottom bar is
        // hidden if present, the compose view is hidden and the container is shown.
        View rootView = this.rootView.findViewById(R.id.bottomBar);
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
        View composeView = this.rootView.findViewById(R.id.compose_view);
        composeView.setVisibility(View.GONE);
        View container = this.rootView.findViewById(R.id.container);
        container.setVisibility(View.VISIBLE);

    }

    /**
     * Exposed to page JavaScript as NativeAndroid. Its only method puts plain text on the
     * clipboard, under the label "demo".
     */
    public class WebAppInterface {

        @JavascriptInterface
        public void copyToClipboard(String text) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("demo", text);
            clipboard.setPrimaryClip(clip);
        }
    }

    private void onResultReceived(ActivityResult result) {
        // Results are dropped if the loader has not been created yet.
        if (webLoader != null) {
            webLoader.deliverFilePickerResult(result.getResultCode(), result.getData());
        }
    }

    public final void onRetryClick(View v) {
        // Retry just runs the back logic: it steps back in the WebView history, or closes the
        // screen when there is none.
        onBackPressed();
    }

    public final void shareUrl(String url, View v) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // Text is shared through the system chooser, with a fixed prefix in front of the URL.
        sendIntent.putExtra(Intent.EXTRA_TEXT, "WebURL ->  = " + url);
        appContext.startActivity(Intent.createChooser(sendIntent, appContext.getString(R.string.share)));
    }

    @Override
    public void onBackPressed() {
        // Check if the WebView can go back
        if (webView.canGoBack()) {
            webView.goBack();  // Goes back to the previous page

            // In the warranty payment flow, stepping back from an invoice payment page that was
            // reached from the warranty page recreates the activity instead of leaving the WebView
            // on the earlier page.
            if (webLoader.warrantyPaymentFlow) {
                if (webView.getUrl() != null && webView.getUrl().contains("/payment-invoice/pay/") &&
                        webView.getOriginalUrl() != null && webView.getOriginalUrl().contains("/removeheaderfooter/show_warranty_app")) {
                    recreate();
                }

            }
        } else {
            // If WebView can't go back, close the activity
            PreferenceConnector.keyHomePage = "isFromNotification";
            if (webView != null) {
                LoadWebViewData.clearWebViewData(webView, webView.getContext());
            }


            super.onBackPressed();  // This will pop the activity from the back stack
            this.finish();
        }
    }
    public final void trackShortcutLaunch(Intent intent1) {
        // Only launches marked isFromShortcuts send the analytics event. JSON errors are caught
        // and printed, so tracking never stops the launch.
        boolean isFromShortcat = intent1.getBooleanExtra("isFromShortcuts", false);
        try {
            if (isFromShortcat) {
                JSONObject infoObject = new JSONObject();
                infoObject.put("screen_name", "DealScreen");
                UbAnalyticsEvent.sendAnalyticsEvent(appContext, "analytics_click_action", "daily_deals_by_shortcuts", infoObject);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When this instance is reused for a new intent, that launch is tracked as well.
        trackShortcutLaunch(intent);
    }
}
