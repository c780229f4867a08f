/*
 * Sends a login failure as ApiResult.Error to loginFlow; a null exception message becomes
 * "Something went wrong".
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult

class UserLoginErrorHandler(private val viewModel: AppViewModel) {
    suspend fun emitError(e: Throwable) {
        viewModel.loginFlow.emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
