package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult

class UserRegisterErrorHandler(private val viewModel: AppViewModel) {
    suspend fun emitError(e: Throwable) {
        // Emits into privacyEvents, with UserRegisterEmitter; a null exception message becomes "Something went wrong".
        viewModel.privacyEvents.emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
