/*
 * Reports an email-update failure on the view model's updateEmailFlow as an ApiResult.Error; the
 * collector argument is not written to.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.updateemail.UpdateUserEmail
import kotlinx.coroutines.flow.FlowCollector

class UpdateEmailErrorHandler(
    private val viewModel: AppViewModel
) {

    suspend operator fun invoke(
        collector: FlowCollector<ApiResult<UpdateUserEmail>>,
        e: Throwable
    ) {
        // If the throwable's message is null, the fixed fallback text is used.
        viewModel.updateEmailFlow.emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
