/*
 * Reports a failure as ApiResult.Error on userInfoFlow, which UpdateUserInformationCollector
 * shares; a null message becomes generic text.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult

class UpdateUserInformationErrorHandler(private val viewModel: AppViewModel) {
    suspend fun emitError(e: Throwable) {
        viewModel.userInfoFlow.emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
