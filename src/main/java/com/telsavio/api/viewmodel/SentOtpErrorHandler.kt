/*
 * Reports a sent-OTP failure on the view model's sentOtpFlow as an ApiResult.Error, keeping that
 * flow's single result type.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.newlogin.SentOtpData
import kotlinx.coroutines.flow.FlowCollector

class SentOtpErrorHandler(
    private val viewModel: AppViewModel
) {

    suspend operator fun invoke(
        collector: FlowCollector<ApiResult<SentOtpData>>,
        e: Throwable
    ) {
        // When the throwable's message is null, the fixed fallback text is used.
        viewModel.sentOtpFlow.emit(
            ApiResult.Error(e.message ?: "Something went wrong")
        )
    }
}
