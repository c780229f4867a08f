/*
 * Reports a failure as ApiResult.Error on warrantyConfigFlow, the stream that carries successful
 * results too.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.warranty.WarrantyConfig
import kotlinx.coroutines.flow.FlowCollector

internal class FetchWarrantyConfigErrorHandler(private val viewModel: AppViewModel) {
        suspend operator fun invoke(
            collector: FlowCollector<ApiResult<WarrantyConfig>>,
            e: Throwable
        ) {
            // A null exception message yields the generic fallback text.
            viewModel.warrantyConfigFlow.emit(
                ApiResult.Error(e.message ?: "Something went wrong")
            )
        }
    }
