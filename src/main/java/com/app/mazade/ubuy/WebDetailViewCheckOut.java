/*
 * Shows a checkout or product web page in a WebView and keeps every extra WebView the loader
 * reports as a tab listed in a bottom sheet. Startup runs onCreate, then initViews, then
 * loadContent. loadContent picks the URL from intent extras and hands it to a
 * LoadWebViewDataCheckOut. That loader calls back into this activity to add, close or focus
 * windows, update the cart count and react to checkout state. The webViews list, the container's
 * single visible child, the tabs adapter and the sheet's peek height are kept in step by hand. For
 * a "cyber_secure" payment, a script request must succeed before the page loads. Back presses
 * first collapse extra tabs, then choose an exit path by the main page's URL.
 */
package com.app.mazade.ubuy;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.app.mazade.ubuy.adapter.BrowserTabsAdapter;
import com.app.mazade.ubuy.comman.data.LoadWebViewDataCheckOut;
import com.app.mazade.ubuy.data.CheckoutProductReviewData;
import com.app.mazade.ubuy.database.BundleData;
import com.app.mazade.ubuy.delegates.ImageChoose;
import com.app.mazade.ubuy.events.UbAnalyticsEvent;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.Constants;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.Utils;
import com.app.mazade.ubuy.widget.TransparentProgressBar;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.jude.easyrecyclerview.adapter.OnItemClickViewListener;
import com.telsavio.R;
import com.telsavio.screen.mycart.MyCartActivity;

import java.util.ArrayList;

import org.json.JSONObject;

import ubuy.mazade.app.com.scandis.PreferenceHelper;

