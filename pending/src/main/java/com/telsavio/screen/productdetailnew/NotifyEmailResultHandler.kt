package com.telsavio.screen.productdetailnew

import android.widget.Toast
import com.telsavio.R
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.wishlist.DataNullResponse

/**
 * Loading shows the dialog, and both outcomes dismiss it.
 */
internal fun handleNotifyEmailResult(
    activity: ProductDetailActivity,
    result: ApiResult<DataNullResponse>,
) {
    when (result) {
        is ApiResult.Loading -> activity.getProgressDialog()?.show()

        is ApiResult.Success -> {
            activity.getProgressDialog()?.dismiss()
            // A success with null data only dismisses the dialog and shows no toast.
            result.data?.let {
                Toast.makeText(
                    activity.getContext(),
                    it.msg,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        is ApiResult.Error -> {
            // Every error shows the same network message, whatever the error carries.
            activity.getProgressDialog()?.dismiss()
            Toast.makeText(
                activity.getContext(),
                R.string.network_meaage,
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
