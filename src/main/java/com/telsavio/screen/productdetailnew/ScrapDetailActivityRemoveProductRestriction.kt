/*
 * Handles the remove-restriction request. It shows the spinner while loading; on success it closes
 * the sheet, toasts the server message and reloads the store detail.
 */
package com.telsavio.screen.productdetailnew

import android.widget.Toast
import com.telsavio.R
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.restrictedproduct.RestrictedProduct

internal fun ScrapDetailActivity.handleRemoveProductRestrictionResult(it: ApiResult<RestrictedProduct>) {
    when (it) {
        is ApiResult.Loading -> {
            progressDialog?.show()
        }

        is ApiResult.Success -> {
            // Expects the bottom sheet to be open when a success arrives; on error the sheet stays
            // open.
            bottomSheetDialog!!.dismiss()
            progressDialog?.dismiss()
            it.data?.let { result ->
                Toast.makeText(this.appContext, result.msg, Toast.LENGTH_SHORT).show()
            }
            // The product as the server now has it for this customer.
            requestStoreDetail()
        }

        is ApiResult.Error -> {
            progressDialog?.dismiss()
            Toast.makeText(this.appContext, R.string.network_meaage, Toast.LENGTH_SHORT).show()
        }
    }
}
