/*
 * Turns a failure into an ApiResult.Error on cityDataState, the same flow CityDataResultHandler
 * emits results into.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.address.CountryListData
import kotlinx.coroutines.flow.FlowCollector

class CityDataErrorHandler(private val model: AppViewModel) {
    suspend operator fun invoke(collector: FlowCollector<ApiResult<CountryListData>>, e: Throwable) {
        // A null exception message falls back to fixed text.
        model.cityDataState.emit(
            ApiResult.Error(e.message ?: "Something went wrong")
        )
    }
}
