package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult

/**
 * Errors go to changeStoreResult. A null e.message is replaced by fixed text.
 */
internal suspend fun AppViewModel.emitStoreChangeError(e: Throwable) {
    changeStoreResult.emit(ApiResult.Error(e.message ?: "Something went wrong"))
}
