package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.otp.OtpData
import kotlinx.coroutines.flow.FlowCollector

internal class VerifyOtpErrorEmitter(
    private val viewModel: AppViewModel,
) {
    suspend operator fun invoke(
        collector: FlowCollector<ApiResult<OtpData>>,
        e: Throwable,
    ) {
        // A null exception message falls back to fixed text, so verifyOtpEvents receives an Error
        // with readable text.
        val message = e.message ?: "Something went wrong"
        with(viewModel) {
            verifyOtpEvents.emit(ApiResult.Error(message))
        }
    }
}
