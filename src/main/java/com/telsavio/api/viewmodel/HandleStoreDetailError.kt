package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.scrapdetail.ScrapDetailResponseModel
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun AppViewModel.handleStoreDetailError(
    collector: FlowCollector<ApiResult<ScrapDetailResponseModel>>,
    e: Throwable
) {
    // Failures join successes on storeDetailResult, matching StoreDetailCollector; a null message
    // gets fixed text.
    storeDetailResult.emit(ApiResult.Error(e.message ?: "Something went wrong"))
}
