/*
 * Runs the same overflow check for the short-description WebView. Wide-viewport and overview mode
 * are switched on only when the loaded body is wider than the window, and this client never
 * switches them off.
 */
package com.telsavio.screen.productdetailnew

import android.webkit.WebView
import android.webkit.WebViewClient

class SetUpShortDescriptionWebViewClient :
    WebViewClient() {
    override fun onPageFinished(view: WebView, url: String) {
        view.evaluateJavascript(
            "(function() { return document.body.scrollWidth <= window.innerWidth ? 'fit' : 'overflow'; })();"
        ) { result ->
            if ("\"overflow\"" == result) {
                // The content is overflowing horizontally
                view.settings.useWideViewPort = true
                view.settings.loadWithOverviewMode = true
            }
        }
    }
}
