/*
 * Shows the outcome of a remove-restriction request. Loading shows the progress dialog. Success
 * closes the bottom sheet and the dialog, toasts any server message and requests the detail again.
 * Error closes the dialog and toasts a fixed network string.
 */
package com.telsavio.screen.productdetailnew

import android.widget.Toast
import com.telsavio.R
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.restrictedproduct.RestrictedProduct

internal fun handleRemoveRestrictionResult(
    activity: ProductDetailActivity,
    result: ApiResult<RestrictedProduct>,
) {
    when (result) {
        is ApiResult.Loading -> activity.progressDialog?.show()

        is ApiResult.Success -> {
            // Throws when the activity has no bottom sheet, before the dialog is dismissed or the
            // detail reloaded.
            activity.getBottomSheet()!!.dismiss()
            activity.progressDialog?.dismiss()
            result.data?.let {
                Toast.makeText(
                    activity.context,
                    it.msg, Toast.LENGTH_SHORT
                ).show()
            }
            // The product as the server now has it for this customer.
            activity.requestDetail(false, null)
        }

        is ApiResult.Error -> {
            activity.progressDialog?.dismiss()
            Toast.makeText(
                activity.context,
                R.string.network_meaage, Toast.LENGTH_SHORT
            ).show()
        }
    }
}
