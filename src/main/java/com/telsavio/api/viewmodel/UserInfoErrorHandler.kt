package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult

class UserInfoErrorHandler(private val model: AppViewModel) {
    suspend fun handle(e: Throwable) {
        // Shares accountInfoFlow with UserInfoForwarder; null messages fall back to fixed text.
        model.accountInfoFlow.emit(
            ApiResult.Error(e.message ?: "Something went wrong")
        )
    }
}
