/*
 * Sends a cart-count ApiResult unchanged to cartCountEvents, the flow FetchCartCountErrorHandler
 * also emits on.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.cartcount.CartCountMain

internal class FetchCartCountForwarder(private val viewModel: AppViewModel) {
    suspend fun forward(result: ApiResult<CartCountMain>) {
        viewModel.cartCountEvents.emit(result)
    }
}
