package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.forgotpass.ForgotPassData
import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns a failure into ApiResult.Error on forgotPasswordResult; a null exception message falls back to the
 * generic text.
 */
internal class ForgotPasswordErrorHandler(private val viewModel: AppViewModel) {
        suspend operator fun invoke(collector: FlowCollector<ApiResult<ForgotPassData>>, e: Throwable) {
            viewModel.forgotPasswordResult.emit(
                ApiResult.Error(e.message ?: "Something went wrong")
            )
        }
    }
