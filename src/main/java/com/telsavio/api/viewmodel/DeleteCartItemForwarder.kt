/*
 * Sends a cart-item deletion ApiResult unchanged to deleteCartItemEvents, the same flow that
 * DeleteCartItemErrorHandler emits errors on.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.applycoupon.UpdateData

internal class DeleteCartItemForwarder(private val viewModel: AppViewModel) {
    suspend fun forward(result: ApiResult<UpdateData>) {
        viewModel.deleteCartItemEvents.emit(result)
    }
}
