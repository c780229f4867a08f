/*
 * Bridges a store-list flow to the view model; collecting with this object routes each value
 * through emitStoreList.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.productlist.ScrapListDataModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards each store-list result unchanged to storeListResult, shared with
 * handleStoreListError's failures.
 */
internal class StoreListCollector(
    private val viewModel: AppViewModel
) : FlowCollector<ApiResult<ScrapListDataModel>> {
    private suspend fun emitStoreList(result: ApiResult<ScrapListDataModel>) {
        viewModel.storeListResult.emit(result)
    }

    /**
     * Each value, success or error, passes on as it is and in upstream order.
     */
    override suspend fun emit(value: ApiResult<ScrapListDataModel>) {
        emitStoreList(value)
    }
}
