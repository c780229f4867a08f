/*
 * Stores each collected flow value as the view model's current other-related-product result.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.otherrelated.OtherRelatedProductModel
import kotlinx.coroutines.flow.FlowCollector

internal class AppViewModelOtherRelatedCollector<T : Any?>(
    private val model: AppViewModel,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast checks only ApiResult; its type argument is erased.
        model.otherRelatedProductResult.value = value as ApiResult<OtherRelatedProductModel>
    }
}
