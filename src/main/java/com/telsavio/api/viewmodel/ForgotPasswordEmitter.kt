package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.forgotpass.ForgotPassData

/**
 * Passes each result, success or error, unchanged into forgotPasswordResult.
 */
internal class ForgotPasswordEmitter(private val viewModel: AppViewModel) {
        suspend operator fun invoke(result: ApiResult<ForgotPassData>) {
            viewModel.forgotPasswordResult.emit(result)
        }
    }
