package com.telsavio.screen.productdetailnew

import android.view.View
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.detaildimension.ProductDimensionResponse

class ProductDimensionHandler {
    private val activity: ScrapDetailActivity
    constructor(activity: ScrapDetailActivity) { this.activity = activity }
    suspend operator fun invoke(result: ApiResult<ProductDimensionResponse>) {
        when (result) {
            is ApiResult.Loading -> {}
            is ApiResult.Success -> {
                // Any result, whether success or error, cancels the load job.
                activity.getLoadJob()?.cancel()
                val res = result.data
                // A null response body leaves the dimension text's visibility unchanged.
                if (res != null) {
                    val data = res.data
                    // Null data, null dimension info and an empty string all hide the text.
                    if (data?.getDimensionInfo().isNullOrEmpty()) {
                        activity.getBinding().dimensionText.visibility = View.GONE
                    } else {
                        activity.getBinding().dimensionText.visibility = View.VISIBLE
                        activity.getBinding().dimensionText.text = data?.getDimensionInfo()
                    }
                }
            }
            is ApiResult.Error -> {
                activity.getLoadJob()?.cancel()
            }
        }
    }
}
