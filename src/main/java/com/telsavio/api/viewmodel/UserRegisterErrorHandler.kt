package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult

class UserRegisterErrorHandler(private val viewModel: AppViewModel) {
    suspend fun emitError(e: Throwable) {
        // Emits into registerResult, with UserRegisterEmitter; a null exception message becomes "Something went wrong".
        viewModel.registerResult.emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
