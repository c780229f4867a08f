/*
 * Collects each ApiResult and re-emits it unchanged on the view model's cartEvents2 flow.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import kotlinx.coroutines.flow.FlowCollector

internal class ChangeStoreForwarder(
    private val viewModel: AppViewModel
) : FlowCollector<ApiResult<*>> {
    override suspend fun emit(value: ApiResult<*>) {
        forwardResult(value)
    }

    suspend fun forwardResult(result: ApiResult<*>) {
        // Type arguments are erased, so this cast checks only that the value is an ApiResult.
        viewModel.cartEvents2.emit(result as ApiResult<com.telsavio.api.model.quote.ChangeAmazonStoreData>)
    }
}
