/*
 * Turns a search-config failure into an error result on searchConfigFlow, the stream
 * emitSearchConfig also uses.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.productlist.SearchConfigData
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun AppViewModel.handleSearchConfigError(
    collector: FlowCollector<ApiResult<SearchConfigData>>,
    e: Throwable
) {
    // A null exception message falls back to fixed text.
    searchConfigFlow.emit(ApiResult.Error(e.message ?: "Something went wrong"))
}
