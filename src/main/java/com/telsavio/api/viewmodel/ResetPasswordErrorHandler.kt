/*
 * Reports a reset-password failure to the view model's resetPasswordResult as an ApiResult.Error
 * rather than rethrowing it.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.forgotpass.ForgotPassData
import kotlinx.coroutines.flow.FlowCollector

class ResetPasswordErrorHandler(
    private val viewModel: AppViewModel
) {

    suspend operator fun invoke(
        collector: FlowCollector<ApiResult<ForgotPassData>>,
        e: Throwable
    ) {
        // A null message becomes the fixed fallback text, so the Error always carries a string.
        viewModel.resetPasswordResult.emit(
            ApiResult.Error(e.message ?: "Something went wrong")
        )
    }
}
