package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult

/**
 * Not suspending: this sets productOtherDetailFlow directly, replacing its current value.
 */
internal fun AppViewModel.setOtherDetailError(e: Throwable) {
    productOtherDetailFlow.value = ApiResult.Error(e.message ?: "Something went wrong")
}
