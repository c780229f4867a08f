/*
 * Reports a thrown two-factor OTP error as an Error result on the view model's twoFactorEvents
 * flow.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.newlogin.NewLoginData
import kotlinx.coroutines.flow.FlowCollector

internal class VerifyTwoFactorOtpErrorEmitter(
    private val viewModel: AppViewModel,
) {
    suspend operator fun invoke(
        collector: FlowCollector<ApiResult<NewLoginData>>,
        e: Throwable,
    ) {
        // Without an exception message, fixed fallback text is used, so the emitted Error never
        // carries null.
        val message = e.message ?: "Something went wrong"
        with(viewModel) {
            twoFactorEvents.emit(ApiResult.Error(message))
        }
    }
}
