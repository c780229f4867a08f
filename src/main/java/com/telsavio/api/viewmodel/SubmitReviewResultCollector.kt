/*
 * Acts as the downstream collector of review-submission results, writing each emitted ApiResult
 * into the view model's submitReviewResult.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.wishlist.DataNullResponse
import kotlinx.coroutines.flow.FlowCollector

class SubmitReviewResultCollector(
    private val viewModel: AppViewModel
) : FlowCollector<ApiResult<DataNullResponse>> {

    /**
     * Each emitted value is handed on to handleResult.
     */
    override suspend fun emit(value: ApiResult<DataNullResponse>) {
        handleResult(value)
    }

    private suspend fun handleResult(result: ApiResult<DataNullResponse>) {
        // Assignment overwrites the previous value, so only the latest result is held.
        viewModel.submitReviewResult.value = result
    }
}
