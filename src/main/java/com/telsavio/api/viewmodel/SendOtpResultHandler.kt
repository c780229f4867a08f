/*
 * Forwards a send-OTP result unchanged into the view model's sendOtpFlow for its collectors.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.otp.OtpData

class SendOtpResultHandler(
    private val viewModel: AppViewModel
) {

    suspend operator fun invoke(result: ApiResult<OtpData>) {
        viewModel.sendOtpFlow.emit(result)
    }
}
