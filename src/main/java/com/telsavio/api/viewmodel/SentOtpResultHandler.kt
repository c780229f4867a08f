/*
 * Forwards a sent-OTP result unchanged into the view model's sentOtpFlow for its collectors.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.newlogin.SentOtpData

class SentOtpResultHandler(
    private val viewModel: AppViewModel
) {

    suspend operator fun invoke(result: ApiResult<SentOtpData>) {
        viewModel.sentOtpFlow.emit(result)
    }
}
