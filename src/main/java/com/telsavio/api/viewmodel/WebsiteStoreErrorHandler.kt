package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult

class WebsiteStoreErrorHandler(private val model: AppViewModel) {
    suspend fun handle(e: Throwable) {
        // Shares websiteStoreResult with WebsiteStoreEmitter; null messages fall back to fixed text.
        model.websiteStoreResult.emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
