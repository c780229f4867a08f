package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.personalizedProducts.PersonalizedProductsData

/**
 * Errors and results share personalizedProductsResult; null messages become a fixed fallback text.
 */
internal suspend fun AppViewModel.emitPersonalizedProductsError(e: Throwable) {
    personalizedProductsResult.emit(ApiResult.Error(e.message ?: "Something went wrong"))
}

internal suspend fun AppViewModel.emitPersonalizedProductsResult(
    result: ApiResult<PersonalizedProductsData>,
) {
    personalizedProductsResult.emit(result)
}
