/*
 * Sends a ticket-creation ApiResult unchanged to createTicketEvents, the same flow that
 * CreateTicketErrorHandler emits errors on.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.createticket.CreateTicketData

internal class CreateTicketForwarder(private val viewModel: AppViewModel) {
    suspend fun forward(result: ApiResult<CreateTicketData>) {
        viewModel.createTicketEvents.emit(result)
    }
}
