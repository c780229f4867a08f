/*
 * Emits a failure as an ApiResult.Error on deleteCartItemEvents, with fixed text when the message
 * is null.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult

internal class DeleteCartItemErrorHandler(private val viewModel: AppViewModel) {
    suspend fun handle(e: Throwable) {
        viewModel.deleteCartItemEvents.emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
