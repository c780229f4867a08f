/*
 * Passes product-update results unchanged into updateProductFlow, the same flow
 * UpdateProductTriggerErrorHandler feeds with errors.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.wishlist.DataNullResponse

class UpdateProductTriggerResultEmitter(private val viewModel: AppViewModel) {
    suspend fun emitResult(result: ApiResult<DataNullResponse>) {
        viewModel.updateProductFlow.emit(result)
    }
}
