package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.country.CountryListResponse

class CountryListResultHandler(private val model: AppViewModel) {
    suspend operator fun invoke(result: ApiResult<CountryListResponse>) {
        // Results share addressListResult with CountryListErrorHandler's errors, emitted unchanged.
        model.countryListEvents.emit(result)
    }
}
