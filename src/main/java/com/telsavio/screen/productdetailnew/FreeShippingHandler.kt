/*
 * Turns a stream of free-shipping lookup results into changes on the product screen. While loading
 * it shows the pincode progress bar at full progress. On success it hides that bar and shows the
 * returned message in the free-shipping layout. On failure it hides the bar, the layout and the
 * message, and dismisses the activity's progress dialog. It keeps no state of its own, and every
 * view it touches belongs to the activity it was built with.
 */
package com.telsavio.screen.productdetailnew

import android.view.View

import com.app.mazade.ubuy.utils.LOG
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.shipping.FreeShippingData

import kotlinx.coroutines.flow.FlowCollector

internal class FreeShippingHandler(private val productActivity: ProductDetailActivity) : FlowCollector<ApiResult<FreeShippingData>> {

    /**
     * Each emission stands on its own, so a Success after an Error shows the layout again and an
     * Error after a Success hides it.
     */
    override suspend fun emit(result: ApiResult<FreeShippingData>) {
        when (result) {
            is ApiResult.Loading -> {
                productActivity.viewBinding.pincodeProgressBar.visibility = View.VISIBLE
                productActivity.viewBinding.pincodeProgressBar.progress = 100
            }
            is ApiResult.Success -> {
                // A null payload skips the display below; the bar shown by Loading is still reset.
                val shippingData = result.data
                productActivity.viewBinding.pincodeProgressBar.visibility = View.GONE
                productActivity.viewBinding.pincodeProgressBar.progress = 0
                shippingData?.let {
                    // The layout is only ever made visible here. The Error branch hides it
                    // again.
                    productActivity.viewBinding.layFreeShipping.visibility = View.VISIBLE
                    productActivity.viewBinding.shippingEligibilityText.visibility = View.VISIBLE
                    productActivity.viewBinding.shippingEligibilityText.text = it.msg
                    LOG.logMessage("FreeShipping" + it.msg)
                }
            }
            is ApiResult.Error -> {
                productActivity.viewBinding.layFreeShipping.visibility = View.GONE
                productActivity.viewBinding.shippingEligibilityText.visibility = View.GONE
                productActivity.viewBinding.pincodeProgressBar.visibility = View.GONE
                productActivity.viewBinding.pincodeProgressBar.progress = 0
                // The progress dialog is dismissed only in this branch, and the !! means the
                // activity's progressDialog must already exist when an Error arrives.
                productActivity.progressDialog!!.dismiss()
                LOG.logMessage("FreeShipping" + result.message)
            }
        }
    }
}
