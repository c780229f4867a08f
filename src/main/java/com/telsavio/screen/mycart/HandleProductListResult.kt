/*
 * Handles a product-list response on the cart screen. On success it hides the progress dialog and
 * shows any non-empty list. On error it reveals the error view.
 */
package com.telsavio.screen.mycart

import android.view.View
import com.app.mazade.ubuy.utils.LOG
import com.telsavio.R
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.productlist.ProductListData

internal fun MyCartActivity.handleProductListResult(result: ApiResult<ProductListData>) {
    // Loading is ignored, so this handler only ever dismisses the dialog and never shows it.
    when (result) {
        is ApiResult.Loading -> {}
        is ApiResult.Success -> {
            getProgressDialog()?.dismiss()
            // The == true check treats a null at any level like an empty list, so nothing is
            // applied in either case.
            if (result.data?.productData?.products?.isNotEmpty() == true) {
                applyProductList(result.data)
            }
            getLoadJob()?.cancel()
        }
        is ApiResult.Error -> {
            getProgressDialog()?.dismiss()
            LOG.logMessageWithTag("Check", "detail null")
            binding.root.findViewById<View>(R.id.error_view).visibility = View.VISIBLE
        }
    }
}
