/*
 * Bridges a store-detail flow to the view model: each collected value passes from emit to
 * emitStoreDetail.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.scrapdetail.ScrapDetailResponseModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards every store-detail result unchanged to storeDetailResult, where handleStoreDetailError
 * also sends failures.
 */
internal class StoreDetailCollector(
    private val viewModel: AppViewModel
) : FlowCollector<ApiResult<ScrapDetailResponseModel>> {
    private suspend fun emitStoreDetail(result: ApiResult<ScrapDetailResponseModel>) {
        viewModel.storeDetailResult.emit(result)
    }

    /**
     * Called once per upstream value with no filtering, so errors and successes arrive in the
     * order the source produced them.
     */
    override suspend fun emit(value: ApiResult<ScrapDetailResponseModel>) {
        emitStoreDetail(value)
    }
}
