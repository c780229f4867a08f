package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.InvoiceData

        internal class InvoiceDataEmitter(
    private val viewModel: AppViewModel
) : suspend (ApiResult<InvoiceData>) -> Unit {
    /**
     * Passes each invoice result, success or error, unchanged to invoiceResult.
     */
    override suspend fun invoke(result: ApiResult<InvoiceData>) {
        viewModel.invoiceResult.emit(result)
    }
}
