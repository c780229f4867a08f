package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.address.AddressListData

class AddressListEmitter(private val model: AppViewModel) {
    suspend fun emit(result: ApiResult<AddressListData>) {
        // Passes every ApiResult unchanged, so addressListResult collectors also receive errors.
        model.addressListResult.emit(result)
    }
}
