/*
 * Shows the outcome of a notify-by-email request on the product screen. Loading shows the
 * activity's progress dialog. Success dismisses it and toasts the server message. Error dismisses
 * it and toasts a fixed network string.
 */
package com.telsavio.screen.productdetailnew

import android.widget.Toast
import com.telsavio.R
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.wishlist.DataNullResponse

internal fun handleNotifyEmailResult(
    activity: ProductDetailActivity,
    result: ApiResult<DataNullResponse>,
) {
    when (result) {
        is ApiResult.Loading -> activity.progressDialog?.show()

        is ApiResult.Success -> {
            activity.progressDialog?.dismiss()
            // No toast appears when Success carries null data.
            result.data?.let {
                Toast.makeText(
                    activity.context,
                    it.msg,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        is ApiResult.Error -> {
            activity.progressDialog?.dismiss()
            Toast.makeText(
                activity.context,
                R.string.network_meaage,
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
