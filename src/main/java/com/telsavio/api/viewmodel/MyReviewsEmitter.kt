package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.reviewdata.ReviewListData

    internal class MyReviewsEmitter(
    private val viewModel: AppViewModel
) : suspend (ApiResult<ReviewListData>) -> Unit {
    /**
     * Forwards each review list result unchanged to myReviewsResult, matching MyReviewsErrorHandler.
     */
    override suspend fun invoke(result: ApiResult<ReviewListData>) {
        viewModel.myReviewsResult.emit(result)
    }
}
