package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.address.AddressListData
import kotlinx.coroutines.flow.FlowCollector

internal class RemoveAddressErrorHandler(private val viewModel: AppViewModel) {
    suspend operator fun invoke(
        collector: FlowCollector<ApiResult<AddressListData>>,
        e: Throwable
    ) {
        // Errors go to cityFlow, where RemoveAddressResultCollector also emits; null messages get
        // fallback text.
        viewModel.cityFlow.emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
