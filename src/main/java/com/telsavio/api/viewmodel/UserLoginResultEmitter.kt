/*
 * Relays login results unchanged to loginFlow, which UserLoginErrorHandler also feeds with errors.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.newlogin.NewLoginData

class UserLoginResultEmitter(private val viewModel: AppViewModel) {
    suspend fun emitResult(result: ApiResult<NewLoginData>) {
        viewModel.loginFlow.emit(result)
    }
}
