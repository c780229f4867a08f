/*
 * Forwards an email OTP result, success or error, unchanged to emailOtpFlow, where the email OTP
 * error path also lands.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.accountinfo.EmailOtpData

internal class VerifyEmailOtpResultEmitter(
    private val viewModel: AppViewModel,
) {
    suspend operator fun invoke(result: ApiResult<EmailOtpData>) {
        with(viewModel) {
            emailOtpFlow.emit(result)
        }
    }
}
