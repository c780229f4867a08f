/*
 * Emits a failure as an ApiResult.Error on cartCountEvents, with fixed fallback text.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult

internal class FetchCartCountErrorHandler(private val viewModel: AppViewModel) {
    suspend fun handle(e: Throwable) {
        viewModel.cartCountEvents.emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
