/*
 * Forwards each order list result, errors included, unchanged into orderListResult, shared with
 * OrderListErrorHandler.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.orderlist.OrderListData

class OrderListEmitter(private val model: AppViewModel) {
    suspend fun emit(result: ApiResult<OrderListData>) = model.orderListResult.emit(result)
}
