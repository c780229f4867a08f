/*
 * Forwards an update-email ApiResult unchanged into the view model's updateEmailFlow, so observers
 * of that flow receive it.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.updateemail.UpdateUserEmail

class UpdateEmailResultEmitter(private val viewModel: AppViewModel) {
    suspend fun emitResult(result: ApiResult<UpdateUserEmail>) {
        viewModel.updateEmailFlow.emit(result)
    }
}
