/*
 * Collects search-hint results into the view model by assigning searchHint's value, so each result
 * overwrites the last one; handleSearchHintError writes failures to the same slot.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.searchsuggest.SearchSuggestMainModel
import kotlinx.coroutines.flow.FlowCollector

internal class SearchHintCollector(
    private val viewModel: AppViewModel
) : FlowCollector<ApiResult<SearchSuggestMainModel>> {
    private suspend fun publishSearchHint(result: ApiResult<SearchSuggestMainModel>) {
        viewModel.searchHint.value = result
    }

    override suspend fun emit(value: ApiResult<SearchSuggestMainModel>) {
        publishSearchHint(value)
    }
}
