package com.app.mazade.ubuy.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.webkit.WebView;

import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

/**
 * The app's WebView. reset() clears the page shown before a new one is loaded into the same
 * view; setupDarkMode() darkens the page content while the app runs in night mode.
 */
public class UbuyWebView extends WebView {

    public UbuyWebView(Context context) {
        super(context);
    }

    public UbuyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UbuyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void reset() {
        stopLoading();
        loadUrl("about:blank");
        clearHistory();
    }

    public void setupDarkMode() {
        int nightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightMode == Configuration.UI_MODE_NIGHT_YES
                && WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
            WebSettingsCompat.setAlgorithmicDarkeningAllowed(getSettings(), true);
        }
    }
    
    public void setup() {
        setupDarkMode();
    }
}
