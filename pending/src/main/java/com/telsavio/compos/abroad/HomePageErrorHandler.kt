/*
 * Turns a home-page flow failure into an ApiResult.Error on the view model's home page data flow,
 * with fallback text when the throwable has no message.
 */
package com.telsavio.compos.abroad

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.home.HomePageModel
import kotlinx.coroutines.flow.FlowCollector

class HomePageErrorHandler(
    private val viewModel: NewHomeViewModel
) {
    suspend operator fun invoke(
        collector: FlowCollector<ApiResult<HomePageModel>>,
        throwable: Throwable
    ): Unit {
        viewModel.homePageDataFlow.emit(ApiResult.Error(throwable.message ?: "Something went wrong"))
    }
}
