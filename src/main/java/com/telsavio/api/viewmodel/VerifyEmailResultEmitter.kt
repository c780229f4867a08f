package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.restrictedproduct.RestrictedProduct

internal class VerifyEmailResultEmitter(
    private val viewModel: AppViewModel,
) {
    /**
     * Sends the result unchanged to verifyEmailResult, the same flow the error path uses.
     */
    suspend operator fun invoke(result: ApiResult<RestrictedProduct>) {
        with(viewModel) {
            verifyEmailResult.emit(result)
        }
    }
}
