/*
 * Acts as a FlowCollector that relays every ApiResult unchanged into wishlistFlow.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.wishlist.DataNullResponse
import kotlinx.coroutines.flow.FlowCollector

internal class RemoveWishListResultCollector(private val viewModel: AppViewModel) : FlowCollector<ApiResult<DataNullResponse>> {
    override suspend fun emit(value: ApiResult<DataNullResponse>) {
        // Errors from RemoveWishListErrorHandler reach this same flow.
        viewModel.wishlistFlow.emit(value)
    }
}
