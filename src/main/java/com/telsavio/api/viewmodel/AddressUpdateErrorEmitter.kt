package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult

/**
 * A null e.message becomes fixed fallback text before it is emitted to addressUpdateResult.
 */
internal suspend fun AppViewModel.emitAddressUpdateError(e: Throwable) {
    addressUpdateResult.emit(ApiResult.Error(e.message ?: "Something went wrong"))
}
