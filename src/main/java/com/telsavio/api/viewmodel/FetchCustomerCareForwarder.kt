/*
 * Collects ApiResult values and writes each into customerCareResult through its value property.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.support.CustomerCareResponse
import kotlinx.coroutines.flow.FlowCollector

internal class FetchCustomerCareForwarder(private val viewModel: AppViewModel) : FlowCollector<ApiResult<*>> {
    /**
     * Delegates to a non-suspending setter, which callers can also use outside a coroutine.
     */
    override suspend fun emit(value: ApiResult<*>) {
        setCustomerCareResult(value)
    }

    fun setCustomerCareResult(result: ApiResult<*>) {
        // Type arguments are erased, so this cast checks only the ApiResult type.
        viewModel.customerCareResult.value = result as ApiResult<CustomerCareResponse>
    }
}
