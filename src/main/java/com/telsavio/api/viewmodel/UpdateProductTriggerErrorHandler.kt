/*
 * Turns a failure into ApiResult.Error on updateProductFlow, using generic text when the exception
 * message is null.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult

class UpdateProductTriggerErrorHandler(private val viewModel: AppViewModel) {
    suspend fun emitError(e: Throwable) {
        viewModel.updateProductFlow.emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
