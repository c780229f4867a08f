/*
 * Reports a cart-update failure on the view model's updateCartFlow as an ApiResult.Error, keeping
 * that flow's single result type.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.applycoupon.UpdateData
import kotlinx.coroutines.flow.FlowCollector

class UpdateCartErrorHandler(
    private val viewModel: AppViewModel
) {

    suspend operator fun invoke(
        collector: FlowCollector<ApiResult<UpdateData>>,
        e: Throwable
    ) {
        // A throwable without a message yields the fixed fallback text.
        viewModel.updateCartFlow.emit(
            ApiResult.Error(e.message ?: "Something went wrong")
        )
    }
}
