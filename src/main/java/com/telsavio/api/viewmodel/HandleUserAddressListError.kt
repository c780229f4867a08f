package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.address.AddressListData
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun AppViewModel.handleUserAddressListError(
    collector: FlowCollector<ApiResult<AddressListData>>,
    e: Throwable
) {
    // The failure goes to addressListResult, where AddressListEmitter sends results; a null exception message falls back to fixed text.
    addressListResult.emit(ApiResult.Error(e.message ?: "Something went wrong"))
}
