/*
 * Turns the result of posting a review into UI changes on the product review web view. Loading
 * shows the progress dialog. Success and Error both cancel the post job and dismiss the dialog.
 * Only a success whose response says error is false clears the form, reloads the page and closes
 * the bottom sheet.
 */
package com.telsavio.webviewscreen.productreview

import android.widget.RatingBar
import com.app.mazade.ubuy.utils.Utils
import com.telsavio.R
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.wishlist.DataNullResponse

internal fun handlePostReviewResult(webView: ProductReviewWebView,result: ApiResult<DataNullResponse>) {
    when (result) {
        is ApiResult.Loading -> {
            webView.progressDialog?.show()
        }

        is ApiResult.Success -> {
            webView.postReviewJob?.cancel()
            webView.progressDialog?.dismiss()
            // A null response body or a null error flag fails this check, so the form stays filled
            // and the sheet stays open.
            if (result.data?.error == false) {
                Utils.showToast(webView.context, R.string.review_post_successfully)
                // Reset every rating bar in the review form
                webView.ratingData?.data?.ratings?.indices?.forEach { index ->
                    webView.reviewRatingView.let { container ->
                        if (container.childCount > index) {
                            val itemView = container.getChildAt(index)
                            val ratingBar =
                                itemView.findViewById<RatingBar>(R.id.rating)
                            Utils.setRatingByLanguage(webView.context, ratingBar, 0f)
                        }
                    }
                }
                webView.summaryEditText.setText("")
                webView.reviewEditText.setText("")
                webView.reviewWebView.reload()
                webView.bottomSheetDialog.dismiss()
            }
        }

        is ApiResult.Error -> {
            webView.postReviewJob?.cancel()
            webView.progressDialog?.dismiss()
            // The message shown is the result's own message first, then the server's msg, then a
            // fixed fallback text.
            Utils.showToastText(webView.context,  result.message ?: result.data?.msg ?: "Something went wrong")
        }
    }
}
