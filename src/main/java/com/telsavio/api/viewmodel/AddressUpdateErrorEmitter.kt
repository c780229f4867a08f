package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult

/**
 * A null e.message becomes fixed fallback text before it is emitted to _addressError.
 */
internal suspend fun AppViewModel.emitAddressUpdateError(e: Throwable) {
    _addressError.emit(ApiResult.Error(e.message ?: "Something went wrong"))
}
