/*
 * Forwards each country list result, success or error, unchanged to the view model's
 * countryRegionFlow by emitting it.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.address.CountryListData

internal class CountryRegionEmitter(
    private val viewModel: AppViewModel
) : suspend (ApiResult<CountryListData>) -> Unit {
    override suspend fun invoke(result: ApiResult<CountryListData>) {
        viewModel.countryRegionFlow.emit(result)
    }
}
