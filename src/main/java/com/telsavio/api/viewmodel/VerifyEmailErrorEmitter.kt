/*
 * Reports a thrown email-verification error as an Error result on the view model's
 * verifyEmailResult flow.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.restrictedproduct.RestrictedProduct
import kotlinx.coroutines.flow.FlowCollector

internal class VerifyEmailErrorEmitter(
    private val viewModel: AppViewModel,
) {
    suspend operator fun invoke(
        collector: FlowCollector<ApiResult<RestrictedProduct>>,
        e: Throwable,
    ) {
        // When the exception has no message, the Error gets fixed fallback text instead of null.
        val message = e.message ?: "Something went wrong"
        with(viewModel) {
            verifyEmailResult.emit(ApiResult.Error(message))
        }
    }
}
