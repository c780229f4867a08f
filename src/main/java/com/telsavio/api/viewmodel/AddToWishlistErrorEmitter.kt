package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult

/**
 * Reports on _freeShippingError. A null e.message is replaced by fixed text.
 */
internal suspend fun AppViewModel.emitAddToWishlistError(e: Throwable) {
    _freeShippingError.emit(ApiResult.Error(e.message ?: "Something went wrong"))
}
