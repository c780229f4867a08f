/*
 * Forwards a wishlist result unchanged to addToWishlistResult, the flow emitAddToWishlistError
 * also uses.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.cartdata.AddToCartWishlist

internal suspend fun AppViewModel.emitAddToWishlistResult(result: ApiResult<AddToCartWishlist>) {
    addToWishlistResult.emit(result)
}
