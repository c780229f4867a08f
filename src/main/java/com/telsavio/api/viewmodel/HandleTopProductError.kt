/*
 * Sends a top-product failure as an error on topProduct, the stream TopProductCollector feeds; a
 * null message gets fixed text.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.topproduct.TopProductModel
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun AppViewModel.handleTopProductError(
    collector: FlowCollector<ApiResult<TopProductModel>>,
    e: Throwable
) {
    topProduct.emit(ApiResult.Error(e.message ?: "Something went wrong"))
}
