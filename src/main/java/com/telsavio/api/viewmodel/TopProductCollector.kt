/*
 * Collects top-product results and re-emits each unchanged on topProduct, where
 * handleTopProductError also sends failures, so consumers read one stream.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.topproduct.TopProductModel
import kotlinx.coroutines.flow.FlowCollector

internal class TopProductCollector(
    private val viewModel: AppViewModel
) : FlowCollector<ApiResult<TopProductModel>> {
    private suspend fun emitTopProduct(result: ApiResult<TopProductModel>) {
        viewModel.topProduct.emit(result)
    }

    override suspend fun emit(value: ApiResult<TopProductModel>) {
        emitTopProduct(value)
    }
}
