/*
 * Collects modified data results by assigning each to modifiedDataFlow's value, so each result
 * replaces the previous one rather than queuing.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.modifieddata.OpenAiNew
import kotlinx.coroutines.flow.FlowCollector

    internal class ModifiedDataCollector(
    private val viewModel: AppViewModel
) : FlowCollector<ApiResult<OpenAiNew>> {
    override suspend fun emit(value: ApiResult<OpenAiNew>) {
        viewModel.modifiedDataFlow.value = value
    }
}
