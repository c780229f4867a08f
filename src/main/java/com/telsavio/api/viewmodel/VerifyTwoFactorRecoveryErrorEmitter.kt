/*
 * Reports a thrown two-factor recovery error as an Error on twoFactorEvents, the flow the
 * two-factor OTP path also uses.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.newlogin.NewLoginData
import kotlinx.coroutines.flow.FlowCollector

internal class VerifyTwoFactorRecoveryErrorEmitter(
    private val viewModel: AppViewModel,
) {
    suspend operator fun invoke(
        collector: FlowCollector<ApiResult<NewLoginData>>,
        e: Throwable,
    ) {
        // A missing exception message is replaced by fixed fallback text.
        val message = e.message ?: "Something went wrong"
        with(viewModel) {
            twoFactorEvents.emit(ApiResult.Error(message))
        }
    }
}
