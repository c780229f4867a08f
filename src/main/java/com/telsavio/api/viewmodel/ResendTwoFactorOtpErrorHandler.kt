package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.newlogin.NewLoginData
import kotlinx.coroutines.flow.FlowCollector

internal class ResendTwoFactorOtpErrorHandler(private val viewModel: AppViewModel) {
    suspend operator fun invoke(
        collector: FlowCollector<ApiResult<NewLoginData>>,
        e: Throwable
    ) {
        // Only the message of e reaches twoFactorEvents, not the Throwable; null messages become
        // fixed fallback text.
        viewModel.twoFactorEvents.emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
