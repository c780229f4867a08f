/*
 * Once a description page loads, switches on wide-viewport and overview mode, but only if its body
 * is wider than the window.
 */
package com.telsavio.screen.productdetailnew

import android.webkit.ValueCallback
import android.webkit.WebView
import android.webkit.WebViewClient

class SetUpDescriptionWebViewClient : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        view?.evaluateJavascript("(function() { return document.body.scrollWidth <= window.innerWidth ? 'fit' : 'overflow'; })();",
            ValueCallback { result ->
                val resultStr = result?.toString()
                // evaluateJavascript returns a JSON value, so the string arrives wrapped in
                // quotes.
                if (resultStr == "\"overflow\"") {
                    // The content is overflowing horizontally
                    view.settings.useWideViewPort = true
                    view.settings.loadWithOverviewMode = true
                }
            })
    }
}
