/*
 * Passes a resend-OTP login result, unchanged, to the view model's twoFactorEvents so its
 * collectors receive it.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.newlogin.NewLoginData

class ResendTwoFactorOtpHandler(
    private val viewModel: AppViewModel
) {

    suspend operator fun invoke(result: ApiResult<NewLoginData>) {
        viewModel.twoFactorEvents.emit(result)
    }
}
