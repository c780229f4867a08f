/*
 * Turns a failure into an ApiResult.Error emitted on the view model's countryListEvents, where
 * CountryListResultHandler also sends its results.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.country.CountryListResponse
import kotlinx.coroutines.flow.FlowCollector

class CountryListErrorHandler(private val model: AppViewModel) {
    suspend operator fun invoke(collector: FlowCollector<ApiResult<CountryListResponse>>, e: Throwable) {
        // Failures reach addressListResult as Error; null messages use fallback text.
        model.countryListEvents.emit(
            ApiResult.Error(e.message ?: "Something went wrong")
        )
    }
}
