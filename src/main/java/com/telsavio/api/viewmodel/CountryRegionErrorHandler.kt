package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.address.CountryListData
import kotlinx.coroutines.flow.FlowCollector

class CountryRegionErrorHandler(private val model: AppViewModel) {
    suspend operator fun invoke(collector: FlowCollector<ApiResult<CountryListData>>, e: Throwable) {
        // Emits into countryRegionFlow, the flow CountryRegionEmitter feeds; null messages use
        // fallback text.
        model.countryRegionFlow.emit(
            ApiResult.Error(e.message ?: "Something went wrong")
        )
    }
}
