/*
 * Relays each collected ApiResult into the view model's algoSearchResult, and emit and
 * forwardResult take the same path.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.productlist.AlgoSearchData
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes every result, whatever its payload type, unchanged to algoSearchResult.
 */
class AlgoSearchDataForwarder(private val model: AppViewModel) : FlowCollector<ApiResult<*>> {
    suspend fun forwardResult(result: ApiResult<*>) {
        // The cast is unchecked under erasure, so the payload type is not verified here and only
        // the static type changes.
        model.algoSearchResult.emit(result as ApiResult<AlgoSearchData>)
    }

    override suspend fun emit(value: ApiResult<*>) = forwardResult(value)
}
