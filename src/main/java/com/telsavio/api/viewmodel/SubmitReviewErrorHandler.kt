/*
 * Reports a review-submission failure by assigning an ApiResult.Error to the view model's
 * submitReviewResult.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.wishlist.DataNullResponse
import kotlinx.coroutines.flow.FlowCollector

class SubmitReviewErrorHandler(
    private val viewModel: AppViewModel
) {

    suspend operator fun invoke(
        collector: FlowCollector<ApiResult<DataNullResponse>>,
        e: Throwable
    ) {
        // Assignment replaces the current value, and a null message falls back to fixed text.
        viewModel.submitReviewResult.value =
            ApiResult.Error(e.message ?: "Something went wrong")
    }
}