public class WebDetailViewCheckOut extends com.app.mazade.ubuy.BaseActivity implements
        LoadWebViewDataCheckOut.WebDetailViewCallback {
    /**
     * Added first to webViews in loadContent. It is the tab that back presses with several tabs
     * fall back to, and the one whose state is saved.
     */
    public WebView mainWebView;
    public Context activityContext;
    public ProgressBar toolbarProgress;
    public ViewGroup webContainer;
    /**
     * Raw list of WebView tabs, shared by reference with BrowserTabsAdapter. Its indexes are the
     * adapter positions, and index 0 is the main page.
     */
    public ArrayList webViews;
    public LinearLayout bottomSheetView;
    public BrowserTabsAdapter tabsAdapter;
    /**
     * Created in setupBottomSheet. Whenever only one tab remains, its peek height is set to 0 and
     * the handle is hidden.
     */
    public BottomSheetBehavior bottomSheetBehavior;
    public TransparentProgressBar webProgress;
    public View sheetHandle;
    /**
     * Restored from BundleData in onCreate when there is saved state, otherwise created in
     * loadContent.
     */
    public LoadWebViewDataCheckOut webDataLoader;
    public String fullUrl;
    /**
     * The bundle passed to onCreate. It is forwarded unchanged to every setupWebView call.
     */
    public Bundle savedState;
    /**
     * Filled from the "order.review.data" extra. startFraudCheck reads the reserved order id from
     * it.
     */
    public CheckoutProductReviewData reviewData;

    /**
     * Used by onCartUpdated, through runOnUiThread.
     */
    public final void showCountFromCallback(String count) {
        showCountBadge(count);
    }
    public final void onBackButtonClick(View v) {
        onBackPressed();
    }

    public final void showCountOnUi(String count) {
        showCountBadge(count);
    }

    /**
     * Sends a request tagged 10000162 that shows progress. onSuccess recognizes that code, stores
     * the response as a pending script and only then loads fullUrl. Any exception is logged, and
     * the page is not loaded from here; this includes reviewData being null.
     */
    public void startFraudCheck() {
        try {
            serviceRequest = new RequestedServiceDataModel(activityContext,
                    this);
            BaseRequestData requestData = new BaseRequestData();
            // onSuccess compares against the same literal, so the two values must stay equal.
            requestData.setRequestCode(10000162);
            serviceRequest.setRequestData(requestData);
            // The reserved order id is appended directly after the fixed query text, so it becomes
            // the tail of the session_id value.
            serviceRequest.setPath("https://h.online-metrix.net/fp/tags.js?org_id=YOUR_ORG_ID&session_id=example_shop" + reviewData.getReservedOrderId());
            serviceRequest.loadWithProgress();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Destroys the tab at position and then always shows tab 0, whichever tab was showing before.
     * At least one tab must remain, because index 0 is read afterwards. The cross-click handler
     * never passes 0.
     */
    public final void removeTab(final int position) {
        WebView tabView = (WebView) webViews.get(position);
        webViews.remove(position);
        webContainer.removeView(tabView);
        tabView.destroy();
        // Clears whatever tab was displayed, which may not be the one just removed, before tab 0
        // is added back.
        webContainer.removeAllViews();
        tabsAdapter.setSelectedPosition(0);
        tabsAdapter.notifyDataSetChanged();

        webContainer.addView((View) webViews.get(0));

        webProgress.reset();
        toolbarProgress.setProgress(0);

        // A finished page counts as no progress. For example, 100 becomes 0 and resets
        // webProgress, while 40 is shown as 40 with no reset.
        int progressPercentage = ((WebView) webViews.get(0)).getProgress();

        if (progressPercentage == 100) {
            progressPercentage = 0;
        }

        if (progressPercentage == 0) {
            webProgress.reset();
        }

        toolbarProgress.setProgress(progressPercentage);


        // One tab left means no peek, a hidden handle and a collapsed sheet. Otherwise the sheet
        // peeks dp_20, shows the handle and expands.
        if (webViews.size() == 1) {
            bottomSheetBehavior.setPeekHeight(0);
            sheetHandle.setVisibility(View.GONE);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            bottomSheetBehavior.setPeekHeight(getResources().getDimensionPixelSize(R.dimen.dp_20));
            sheetHandle.setVisibility(View.VISIBLE);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Needs bottomSheetView, which loadContent finds just before calling this. Expanding pads the
     * container's bottom by dp_30 and clears the handle's selected flag. Collapsing removes the
     * padding and sets the flag, which onClick reads to toggle the sheet.
     */
    public final void setupBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_HIDDEN:
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED: {
                        webContainer.setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.dp_30));
                        sheetHandle.setSelected(false);
                    }
                    break;
                    case BottomSheetBehavior.STATE_COLLAPSED: {
                        webContainer.setPadding(0, 0, 0, 0);
                        sheetHandle.setSelected(true);
                    }
                    break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        break;
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
    }

    /**
     * The adapter wraps the webViews list itself, so later list changes show after
     * notifyDataSetChanged. Tapping a tab's cross closes that tab. Tapping the tab itself swaps
     * that WebView into the container and syncs the toolbar bar using the same rule that maps 100
     * to 0.
     */
    public final void setupTabs() {
        RecyclerView tabClickHandler = findViewById(R.id.recycler_tabs);
        tabClickHandler.setAdapter(tabsAdapter = new BrowserTabsAdapter(webViews));
        tabsAdapter.setSelectedPosition(0);
        tabsAdapter.setItemClickListener(new OnItemClickViewListener() {
            @Override
            public void onItemClick(int position, View view) {
                if (view.getId() == com.telsavio.R.id.ic_cross) {
                    // The first tab, the main page, cannot be closed from its cross.
                    if (position != 0)
                        removeTab(position);
                } else if (view.getId() == R.id.tab) {
                    // change content
                    WebView webView = (WebView) webViews.get(position);
                    webContainer.removeAllViews();
                    webContainer.addView(webView);

                    int progressPercentage = webView.getProgress();

                    if (progressPercentage == 100) {
                        progressPercentage = 0;
                    }

                    if (progressPercentage == 0) {
                        webProgress.reset();
                    }

                    toolbarProgress.setProgress(progressPercentage);
                    tabsAdapter.setSelectedPosition(position);
                }
            }
        });
    }

    /**
     * Must run after setContentView and after activityContext is set, because loadContent uses
     * both. It creates the empty tab list and finds the views. It hides the handle and the toolbar
     * progress bar, routes handle clicks to onClick, and then loads the content.
     */
    public final void initViews() {
        webViews = new ArrayList();
        toolbarProgress = findViewById(R.id.progressBar_toolbar);
        webContainer = findViewById(R.id.web_contaner);
        sheetHandle = findViewById(R.id.sheet_handeler);
        sheetHandle.setVisibility(View.GONE);
        toolbarProgress.setVisibility(View.GONE);
        mainWebView = findViewById(R.id.webview);
        sheetHandle.setOnClickListener(this);
        loadContent();
    }


    /**
     * Writes count into the R.id.count text and rebinds the back button to onBackButtonClick,
     * which calls onBackPressed. It also makes the title visible.
     */
    public final void showCountBadge(String count) {

        TextView countTv = (TextView) findViewById(R.id.count);
        countTv.setText(count);
        backButton.setOnClickListener(v -> {
            onBackButtonClick(v);
        });
        titleText.setVisibility(View.VISIBLE);
    }

    /**
     * Chooses among three sources. If "web.url.full" is set, it is the checkout page. If "web.url"
     * is missing too, a product page is built from preferences. Otherwise "web.url" is used as is
     * when it starts with "http", or after the "secure_url" preference. Common toolbar setup and
     * an optional app review follow.
     */
    public final void loadContent() {
        // Remote WebView debugging is on only when the FLAG_DEBUGGABLE bit is set in the app's
        // flags.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        // A loader restored in onCreate is reused; one is built only when none exists.
        if (webDataLoader == null) {
            webDataLoader = new LoadWebViewDataCheckOut(toolbarProgress);
        }
        // Set every time so that a restored loader reports to this activity instance.
        webDataLoader.setCallback(this);
        String webUrl = getIntent().getStringExtra("web.url");
        fullUrl = getIntent().getStringExtra("web.url.full");


        // This intent, naming this activity, is passed to setupNavigationDrawer. The branches
        // below add their own extras to it and call setupNavigationDrawer again.
        Intent intent = new Intent(activityContext, WebDetailViewCheckOut.class);

        com.app.mazade.ubuy.WebDetailViewCheckOut.this.setupNavigationDrawer(25, intent);

        // Adding this before setupTabs makes the adapter start with exactly one tab.
        webViews.add(mainWebView);

        bottomSheetView = findViewById(R.id.bottom_sheet);

        mainWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        setupBottomSheet();

        findViewById(R.id.retry).setOnClickListener(this);

        webProgress = findViewById(R.id.web_progress);
        setupTabs();

        // Third-party cookies are accepted for the main view. Cached files are cleared (true),
        // along with history, SSL choices and form data, before any page is loaded.
        CookieManager.getInstance().setAcceptThirdPartyCookies(mainWebView, true);
        mainWebView.clearCache(true);
        mainWebView.clearHistory();
        mainWebView.clearView();
        mainWebView.clearSslPreferences();
        mainWebView.clearDisappearingChildren();
        mainWebView.clearFocus();
        mainWebView.clearFormData();
        mainWebView.clearMatches();
        webDataLoader.setActivity(this);
        // The loader gets the activity and the "firebaseEvent" bundle before any setupWebView call
        // below.
        webDataLoader.setBundle(getIntent().getBundleExtra("firebaseEvent"));


        if (this.fullUrl != null) {
            intent.putExtra("web.url.full", this.fullUrl);

            setupNavigationDrawer(25, intent);

            // The review data is optional. startFraudCheck depends on it, so a "cyber_secure"
            // payment without it loads nothing.
            if (getIntent().getSerializableExtra("order.review.data") != null) {
                reviewData = (CheckoutProductReviewData) getIntent().getSerializableExtra("order.review.data");
                webDataLoader.setReviewData(reviewData);

            }
            webDataLoader.setOrderNumber(getIntent().getStringExtra("order.id"));
            webDataLoader.setPaymentId(getIntent().getStringExtra("payment_id"));

            // A "from.payment" extra equal to "cyber_secure", ignoring case, defers loading until
            // the fraud script request succeeds. Any other value, or none, loads fullUrl right
            // away.
            if (getIntent().getStringExtra("from.payment") != null && (getIntent().getStringExtra("from.payment").equalsIgnoreCase("cyber_secure"))) {
                startFraudCheck();
            } else {
                webDataLoader.setupWebView(mainWebView, this.fullUrl, webProgress, activityContext, webContainer, savedState);
            }
        } else {
            /**
             *  for product page
             */
            if (webUrl == null) {
                // Builds the product URL by plain concatenation of the "url" preference and the
                // description path for "product.id", with no separator added. For example, "A"
                // plus "B" gives "AB".
                intent.putExtra("product.id", getIntent().getStringExtra("product.id"));
                setupNavigationDrawer(-1, intent);
                String secure_url = PreferenceConnector.getString2(activityContext, "url", "");
                String secure_url2 = PreferenceHelper.getproductdesscriptionUrl(activityContext, getIntent().getStringExtra("product.id"));
                secure_url = secure_url + secure_url2;
                webDataLoader.setupWebView(mainWebView, secure_url,
                        (TransparentProgressBar) findViewById(R.id.web_progress), activityContext, webContainer, savedState);

            } else {
                // In this branch the drawer is locked closed, the toolbar is shown, the menu is
                // hidden, and the cart badge starts from PreferenceConnector.requestCount.
                intent.putExtra("web.url", webUrl);

                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                findViewById(R.id.toolbar_layout).setVisibility(View.VISIBLE);

                leftMenuButton.setVisibility(View.GONE);
                View backButton1 = backButton.findViewById(R.id.back_btn);
                backButton1.setVisibility(View.VISIBLE);
                final String counts = String.valueOf(PreferenceConnector.requestCount);

                // This runs from onCreate on the main thread, so runOnUiThread executes the update
                // immediately.
                runOnUiThread(() -> {
                    showCountOnUi(counts);
                });


                // The "http" prefix also matches "https". Other values are treated as relative
                // paths and get the "secure_url" preference in front.
                if (webUrl.startsWith("http")) {
                    webDataLoader.setupWebView(mainWebView, webUrl, (TransparentProgressBar) findViewById(R.id.web_progress), activityContext, webContainer, savedState);
                } else {
                    String secure_url = PreferenceConnector.getString2(activityContext, "secure_url", "");
                    secure_url = secure_url + webUrl;
                    webDataLoader.setupWebView(mainWebView,  secure_url, (TransparentProgressBar) findViewById(R.id.web_progress), activityContext, webContainer, savedState);
                }
            }
        }
        // For the "GCC" and "KW" stores, compared without case, the left menu is hidden whichever
        // branch ran.
        if ((PreferenceConnector.getAmazonStore(appContext)).equalsIgnoreCase("GCC") || (PreferenceConnector.getAmazonStore(appContext).equalsIgnoreCase("KW"))) {
            leftMenuButton.setVisibility(View.GONE);
        }

        // The back button is made visible after every branch.
        View backButton1 = backButton.findViewById(R.id.back_btn);
        backButton1.setVisibility(View.VISIBLE);


        webDataLoader.setLaunchIntent(getIntent());

        // activityContext is this activity and was set in onCreate, so a "show_review" extra of
        // true opens the app review.
        if (getIntent().getBooleanExtra("show_review", false)) {
            if (activityContext != null && activityContext instanceof BaseActivity) {
                ((BaseActivity) activityContext).openAppReview();
            }
        }
    }

    /**
     * The badge update is posted to the UI thread before parsing. A count that is not an integer
     * then throws from parseInt. The parsed value is stored in requestCount, which later launches
     * read for the badge.
     */
    @Override
    public void onCartUpdated(String count) {
        runOnUiThread(() -> showCountFromCallback(count));
        int totalcount = Integer.parseInt(count);
        PreferenceConnector.requestCount = totalcount;

    }

    /**
     * Finds the WebView by identity, destroys it, removes it from the list and always shows tab 0.
     * If the WebView is not in the list, nothing is removed, but the sheet is still resized below.
     */
    @Override
    public void onWindowClosed(WebView webView) {
        for (int i = 0; i < webViews.size(); i++) {
            if (webViews.get(i) == webView) {
                webView.destroy();
                webViews.remove(i);
                webContainer.removeAllViews();
                webContainer.addView((View) webViews.get(0));
                tabsAdapter.setSelectedPosition(0);
                tabsAdapter.notifyDataSetChanged();
                break;
            }

        }

        // Uses the same sizing rule as removeTab: one tab hides the handle, and more tabs expand
        // the sheet.
        if (webViews.size() == 1) {
            sheetHandle.setVisibility(View.GONE);
            bottomSheetBehavior.setPeekHeight(0);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            sheetHandle.setVisibility(View.VISIBLE);
            bottomSheetBehavior.setPeekHeight(getResources().getDimensionPixelSize(R.dimen.dp_20));
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

    }


    /**
     * Leaving for an external link follows the same path as a back press.
     */
    @Override
    public void onExternalLinkOpened() {
        onBackPressed();
    }

    /**
     * With several tabs, the first press only collapses back to the main page. With one tab, the
     * main page's URL decides: default back, a RESULT_OK finish, history back (for the DLocal
     * subclass), a direct finish, or a confirmation dialog.
     */
    @Override
    public void onBackPressed() {
        // Set on every back press, before any branch is taken.
        Constants.isNotificationsOn = true;
        if (webViews.size() > 1) {


            // Every WebView except mainWebView is destroyed. The list is then rebuilt to hold only
            // mainWebView.
            for (int i = 0; i < webViews.size(); i++) {
                WebView w = (WebView) webViews.get(i);
                if (w != mainWebView) {
                    w.destroy();
                }
            }

            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            bottomSheetBehavior.setPeekHeight(0);
            sheetHandle.setVisibility(View.GONE);

            // Applies the same progress rule as the tab switch, but to the main page.
            int progressPercentage = mainWebView.getProgress();

            if (progressPercentage == 100) {
                progressPercentage = 0;
            }

            if (progressPercentage == 0) {
                webProgress.reset();
            }

            toolbarProgress.setProgress(progressPercentage);

            webContainer.removeAllViews();
            webContainer.addView(mainWebView);
            webViews.clear();
            webViews.add(mainWebView);

            tabsAdapter.setSelectedPosition(0);

            // Logs an "add_payment_info" click with an empty payment method. Any JSON or send
            // failure is only printed.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("payment_method","");
                jsonObject.put("screen_name","WebDetailViewCheckoutScreen");
                UbAnalyticsEvent.sendAnalyticsEvent(activityContext, "analytics_click_action", "add_payment_info", jsonObject);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
                if (mainWebView != null) {
                    // A null URL, or one not starting with "http", goes straight to the default
                    // back behavior.
                    boolean shouldGoBack = mainWebView.getUrl() == null || !mainWebView.getUrl().startsWith("http");
                    if (shouldGoBack) {
                        super.onBackPressed();
                        return;
                    }
                }

                // From here on the URL is non-null and starts with "http".
                String currentUrl = mainWebView.getUrl();
                // The membership purchase page ends with RESULT_OK for the caller.
                if (currentUrl.contains("buy-membership")) {
                    setResult(RESULT_OK);
                    finish();
                    return;
                }

                // Order success and failure pages, matched case-insensitively, use the default
                // back behavior with no prompt.
                if (currentUrl.toLowerCase().contains("checkout/onepage/success") || currentUrl.toLowerCase().contains("/apporderfailure") || currentUrl.toLowerCase().contains("checkout/onepage/failure") || currentUrl.toLowerCase().contains("/appordersuccess")) {
                    super.onBackPressed();
                } else {
                    /**
                     * _dlocal
                     */
                    if (this instanceof DLocalWebCheckoutActivity) {
                        if (mainWebView.canGoBack()) {
                            mainWebView.goBack();
                            return;
                        }
                    }

                    // When both the web-checkout and redirect-buy-now preferences are "yes",
                    // MyCartActivity is opened unless the context already is one, and the activity
                    // finishes.
                    if (((PreferenceConnector.getString2(activityContext, PreferenceConnector.keyWebCheckout, "no")).equalsIgnoreCase("yes"))) {
                        if ((PreferenceConnector.getString2(activityContext, PreferenceConnector.keyReDirectBuyNow, "no")).equalsIgnoreCase("yes")) {
                            if (activityContext instanceof MyCartActivity) {
                            } else {
                                activityContext.startActivity(new Intent(activityContext, MyCartActivity.class));
                            }
                            finish();
                        }

                    }
                    // Web checkout "yes" closes without asking. Otherwise an OK/Cancel dialog
                    // shows the checkout_exit text.
                    if (((PreferenceConnector.getString2(activityContext, PreferenceConnector.keyWebCheckout, "no")).equalsIgnoreCase("yes"))) {
                        finish();
                    } else {
                        Utils.showOkCancelDialog(getString(R.string.checkout_exit), this, new ImageChoose() {
                            @Override
                            public void onChoose(int id) {
                                // Only choice id 3 acts. With an "order.id" extra, the loader
                                // submits a user cancel to "ordererrorpage"; without one, the
                                // default back runs.
                                switch (id) {
                                    case 3:
                                        if (getIntent().getStringExtra("order.id") != null) {
                                            webDataLoader.submitOrderResult("Cancel order by user", "ordererrorpage");
                                        } else {
                                            com.app.mazade.ubuy.WebDetailViewCheckOut.super.onBackPressed();
                                        }
                                        break;
                                }
                            }
                        }, R.string.ok_caps, R.string.cancel);
                    }
                }
            }
    }

    /**
     * The super handler runs first. Retry closes the activity. The handle expands the sheet when
     * it is selected (collapsed) and collapses it otherwise.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.retry:
                finish();
                break;
            case R.id.sheet_handeler:
                bottomSheetBehavior.setState(sheetHandle.isSelected() ?
                        BottomSheetBehavior.STATE_EXPANDED : BottomSheetBehavior.STATE_COLLAPSED);
                break;
        }
    }

    /**
     * The order matters. savedState and activityContext must be set before initViews, because
     * loadContent reads both. The loader is restored by the long handle that onSaveInstanceState
     * stored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        savedState = savedInstanceState;

        setContentView(R.layout.webdetailload);

        if (savedInstanceState != null) {
            webDataLoader = (LoadWebViewDataCheckOut) BundleData.retrieve(savedInstanceState.getLong("loadWebViewData"));
        }

        activityContext = this;
        initViews();
        // Hides the compose view and shows the classic container that holds the web views.
        rootView.findViewById(R.id.compose_view).setVisibility(View.GONE);
        rootView.findViewById(R.id.container).setVisibility(View.VISIBLE);
    }

    /**
     * Clears the main view's cache, history and form data and removes all cookies. It then
     * destroys each WebView child of the main view's parent. Finally it destroys each list entry
     * not under that parent, so entries the first loop already handled are skipped.
     */
    @Override
    public void onDestroy() {

        mainWebView.clearCache(true);

        CookieSyncManager.createInstance(activityContext);
        CookieManager.getInstance().removeAllCookie();

        mainWebView.clearCache(true);
        mainWebView.clearHistory();
        mainWebView.clearView();
        mainWebView.clearSslPreferences();
        mainWebView.clearDisappearingChildren();
        mainWebView.clearFocus();
        mainWebView.clearFormData();
        mainWebView.clearMatches();

        ViewParent parent = mainWebView.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            for (int i = 0; i < group.getChildCount(); i++) {
                View view = group.getChildAt(i);
                if (view instanceof WebView) {
                    final WebView tChild = (WebView) view;
                    tChild.removeAllViews();
                    tChild.destroy();

                }
            }
        }
        if (webViews != null) {
            for (int i = 0; i < webViews.size(); i++) {
                WebView w = (WebView) webViews.get(i);
                if (!(parent instanceof ViewGroup) || w.getParent() != parent) {
                    w.removeAllViews();
                    w.destroy();
                }
            }
        }

        super.onDestroy();
    }

    /**
     * Request code 1 is ignored. Any other code finishes the activity, whatever the grant results.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                break;
            default: {
                finish();
            }
            break;
        }
    }

    /**
     * Saves the main WebView's state. The loader is kept in BundleData, and only its long handle
     * goes into the bundle under "loadWebViewData", which onCreate reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        mainWebView.saveState(outState);
        outState.putLong("loadWebViewData", BundleData.store(webDataLoader));
        super.onSaveInstanceState(outState);
    }

    /**
     * A reply to the fraud-check request becomes the loader's pending script before fullUrl is
     * loaded. Other requests go to the parent handler.
     */
    @Override
    public void onSuccess(String response, BaseRequestData requestData) {
        if (requestData.getRequestCode() == 10000162) {
            webDataLoader.setPendingScript(response);
            webDataLoader.setupWebView(mainWebView, this.fullUrl, webProgress, activityContext, webContainer, savedState);
        } else {
            super.onSuccess(response, requestData);
        }
    }


    /**
     * Appends the new WebView and selects the last position in the adapter. It does not put the
     * view into the container. tabsAdapter is null until setupTabs has run, and then only the list
     * changes.
     */
    @Override
    public void onWindowCreated(WebView webView) {
        webViews.add(webView);

        if (tabsAdapter != null) {

            if (webViews.size() == 1) {
                bottomSheetBehavior.setPeekHeight(0);
                sheetHandle.setVisibility(View.GONE);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }

            tabsAdapter.setSelectedPosition(webViews.size() - 1);
            tabsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A completed checkout hides the toolbar.
     */
    @Override
    public void onCheckoutCompleted() {
        findViewById(R.id.toolbar_layout).setVisibility(View.GONE);
    }

    /**
     * Returning to the main tab shows the toolbar again, with the menu hidden and the back button
     * visible.
     */
    @Override
    public void onMainTabSelected() {
        findViewById(R.id.toolbar_layout).setVisibility(View.VISIBLE);
        leftMenuButton.setVisibility(View.GONE);
        View backButton1 = backButton.findViewById(R.id.back_btn);
        backButton1.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the matching tab, expands the sheet and selects it. A WebView that is not in the list
     * is ignored.
     */
    @Override
    public void onWebViewFocused(WebView webView) {
        for (int i = 0; i < webViews.size(); i++) {
            if (webViews.get(i) == webView) {
                webContainer.removeAllViews();
                webContainer.addView((View) webViews.get(i));
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                tabsAdapter.setSelectedPosition(i);
                tabsAdapter.notifyDataSetChanged();
                break;
            }
        }
    }


    /**
     * The icon is kept only as the WebView's tag, and the adapter is refreshed afterwards.
     */
    @Override
    public void onIconReceived(WebView webView, Bitmap icon) {
        webView.setTag(icon);

        if (tabsAdapter != null) {
            tabsAdapter.notifyDataSetChanged();
        }
    }
}
