/*
 * Forwards a ticket-form result unchanged to ticketForm, where handleTicketFormError also sends
 * failures.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.createticket.GetTicketFormData

internal suspend fun AppViewModel.emitTicketForm(result: ApiResult<GetTicketFormData>) {
    ticketForm.emit(result)
}
