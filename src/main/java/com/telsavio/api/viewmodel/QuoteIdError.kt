package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult

/**
 * Sends errors to quoteIdResult, with fixed text in place of a null message.
 */
internal suspend fun AppViewModel.emitQuoteIdError(e: Throwable) {
    quoteIdResult.emit(ApiResult.Error(e.message ?: "Something went wrong"))
}
