package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult

/**
 * Sends errors to relatedKeywordResult, with fixed text in place of a null message.
 */
internal suspend fun AppViewModel.emitRelatedKeywordError(e: Throwable) {
    relatedKeywordResult.emit(ApiResult.Error(e.message ?: "Something went wrong"))
}
