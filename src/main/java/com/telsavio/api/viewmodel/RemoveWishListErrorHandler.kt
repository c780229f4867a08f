/*
 * Turns a Throwable into an ApiResult.Error emitted on wishlistFlow, which
 * RemoveWishListResultCollector also feeds.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.wishlist.DataNullResponse
import kotlinx.coroutines.flow.FlowCollector

internal class RemoveWishListErrorHandler(private val viewModel: AppViewModel) {
    suspend operator fun invoke(
        collector: FlowCollector<ApiResult<DataNullResponse>>,
        e: Throwable
    ) {
        // A null exception message becomes fixed fallback text.
        viewModel.wishlistFlow.emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
