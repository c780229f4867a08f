/*
 * Handles the other-product-detail result. Success cancels the refresh job, stores the non-null
 * data on the activity and then calls refreshAds, so the ads refresh runs after the detail is
 * stored. Loading and Error change nothing.
 */
package com.telsavio.screen.productdetailnew

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.detail.OtherProductDetail

class ScrapProductOtherDetailHandler {
    private val activity: ScrapDetailActivity
    constructor(activity: ScrapDetailActivity) { this.activity = activity }
    suspend operator fun invoke(result: ApiResult<OtherProductDetail>) {
        when (result) {
            is ApiResult.Loading -> {}
            is ApiResult.Success -> {
                activity.getRefreshJob()?.cancel()
                activity.setOtherProductDetail(result.data!!)
                activity.refreshAds()
            }
            is ApiResult.Error -> {}
        }
    }
}
