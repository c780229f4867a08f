package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult

class UserGeneralDataErrorHandler(private val viewModel: AppViewModel) {
    suspend fun emitError(e: Throwable) {
        // Emits into creditFlow, shared with UserGeneralDataResultEmitter; a null message becomes
        // generic text.
        viewModel.creditFlow.emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
