package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.wishlist.DataNullResponse

internal class NotifyEmailResultCollector(private val viewModel: AppViewModel) {
    suspend operator fun invoke(result: ApiResult<DataNullResponse>) {
        // Each result goes unchanged to notifyEmailResult, alongside NotifyEmailErrorHandler's errors.
        viewModel.notifyEmailResult.emit(result)
    }
}
