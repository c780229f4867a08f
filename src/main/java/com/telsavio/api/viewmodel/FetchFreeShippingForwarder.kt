/*
 * Collects ApiResult values and writes each into freeShippingResult through its value property.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.shipping.FreeShippingData
import kotlinx.coroutines.flow.FlowCollector

internal class FetchFreeShippingForwarder(private val viewModel: AppViewModel) : FlowCollector<ApiResult<*>> {
    /**
     * Delegates to a non-suspending setter, which callers can also use outside a coroutine.
     */
    override suspend fun emit(value: ApiResult<*>) {
        setFreeShippingResult(value)
    }

    fun setFreeShippingResult(result: ApiResult<*>) {
        // Type arguments are erased, so this cast checks only the ApiResult type.
        viewModel.freeShippingResult.value = result as ApiResult<FreeShippingData>
    }
}
