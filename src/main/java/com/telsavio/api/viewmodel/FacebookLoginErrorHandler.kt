package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult

class FacebookLoginErrorHandler(private val model: AppViewModel) {
    suspend fun handle(e: Throwable) {
        // Shares facebookLoginResult with FacebookLoginEmitter; null messages fall back to fixed text.
        model.facebookLoginResult.emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
