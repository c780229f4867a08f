package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.newlogin.NewLoginData

internal class UserRegisterEmitter(
    private val viewModel: AppViewModel,
) {
    /**
     * Passes the result, success or error, unchanged to registerResult.
     */
    suspend operator fun invoke(result: ApiResult<NewLoginData>) {
        with(viewModel) {
            registerResult.emit(result)
        }
    }
}
