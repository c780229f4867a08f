package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.address.AddressListData
import kotlinx.coroutines.flow.FlowCollector

internal class RemoveAddressErrorHandler(private val viewModel: AppViewModel) {
    suspend operator fun invoke(
        collector: FlowCollector<ApiResult<AddressListData>>,
        e: Throwable
    ) {
        // Errors go to deleteAddressResult, where RemoveAddressResultCollector also emits; null messages get
        // fallback text.
        viewModel.deleteAddressResult.emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
