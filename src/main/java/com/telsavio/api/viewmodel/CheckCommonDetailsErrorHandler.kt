/*
 * Emits a failure as an ApiResult.Error on commonDetailsEvents, with fixed text when the message
 * is null.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult

internal class CheckCommonDetailsErrorHandler(private val viewModel: AppViewModel) {
    suspend fun handle(e: Throwable) {
        viewModel.commonDetailsEvents.emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
