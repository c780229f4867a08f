package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.warranty.WarrantyDetailData
import kotlinx.coroutines.flow.FlowCollector

/**
 * As a FlowCollector it can be passed straight to collect; every result goes to userWarrantyDetailResult.
 */
internal class FetchUserWarrantyDetailEmitter(private val viewModel: AppViewModel) :
        FlowCollector<ApiResult<WarrantyDetailData>> {
        override suspend fun emit(result: ApiResult<WarrantyDetailData>) {
            viewModel.userWarrantyDetailResult.emit(result)
        }
    }
