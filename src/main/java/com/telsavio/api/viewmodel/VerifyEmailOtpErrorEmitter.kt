package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.accountinfo.EmailOtpData
import kotlinx.coroutines.flow.FlowCollector

internal class VerifyEmailOtpErrorEmitter(
    private val viewModel: AppViewModel,
) {
    suspend operator fun invoke(
        collector: FlowCollector<ApiResult<EmailOtpData>>,
        e: Throwable,
    ) {
        // A null exception message falls back to fixed text, so emailOtpFlow receives an Error
        // with readable text.
        val message = e.message ?: "Something went wrong"
        with(viewModel) {
            emailOtpFlow.emit(ApiResult.Error(message))
        }
    }
}
