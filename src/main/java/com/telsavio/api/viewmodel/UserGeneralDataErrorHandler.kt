package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult

class UserGeneralDataErrorHandler(private val viewModel: AppViewModel) {
    suspend fun emitError(e: Throwable) {
        // Emits into generalDataResult, shared with UserGeneralDataResultEmitter; a null message becomes
        // generic text.
        viewModel.generalDataResult.emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
