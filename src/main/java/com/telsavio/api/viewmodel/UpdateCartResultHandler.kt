/*
 * Forwards a cart-update result, success or error alike, unchanged into the view model's
 * updateCartFlow.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.applycoupon.UpdateData

class UpdateCartResultHandler(
    private val viewModel: AppViewModel
) {

    suspend operator fun invoke(result: ApiResult<UpdateData>) {
        viewModel.updateCartFlow.emit(result)
    }
}
