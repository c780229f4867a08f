/*
 * Forwards an OTP result unchanged to verifyOtpEvents, the same flow that VerifyOtpErrorEmitter
 * feeds with errors.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.otp.OtpData

internal class VerifyOtpResultEmitter(
    private val viewModel: AppViewModel,
) {
    suspend operator fun invoke(result: ApiResult<OtpData>) {
        with(viewModel) {
            verifyOtpEvents.emit(result)
        }
    }
}
