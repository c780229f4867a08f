package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.productlist.AlgoSearchData
import kotlinx.coroutines.flow.FlowCollector

/**
 * Reports the failure as ApiResult.Error on algoSearchResult; a null exception message falls back to
 * the generic text.
 */
internal class AlgoSearchErrorHandler(private val viewModel: AppViewModel) {
        suspend operator fun invoke(collector: FlowCollector<ApiResult<AlgoSearchData>>, e: Throwable) {
            viewModel.algoSearchResult.emit(
                ApiResult.Error(e.message ?: "Something went wrong")
            )
        }
    }
