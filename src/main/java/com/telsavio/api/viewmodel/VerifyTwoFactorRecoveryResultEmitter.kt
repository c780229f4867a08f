/*
 * Forwards a two-factor recovery result unchanged to twoFactorEvents, so collectors see recovery
 * and OTP outcomes on one flow.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.newlogin.NewLoginData

internal class VerifyTwoFactorRecoveryResultEmitter(
    private val viewModel: AppViewModel,
) {
    suspend operator fun invoke(result: ApiResult<NewLoginData>) {
        with(viewModel) {
            twoFactorEvents.emit(result)
        }
    }
}
