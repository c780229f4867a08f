/*
 * Relays each wish-list result to wishListResult, usable directly as a collect target.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.wishlist.WishlistMain
import kotlinx.coroutines.flow.FlowCollector

internal class FetchWishListEmitter(private val viewModel: AppViewModel) : FlowCollector<ApiResult<WishlistMain>> {
        override suspend fun emit(result: ApiResult<WishlistMain>) {
            // Assignment, not emit: each result replaces the held value.
            viewModel.wishListResult.value = result
        }
    }
