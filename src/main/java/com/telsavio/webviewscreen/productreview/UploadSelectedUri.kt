/*
 * Forwards the selected Uri to the web view's handleMediaSelection.
 */
package com.telsavio.webviewscreen.productreview

import android.net.Uri

suspend fun uploadSelectedUri(webView: ProductReviewWebView, uri: Uri) {
    webView.handleMediaSelection(uri)
}
