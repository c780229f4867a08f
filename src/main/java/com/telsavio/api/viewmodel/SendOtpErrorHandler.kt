/*
 * Reports a send-OTP failure to the view model's sendOtpFlow as an ApiResult.Error; the collector
 * argument is not written to.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.otp.OtpData
import kotlinx.coroutines.flow.FlowCollector

class SendOtpErrorHandler(private val viewModel: AppViewModel) {

    suspend operator fun invoke(
        collector: FlowCollector<ApiResult<OtpData>>,
        throwable: Throwable
    ) {
        // A throwable with a null message yields the fixed fallback text instead.
        viewModel.sendOtpFlow.emit(
            ApiResult.Error(throwable.message ?: "Something went wrong")
        )
    }
}
