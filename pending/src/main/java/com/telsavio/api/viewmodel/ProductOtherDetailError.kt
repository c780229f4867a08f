package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult

/**
 * Not suspending: this sets storeList directly, replacing its current value.
 */
internal fun AppViewModel.setOtherDetailError(e: Throwable) {
    storeList.value = ApiResult.Error(e.message ?: "Something went wrong")
}
