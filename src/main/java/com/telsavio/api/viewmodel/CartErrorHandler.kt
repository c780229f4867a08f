package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.cartdata.CartData
import kotlinx.coroutines.flow.FlowCollector

class CartErrorHandler(private val model: AppViewModel) {
    suspend operator fun invoke(collector: FlowCollector<ApiResult<CartData>>, e: Throwable) {
        // Failures reach cartResult as Error; a null message uses fallback text.
        model.cartResult.emit(
            ApiResult.Error(e.message ?: "Something went wrong")
        )
    }
}
