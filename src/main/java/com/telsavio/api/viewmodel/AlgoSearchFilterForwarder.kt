/*
 * Relays each collected ApiResult into the view model's algoSearchFilterResult, and emit and
 * forwardResult take the same path.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.productlist.AlgoSearchFilter
import kotlinx.coroutines.flow.FlowCollector

/**
 * Any result, whatever its payload type, goes unchanged to algoSearchFilterResult.
 */
class AlgoSearchFilterForwarder(private val model: AppViewModel) : FlowCollector<ApiResult<*>> {
    suspend fun forwardResult(result: ApiResult<*>) {
        // Unchecked under erasure, so the AlgoSearchFilter payload type is not verified at this
        // cast.
        model.algoSearchFilterResult.emit(result as ApiResult<AlgoSearchFilter>)
    }

    override suspend fun emit(value: ApiResult<*>) = forwardResult(value)
}
