package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.restrictedproduct.RestrictedProduct
import kotlinx.coroutines.flow.FlowCollector

internal class RemoveRestrictionErrorHandler(private val viewModel: AppViewModel) {
    suspend operator fun invoke(
        collector: FlowCollector<ApiResult<RestrictedProduct>>,
        e: Throwable
    ) {
        // Shares removeRestrictionResult with RemoveRestrictionResultCollector, so one stream carries
        // results and errors; null messages get fallback text.
        viewModel.removeRestrictionResult.emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
