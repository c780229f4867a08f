package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult

/**
 * Sends errors to cartUpdates, with fixed text in place of a null message.
 */
internal suspend fun AppViewModel.emitRelatedKeywordError(e: Throwable) {
    cartUpdates.emit(ApiResult.Error(e.message ?: "Something went wrong"))
}
