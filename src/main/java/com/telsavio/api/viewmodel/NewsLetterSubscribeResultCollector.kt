package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.newsletter.NewsLetterData

internal class NewsLetterSubscribeResultCollector(private val viewModel: AppViewModel) {
    suspend operator fun invoke(result: ApiResult<NewsLetterData?>) {
        // Forwards every result unchanged into newsLetterFlow, the flow
        // NewsLetterSubscribeErrorHandler also emits to.
        viewModel.newsLetterFlow.emit(result)
    }
}
