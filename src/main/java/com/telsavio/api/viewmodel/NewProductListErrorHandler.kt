package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.category.ProductListDataNew
import kotlinx.coroutines.flow.FlowCollector

internal class NewProductListErrorHandler(
    private val viewModel: AppViewModel
) : suspend (FlowCollector<ApiResult<ProductListDataNew>>, Throwable) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<ApiResult<ProductListDataNew>>,
        e: Throwable
    ) {
        // Failure reaches newProductListResult as ApiResult.Error; a null exception message is
        // replaced by fixed fallback text.
        viewModel.newProductListResult.emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
