/*
 * Routes order detail API states into the activity's loading callbacks. Success and Error both
 * cancel orderDetailJob and end loading, and only a Success with non-null nested data reaches
 * onOrderDataLoaded.
 */
package com.telsavio.screen.orderlist

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.orderdetail.OrderDetailData

fun OrderViewActivity.handleOrderDetailResult(result: ApiResult<OrderDetailData>) {
    when (result) {
        is ApiResult.Loading -> {
            onStartLoading()
        }
        is ApiResult.Success -> {
            orderDetailJob?.cancel()
            result.data?.data?.let {
                onOrderDataLoaded(result.data!!.data!!)
            }
            // Runs even when the payload is null, so loading still ends.
            onStopLoading()
        }
        is ApiResult.Error -> {
            orderDetailJob?.cancel()
            onStopLoading()
        }
    }
}
