/*
 * Sets whether the product is common, from the check result: success reads the flag from the
 * returned integer and error clears it. Both branches then run the activity's deferred setup and
 * cancel its variation job.
 */
package com.telsavio.screen.productdetailnew

import com.telsavio.api.di.ApiResult

class ApiCheckCommonDetailsHandler {
    private val activity: ScrapDetailActivity
    constructor(activity: ScrapDetailActivity) { this.activity = activity }
    suspend operator fun invoke(result: ApiResult<Int>) {
        when (result) {
            is ApiResult.Loading -> {}
            is ApiResult.Success -> {
                // Only a returned value of 1 marks the product common; 0, any other number or a
                // null value leaves the flag false.
                activity.getScrapDetailData().data!!.isCommonProduct = result.data?.toInt() == 1
                // The flag is assigned before runDeferredSetup, so the setup runs with the updated
                // value in place.
                activity.runDeferredSetup()
                activity.getVariationJob()?.cancel()
            }
            is ApiResult.Error -> {
                activity.getScrapDetailData().data!!.isCommonProduct = false
                activity.runDeferredSetup()
                activity.getVariationJob()?.cancel()
            }
        }
    }
}
