/*
 * Sends a ticket-form failure as an error result on ticketForm, beside emitTicketForm's results; a
 * null message gets fixed text.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.createticket.GetTicketFormData
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun AppViewModel.handleTicketFormError(
    collector: FlowCollector<ApiResult<GetTicketFormData>>,
    e: Throwable
) {
    ticketForm.emit(ApiResult.Error(e.message ?: "Something went wrong"))
}
