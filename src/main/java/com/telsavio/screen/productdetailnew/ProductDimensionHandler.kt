/*
 * Shows or hides the product dimension text from a fetched dimension response, and cancels the
 * activity's cartJob on both success and error. A non-empty dimensionInfo is shown, and a null or
 * empty one hides the view.
 */
package com.telsavio.screen.productdetailnew

import android.view.View

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.detaildimension.ProductDimensionResponse

internal class ProductDimensionHandler(private val productActivity: ProductDetailActivity) {

    suspend fun handleResult(result: ApiResult<ProductDimensionResponse>) {
        when (result) {
            is ApiResult.Loading -> {}
            is ApiResult.Success -> {
                productActivity.cartJob?.cancel()
                val response = result.data

                // A Success with no response body leaves the view's visibility as it was.
                if (response != null) {
                    val data = response.data
                    if (data != null && !data.dimensionInfo.isNullOrEmpty()) {
                        productActivity.viewBinding.productDimension.visibility = View.VISIBLE
                        productActivity.viewBinding.productDimension.text = data.dimensionInfo
                    } else {
                        productActivity.viewBinding.productDimension.visibility = View.GONE
                    }
                }
            }
            is ApiResult.Error -> {
                productActivity.cartJob?.cancel()
            }
        }
    }
}
