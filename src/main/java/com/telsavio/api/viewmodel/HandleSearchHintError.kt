/*
 * Records a search-hint failure by assigning searchHint's value, the same slot SearchHintCollector
 * writes, so it replaces the previous hint.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.searchsuggest.SearchSuggestMainModel
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun AppViewModel.handleSearchHintError(
    collector: FlowCollector<ApiResult<SearchSuggestMainModel>>,
    e: Throwable
) {
    searchHint.value = ApiResult.Error(e.message ?: "Something went wrong")
}
