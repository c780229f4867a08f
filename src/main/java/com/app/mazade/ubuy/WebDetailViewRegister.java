/*
 * Loads one page into a WebView through LoadWebViewData, with no tab handling. If neither
 * "web.url" nor "web.url.full" is given, a product description URL is built from the "url"
 * preference and "product.id". A full URL is loaded as is. Otherwise "web.url" is appended to the
 * "url" preference. Drawer setup depends on "isFromLogin", and back always finishes.
 */
package com.app.mazade.ubuy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.drawerlayout.widget.DrawerLayout;

import com.app.mazade.ubuy.comman.data.LoadWebViewData;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.widget.TransparentProgressBar;
import com.telsavio.R;

import ubuy.mazade.app.com.scandis.PreferenceHelper;

public class WebDetailViewRegister extends com.app.mazade.ubuy.DeepLinkActivity {

    public WebView webView;
    public ProgressBar toolbarProgress;
    public String webUrl;
    public LoadWebViewData  webDataLoader;
    public String fullUrl;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webdetailload);
        webView =  findViewById(R.id.webview);
        toolbarProgress =  findViewById(R.id.progressBar_toolbar);
        // Unlike the checkout screen, the toolbar progress bar stays visible here.
        toolbarProgress.setVisibility(View.VISIBLE);
        ((WebView) findViewById(R.id.webview)).getSettings().setDefaultTextEncodingName("utf-8");
        // Built with three nulls. Only setActivity and loadPage are used on it here.
        webDataLoader = new LoadWebViewData(null, null, null);
        webUrl = getIntent().getStringExtra("web.url");
        fullUrl = getIntent().getStringExtra("web.url.full");

        Intent intent = new Intent(this, com.app.mazade.ubuy.WebDetailViewRegister.class);
        webDataLoader.setActivity(com.app.mazade.ubuy.WebDetailViewRegister.this);

        // Neither URL extra was given, so this is the product page.
        if ((webUrl == null) && (fullUrl == null)) {
            intent.putExtra("product.id", getIntent().getStringExtra("product.id"));
            // The "navigation.item.id" extra, or -1 when absent, is passed to the drawer setup.
            com.app.mazade.ubuy.WebDetailViewRegister.this.setupNavigationDrawer(getIntent().getIntExtra("navigation.item.id", -1), intent);
            configureDrawer();
            String secure_url = PreferenceConnector.getString2(appContext, "url", "");
            String secure_url2 = PreferenceHelper.getproductdesscriptionUrl(appContext, getIntent().getStringExtra("product.id"));
            secure_url = secure_url + secure_url2;
            webDataLoader.loadPage(
                    findViewById(R.id.webview),
                    secure_url,
                    (TransparentProgressBar) findViewById(R.id.web_progress)
            );
        } else {

            intent.putExtra("web.url", webUrl);


            com.app.mazade.ubuy.WebDetailViewRegister.this.setupNavigationDrawer(getIntent().getIntExtra("navigation.item.id", -1), intent);
            configureDrawer();
            // A full URL wins over "web.url" when both are present.
            if (fullUrl != null) {
                webDataLoader.loadPage(
                        findViewById(R.id.webview),
                        fullUrl,
                        (TransparentProgressBar) findViewById(R.id.web_progress)
                );
            } else {
                // A relative path gets the "url" preference in front, not "secure_url" as on the
                // checkout screen.
                String secure_url = PreferenceConnector.getString2(appContext, "url", "");
                secure_url = secure_url + webUrl;
                webDataLoader.loadPage(
                        findViewById(R.id.webview),
                        secure_url,
                        (TransparentProgressBar) findViewById(R.id.web_progress)
                );
            }
        }


        View bottomBarLayout = rootView.findViewById(R.id.bottomBar);
        // The layout may have no bottom bar, so it is hidden only when found.
        if (bottomBarLayout != null)
            bottomBarLayout.setVisibility(View.GONE);

        rootView.findViewById(R.id.compose_view).setVisibility(View.GONE);
        rootView.findViewById(R.id.container).setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing when "isFromLogin" is true. Otherwise it hides the toolbar, unlocks the drawer
     * as a whole, then locks the drawerContainer panel closed, in that order.
     */
    private void configureDrawer() {
        if (!getIntent().getBooleanExtra("isFromLogin", false)) {
            findViewById(R.id.toolbar_layout).setVisibility(View.GONE);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawerContainer);
        }
    }

    /**
     * Back always finishes and never calls the parent's back handling.
     */
    @Override
    public void onBackPressed() {

        finish();

    }


}
