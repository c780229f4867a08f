package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult

/**
 * Reports on addToWishlistResult. A null e.message is replaced by fixed text.
 */
internal suspend fun AppViewModel.emitAddToWishlistError(e: Throwable) {
    addToWishlistResult.emit(ApiResult.Error(e.message ?: "Something went wrong"))
}
