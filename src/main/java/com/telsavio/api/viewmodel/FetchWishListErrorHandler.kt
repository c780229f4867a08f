package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.wishlist.WishlistMain
import kotlinx.coroutines.flow.FlowCollector

/**
 * Assigns rather than emits, so this error replaces whatever wishListResult held; null messages
 * get the fallback.
 */
internal class FetchWishListErrorHandler(private val viewModel: AppViewModel) {
        suspend operator fun invoke(collector: FlowCollector<ApiResult<WishlistMain>>, e: Throwable) {
            viewModel.wishListResult.value =
                ApiResult.Error(e.message ?: "Something went wrong")
        }
    }
