package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.reviewdata.ReviewListData
import kotlinx.coroutines.flow.FlowCollector

    internal class MyReviewsErrorHandler(
    private val viewModel: AppViewModel
) : suspend (FlowCollector<ApiResult<ReviewListData>>, Throwable) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<ApiResult<ReviewListData>>,
        e: Throwable
    ) {
        // Failure reaches myReviewsResult as ApiResult.Error; an exception with null message gets the
        // fixed fallback text.
        viewModel.myReviewsResult.emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
