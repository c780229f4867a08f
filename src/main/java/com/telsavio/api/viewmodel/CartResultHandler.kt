package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.cartdata.CartData

class CartResultHandler(private val model: AppViewModel) {
    suspend operator fun invoke(result: ApiResult<CartData>) {
        // Results share cartResult with CartErrorHandler's errors, emitted unchanged.
        model.cartResult.emit(result)
    }
}
