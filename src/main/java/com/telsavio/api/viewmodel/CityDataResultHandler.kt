/*
 * Emits each CountryListData result unchanged into cityDataState, and as an operator invoke it is
 * called like a function.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.address.CountryListData

class CityDataResultHandler(private val model: AppViewModel) {
    suspend operator fun invoke(result: ApiResult<CountryListData>) {
        // Shares cityDataState with CityDataErrorHandler errors.
        model.cityDataState.emit(result)
    }
}
