/*
 * Sends product-detail failures and responses through productDetailFlow, turning each exception
 * into an ApiResult.Error.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.detail.NewDetailResponse

internal suspend fun AppViewModel.emitProductDetailError(e: Throwable) {
    // Fixed text replaces a null message.
    productDetailFlow.emit(ApiResult.Error(e.message ?: "Something went wrong"))
}

internal suspend fun AppViewModel.emitProductDetailResult(
    result: ApiResult<NewDetailResponse>
) {
    productDetailFlow.emit(result)
}
