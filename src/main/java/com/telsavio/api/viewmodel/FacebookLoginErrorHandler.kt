package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult

class FacebookLoginErrorHandler(private val model: AppViewModel) {
    suspend fun handle(e: Throwable) {
        // Shares wishListFlow with FacebookLoginEmitter; null messages fall back to fixed text.
        model.wishListFlow.emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
