/*
 * Emits a failure as an ApiResult.Error on createTicketEvents, with fixed fallback text.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult

internal class CreateTicketErrorHandler(private val viewModel: AppViewModel) {
    suspend fun handle(e: Throwable) {
        viewModel.createTicketEvents.emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
