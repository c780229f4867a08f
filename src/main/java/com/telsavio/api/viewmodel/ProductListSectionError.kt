/*
 * Turns a failure into an Error on searchResults, with fixed text when the message is null.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult

internal suspend fun AppViewModel.emitProductListSectionError(e: Throwable) {
    searchResults.emit(ApiResult.Error(e.message ?: "Something went wrong"))
}
