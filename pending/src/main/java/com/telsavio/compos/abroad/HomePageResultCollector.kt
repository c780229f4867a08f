/*
 * Handles the home-page response for a suspended caller waiting on DataHome. On success it cancels
 * the home page job, saves the home config, and checks whether the saved store code appears among
 * allstores. If it does, the caller is resumed and products are loaded for each home section. If
 * not, a fallback store is selected instead and the caller is not resumed here. Loading is
 * ignored, and Error only cancels the job, also without resuming.
 */
package com.telsavio.compos.abroad

import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.home.DataHome
import com.telsavio.api.model.home.HomePageModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.FlowCollector

class HomePageResultCollector(
    private val viewModel: NewHomeViewModel,
    private val continuation: Continuation<DataHome>
) : FlowCollector<ApiResult<HomePageModel>> {

    override suspend fun emit(result: ApiResult<HomePageModel>) {
        when (result) {
            is ApiResult.Loading -> {}

            is ApiResult.Success -> {
                viewModel.homePageJob?.cancel()

                // Store codes are compared case-insensitively, so a saved "us" matches a code
                // "US".
                val currentStoreCode = PreferenceConnector.getAmazonStore(viewModel.context)
                val matchedIndex = result.data!!.data!!.allstores.indexOfFirst {
                    it.code.toString().equals(currentStoreCode, ignoreCase = true)
                }

                val dataHome = result.data.data!!

                viewModel.invokeSaveHomeConfig(data = dataHome, context = viewModel.context)

                if (matchedIndex < 0) {
                    // Saved store is unknown: fall back to the country's default store, else the first one
                    val defaultStoreCode = viewModel.databaseHelper
                        .getCountry(PreferenceConnector.getCountryId(viewModel.context), 0)
                        .default_website_store

                    // If the country's default store code is not found either, index 0 is used,
                    // which needs allstores to be non-empty.
                    val fallbackIndex = result.data.data!!.allstores.indexOfFirst {
                        it.code.toString().equals(defaultStoreCode, ignoreCase = true)
                    }.takeIf { it >= 0 } ?: 0

                    val defaultStore = result.data.data!!.allstores[fallbackIndex]
                    viewModel.invokeOnStoreSelected(storeData = defaultStore)
                } else {
                    continuation.resume(dataHome)
                    val homeData = result.data.data!!
                    repeat(homeData.home.size) { index ->
                        viewModel.loadSectionProducts(data = result.data.data as DataHome, index)
                    }
                }
            }

            is ApiResult.Error -> {
                viewModel.homePageJob?.cancel()
            }
        }
    }
}
