/*
 * Reports a failure on addToCartResult, using fixed text when its message is null.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult

internal suspend fun AppViewModel.emitAddToCartError(e: Throwable) {
    addToCartResult.emit(ApiResult.Error(e.message ?: "Something went wrong"))
}
