/*
 * Passes a picked media Uri on to the web view's handleMediaSelection.
 */
package com.telsavio.webviewscreen.productreview

import android.net.Uri

suspend fun ProductReviewWebView.pickedMediaSelection(uri: Uri) {
    handleMediaSelection(uri)
}
