package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult

/**
 * Uses productListFlow; a null exception message becomes a fixed fallback text.
 */
internal suspend fun AppViewModel.emitProductListOneSearchError(e: Throwable) {
    productListFlow.emit(ApiResult.Error(e.message ?: "Something went wrong"))
}
