package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult

class OrderListErrorHandler(private val model: AppViewModel) {
    suspend fun handle(e: Throwable) {
        // Shares orderListResult with OrderListEmitter; null messages fall back to fixed text.
        model.orderListResult.emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
