/*
 * Shows product detail content in a WebView, taking its source from the launching intent. The
 * source is one of three: an HTML payload stored in the database under data.id, inline HTML in
 * product.data that is wrapped with styles, or a product fetched through the loader by sku and id.
 * The database row for data.id is deleted in onDestroy, so a stored payload lasts only as long as
 * this screen.
 */
package com.app.mazade.ubuy;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.app.mazade.ubuy.comman.data.LoadWebViewDetailData;
import com.app.mazade.ubuy.database.DatabaseHelper;
import com.app.mazade.ubuy.widget.TransparentProgressBar;
import com.telsavio.R;

public class WebDetailDataView extends BaseActivity {
    /**
     * Shared by all three loading paths. It is built with the toolbar progress bar, which is made
     * visible before loading starts.
     */
    public LoadWebViewDetailData detailLoader;
    public ProgressBar toolbarProgress;

    private void setupViews() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.webdetailload);
        toolbarProgress = findViewById(R.id.progressBar_toolbar);
        toolbarProgress.setVisibility(View.VISIBLE);
        WebView webView = findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();

        // setUseWideViewPort is set to true and later to false; the later call is the value in
        // effect.
        settings.setDefaultTextEncodingName("utf-8");
        settings.setBuiltInZoomControls(true);  // Allow zoom controls
        settings.setUseWideViewPort(true);  // Enable wide viewport
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultFontSize(17);
        settings.setDisplayZoomControls(false);  // Hides zoom buttons
        settings.setUseWideViewPort(false);

        settings.setBuiltInZoomControls(true);  // Allow zoom controls


        ((WebView) findViewById(R.id.webview)).setInitialScale(75);  // 100 for 100%, 150 for 150%, etc.
        ((WebView) findViewById(R.id.webview)).setHorizontalScrollBarEnabled(false);

        detailLoader = new LoadWebViewDetailData(toolbarProgress);
        // The drawer gets a copy of this screen's intent carrying all the original extras.
        final Intent intent = new Intent(this, WebDetailDataView.class);
        intent.putExtras(getIntent());

        setupNavigationDrawer(getIntent().getIntExtra("navigation.item.id", -1), intent);

        setupViews();


        // data.id defaults to -1, so any id of 0 or more selects the database path.
        if (getIntent().getLongExtra("data.id", -1) > -1) {
            long id = getIntent().getLongExtra("data.id", -1);
            Object bundleObject = DatabaseHelper.getInstance(this).getBundleObject(id, new DatabaseHelper.OnBundleObject() {
                @Override
                public Object object(Cursor cursor) {
                    // The stored payload is read as a string from the BUNDLE column. If there is
                    // no row or no value, nothing is loaded.
                    return cursor.getString(cursor.getColumnIndexOrThrow(DatabaseHelper.Cols.BUNDLE));
                }
            });
            String data = bundleObject != null ? bundleObject.toString() : null;
            if (data != null) {
                detailLoader.loadPage(this, (WebView) findViewById(R.id.webview), data, (TransparentProgressBar) findViewById(R.id.web_progress));
            }
        } else {
            // Inline HTML takes priority. Otherwise the loader fetches the product by sku and id,
            // with is.review defaulting to false.
            if (getIntent().getStringExtra("product.data") != null)
                loadHtmlContent(getIntent().getStringExtra("product.data"));
            else
                detailLoader.loadProductDetail(this, (WebView) findViewById(R.id.webview), getIntent().getStringExtra("product.sku"),
                        getIntent().getStringExtra("product.id"), (TransparentProgressBar) findViewById(R.id.web_progress), getIntent().getBooleanExtra("is.review", false), getIntent().getStringExtra("product.ali.data"));
        }


        // The bottom bar is hidden only if the layout contains one.
        View rootView = findViewById(R.id.bottomBar);
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }


    }

    @Override
    public void onDestroy() {

        // Removes the stored payload for this screen's data.id. The value passed is -1 when the
        // extra was absent.
        DatabaseHelper.getInstance(this).deleteBundleObject(getIntent().getLongExtra("data.id", -1));

        super.onDestroy();
    }

    /**
     * Wraps an HTML fragment in a full document with a device-width viewport and div and table
     * styles, then loads it through the same loader the database path uses.
     */
    public void loadHtmlContent(String htmlContent) {

        String styledHtml = "<html><head> <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n" +
                "<style>\n" +
                "div { margin-bottom:10px; font-family: Arial, Verdana, sans-serif; }\n" +
                "div span { margin-bottom:10px; font-family: Arial, Verdana, sans-serif; }\n" +
                "table tr td, table tr th { border: 1px solid #eee; padding: 10px; font-size: 13px; text-align: center; }\n" +
                ".custom-size-chart .a-popover-trigger { color: #ffb100; margin: 10px 0; font-weight: bold; display: inline-block; }\n" +
                ".a-size-base { display: block; margin: 10px auto; text-align: center; background-color: #f9f9f9; padding: 10px; font-size: 15px; font-weight: bold; text-transform: uppercase; width: 100%; display: table; }\n" +
                "</style> " +
                "</head><body>" + htmlContent + "</body></html>";

        detailLoader.loadPage(this, (WebView) findViewById(R.id.webview), styledHtml, (TransparentProgressBar) findViewById(R.id.web_progress));
    }

    @Override
    public void onBackPressed() {

        // Back always closes the screen and does not walk the WebView's history.
        this.finish();

    }
}
