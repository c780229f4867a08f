/*
 * Collects free-shipping results and drives the pincode progress bar and eligibility message.
 * Loading shows the bar filled to 100, while success and error both hide it and reset it to 0.
 * Success shows the shipping layout and message only when data is present. Error hides both views
 * and logs the error text.
 */
package com.telsavio.screen.productdetailnew

import android.view.View
import com.app.mazade.ubuy.utils.LOG
import com.telsavio.api.di.ApiResult

class FetchFreeShippingCollector : kotlinx.coroutines.flow.FlowCollector<com.telsavio.api.di.ApiResult<com.telsavio.api.model.shipping.FreeShippingData>> {
    private val activity: ScrapDetailActivity
    constructor(activity: ScrapDetailActivity) { this.activity = activity }
    override suspend fun emit(value: com.telsavio.api.di.ApiResult<com.telsavio.api.model.shipping.FreeShippingData>) {
        when (value) {
            is ApiResult.Loading -> {
                activity.binding.pincodeProgress.visibility = View.VISIBLE
                // Loading sends no progress value, so the bar is simply set to full.
                activity.binding.pincodeProgress.progress = 100
            }
            is ApiResult.Success -> {
                val rd = value.data
                activity.binding.pincodeProgress.visibility = View.GONE
                activity.binding.pincodeProgress.progress = 0
                // A success with null data only clears the progress bar. The shipping views stay
                // in whatever state an earlier emission left them.
                if (rd != null) {
                    // The Error branch hides these views again.
                    activity.binding.layFreeShipping.visibility = View.VISIBLE
                    activity.binding.tvShippingEligablity.visibility = View.VISIBLE
                    activity.binding.tvShippingEligablity.text = rd.msg
                    LOG.logMessage( "FreeShipping${rd.msg}")
                }
            }
            is ApiResult.Error -> {
                activity.binding.layFreeShipping.visibility = View.GONE
                activity.binding.tvShippingEligablity.visibility = View.GONE
                activity.binding.pincodeProgress.visibility = View.GONE
                activity.binding.pincodeProgress.progress = 0
                LOG.logMessage( "FreeShipping${value.message}")
            }
        }
    }
}
