/*
 * Forwards a two-factor OTP result unchanged to twoFactorEvents, which the recovery emitters and
 * the OTP error path share.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.newlogin.NewLoginData

internal class VerifyTwoFactorOtpResultEmitter(
    private val viewModel: AppViewModel,
) {
    suspend operator fun invoke(result: ApiResult<NewLoginData>) {
        with(viewModel) {
            twoFactorEvents.emit(result)
        }
    }
}
