package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.address.UpdateAddressData

/**
 * Success and failure both reach addressUpdateResult, as in emitAddressUpdateError.
 */
internal suspend fun AppViewModel.emitAddressUpdateResult(result: ApiResult<UpdateAddressData>) {
    addressUpdateResult.emit(result)
}
