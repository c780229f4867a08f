package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.productlist.ScrapListDataModel
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun AppViewModel.handleStoreListError(
    collector: FlowCollector<ApiResult<ScrapListDataModel>>,
    e: Throwable
) {
    // Failures go to storeListResult, the stream StoreListCollector feeds; a null message gets
    // fixed text.
    storeListResult.emit(ApiResult.Error(e.message ?: "Something went wrong"))
}
