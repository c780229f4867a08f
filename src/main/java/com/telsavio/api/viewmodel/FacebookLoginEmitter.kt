package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.newlogin.NewLoginData

class FacebookLoginEmitter(private val model: AppViewModel) {
    suspend fun emit(result: ApiResult<NewLoginData>) {
        // Login results go to facebookLoginResult, where FacebookLoginErrorHandler also reports failures.
        model.facebookLoginResult.emit(result)
    }
}
