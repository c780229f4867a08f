/*
 * Routes order-detail failures and results into one orderDetailResult flow, so collectors see
 * both.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.orderdetail.OrderDetailData

internal suspend fun AppViewModel.emitOrderDetailError(e: Throwable) {
    // Null exception messages fall back to fixed text.
    orderDetailResult.emit(ApiResult.Error(e.message ?: "Something went wrong"))
}

internal suspend fun AppViewModel.emitOrderDetailResult(result: ApiResult<OrderDetailData>) {
    orderDetailResult.emit(result)
}
