package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.restrictedproduct.RestrictedProduct

internal class RemoveRestrictionResultCollector(private val viewModel: AppViewModel) {
    suspend operator fun invoke(result: ApiResult<RestrictedProduct>) {
        // Each result goes unchanged to removeRestrictionResult, alongside RemoveRestrictionErrorHandler's
        // errors.
        viewModel.removeRestrictionResult.emit(result)
    }
}
