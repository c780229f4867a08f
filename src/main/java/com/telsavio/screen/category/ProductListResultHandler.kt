/*
 * Routes each product-list API state to the screen. Loading calls showLoading. Success cancels the
 * pending job, applies the data if it is non-null and hides loading. An error hides loading and
 * cancels the job.
 */
package com.telsavio.screen.category

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.category.ProductListDataNew

fun SingleCategoryProductList.handleProductListResult(result: ApiResult<ProductListDataNew>) {
    when (result) {
        is ApiResult.Loading -> {
            showLoading()
        }
        is ApiResult.Success -> {
            job?.cancel()
            result.data?.let { applyProductListData(it) }
            hideLoading()
        }
        is ApiResult.Error -> {
            hideLoading()
            job?.cancel()
        }
    }
}
