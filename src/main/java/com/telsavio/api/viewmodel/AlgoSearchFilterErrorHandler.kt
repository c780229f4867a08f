package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.productlist.AlgoSearchFilter
import kotlinx.coroutines.flow.FlowCollector

class AlgoSearchFilterErrorHandler(private val model: AppViewModel) {
    suspend operator fun invoke(collector: FlowCollector<ApiResult<AlgoSearchFilter>>, e: Throwable) {
        // Errors go to algoSearchFilterResult; a null exception message gets fixed fallback text.
        model.algoSearchFilterResult.emit(
            ApiResult.Error(e.message ?: "Something went wrong")
        )
    }
}
