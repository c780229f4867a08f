package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.mycredit.MyCreditData
import kotlinx.coroutines.flow.FlowCollector

    internal class MyCreditErrorHandler(
    private val viewModel: AppViewModel
) : suspend (FlowCollector<ApiResult<MyCreditData>>, Throwable) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<ApiResult<MyCreditData>>,
        e: Throwable
    ) {
        // Failure reaches myCreditResult as ApiResult.Error; a missing exception message is replaced
        // by fixed fallback text.
        viewModel.myCreditResult.emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
