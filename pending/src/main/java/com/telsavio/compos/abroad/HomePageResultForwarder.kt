/*
 * Forwards each home-page result, Loading included, unchanged to the view model's home page data
 * flow for its observers.
 */
package com.telsavio.compos.abroad

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.home.HomePageModel
import kotlinx.coroutines.flow.FlowCollector

class HomePageResultForwarder(
    private val viewModel: NewHomeViewModel
) : FlowCollector<ApiResult<HomePageModel>> {

    override suspend fun emit(result: ApiResult<HomePageModel>) {
        viewModel.homePageDataFlow.emit(result)
    }
}
