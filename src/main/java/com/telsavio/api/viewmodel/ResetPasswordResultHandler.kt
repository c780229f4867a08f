/*
 * Forwards a reset-password result, success or error alike, unchanged into the view model's
 * resetPasswordResult.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.forgotpass.ForgotPassData

class ResetPasswordResultHandler(
    private val viewModel: AppViewModel
) {

    suspend operator fun invoke(result: ApiResult<ForgotPassData>) {
        viewModel.resetPasswordResult.emit(result)
    }
}
