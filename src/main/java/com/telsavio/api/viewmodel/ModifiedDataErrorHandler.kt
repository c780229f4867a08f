package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.modifieddata.OpenAiNew
import kotlinx.coroutines.flow.FlowCollector

    internal class ModifiedDataErrorHandler(
    private val viewModel: AppViewModel
) : suspend (FlowCollector<ApiResult<OpenAiNew>>, Throwable) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<ApiResult<OpenAiNew>>,
        e: Throwable
    ) {
        // Assigns value rather than emitting, so the error replaces modifiedDataFlow's current
        // result; null messages use the fallback.
        val errorMessage = e.message ?: "Something went wrong"
        viewModel.modifiedDataFlow.value =
            ApiResult.Error(
                errorMessage
            )
    }
}
