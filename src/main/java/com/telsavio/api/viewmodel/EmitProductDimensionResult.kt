package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.detaildimension.ProductDimensionResponse

/**
 * Both errors and dimension results go to productDimensionFlow; null messages get fallback text.
 */
internal suspend fun AppViewModel.emitProductDimensionError(e: Throwable) {
    productDimensionFlow.emit(ApiResult.Error(e.message ?: "Something went wrong"))
}

internal suspend fun AppViewModel.emitProductDimensionResult(
    result: ApiResult<ProductDimensionResponse>
) {
    productDimensionFlow.emit(result)
}
