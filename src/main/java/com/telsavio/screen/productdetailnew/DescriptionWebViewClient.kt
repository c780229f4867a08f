package com.telsavio.screen.productdetailnew

import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Decides, after each page load, whether the description needs overview scaling.
 */
class DescriptionWebViewClient : WebViewClient() {
    /**
     * evaluateJavascript returns the value JSON-encoded, so the string arrives quoted and is
     * matched with its quotes.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        // Inject JavaScript to check the width of the content
        view?.evaluateJavascript("(function() { return document.body.scrollWidth <= window.innerWidth ? 'fit' : 'overflow'; })();") { result ->
            if (result == "\"overflow\"") {
                // If the content overflows horizontally, enable wide viewport and load with overview mode
                view.settings.useWideViewPort = true
                view.settings.loadWithOverviewMode = true
            }
        }
    }
}
