package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.wishlist.DataNullResponse
import kotlinx.coroutines.flow.FlowCollector

internal class NotifyEmailErrorHandler(private val viewModel: AppViewModel) {
    suspend operator fun invoke(
        collector: FlowCollector<ApiResult<DataNullResponse>>,
        e: Throwable
    ) {
        // Emits to notifyEmailResult, shared with NotifyEmailResultCollector; a null message gets fallback
        // text.
        viewModel.notifyEmailResult.emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
