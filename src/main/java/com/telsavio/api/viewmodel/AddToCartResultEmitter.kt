package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.cartdata.AddToCartData

/**
 * Passes the result through unchanged on addToCartResult, the same flow emitAddToCartError uses.
 */
internal suspend fun AppViewModel.emitAddToCartResult(result: ApiResult<AddToCartData>) {
    addToCartResult.emit(result)
}
