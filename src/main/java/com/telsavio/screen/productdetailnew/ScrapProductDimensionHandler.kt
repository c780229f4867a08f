/*
 * Handles the product dimension result by showing or hiding the dimension text. Both success and
 * error cancel the activity's load job, while Loading does nothing.
 */
package com.telsavio.screen.productdetailnew

import android.view.View
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.detaildimension.ProductDimensionResponse

class ScrapProductDimensionHandler {
    private val activity: ScrapDetailActivity
    constructor(activity: ScrapDetailActivity) { this.activity = activity }
    suspend operator fun invoke(result: ApiResult<ProductDimensionResponse>) {
        when (result) {
            is ApiResult.Loading -> {}
            is ApiResult.Success -> {
                activity.getLoadJob()?.cancel()
                val res = result.data
                // A success with null data cancels the job but leaves the dimension view
                // untouched.
                if (res != null) {
                    val data = res.data
                    // Null data, a null dimensionInfo or an empty string all hide the view. Any
                    // other text, even spaces alone, is shown as is.
                    if (data?.dimensionInfo.isNullOrEmpty()) {
                        activity.binding.productDimension.visibility = View.GONE
                    } else {
                        activity.binding.productDimension.visibility = View.VISIBLE
                        activity.binding.productDimension.text = data?.dimensionInfo
                    }
                }
            }
            is ApiResult.Error -> {
                activity.getLoadJob()?.cancel()
            }
        }
    }
}
