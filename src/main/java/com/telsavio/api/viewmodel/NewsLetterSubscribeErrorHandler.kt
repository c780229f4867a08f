package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.newsletter.NewsLetterData
import kotlinx.coroutines.flow.FlowCollector

internal class NewsLetterSubscribeErrorHandler(private val viewModel: AppViewModel) {
    suspend operator fun invoke(
        collector: FlowCollector<ApiResult<NewsLetterData?>>,
        e: Throwable
    ) {
        // Null exception messages become a fixed text; errors share newsLetterFlow with subscribe
        // results.
        viewModel.newsLetterFlow.emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
