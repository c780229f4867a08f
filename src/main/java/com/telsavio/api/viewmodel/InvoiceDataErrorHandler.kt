package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.InvoiceData
import kotlinx.coroutines.flow.FlowCollector

    internal class InvoiceDataErrorHandler(
    private val viewModel: AppViewModel
) : suspend (FlowCollector<ApiResult<InvoiceData>>, Throwable) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<ApiResult<InvoiceData>>,
        e: Throwable
    ) {
        // Reports the failure on invoiceResult as ApiResult.Error; a null message gets a fixed
        // fallback.
        viewModel.invoiceResult.emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
