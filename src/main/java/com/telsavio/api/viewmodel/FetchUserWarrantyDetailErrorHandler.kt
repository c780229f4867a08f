package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.warranty.WarrantyDetailData
import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns a failure into ApiResult.Error on userWarrantyDetailResult; a null exception message falls back to the
 * generic text.
 */
internal class FetchUserWarrantyDetailErrorHandler(private val viewModel: AppViewModel) {
        suspend operator fun invoke(
            collector: FlowCollector<ApiResult<WarrantyDetailData>>,
            e: Throwable
        ) {
            viewModel.userWarrantyDetailResult.emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }
