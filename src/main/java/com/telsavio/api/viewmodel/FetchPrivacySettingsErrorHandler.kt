/*
 * Reports a failure as ApiResult.Error on privacySettingsFlow, the flow the emitter feeds.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.wishlist.DataNullResponse
import kotlinx.coroutines.flow.FlowCollector

internal class FetchPrivacySettingsErrorHandler(private val viewModel: AppViewModel) {
        suspend operator fun invoke(collector: FlowCollector<ApiResult<DataNullResponse>>, e: Throwable) {
            // A null exception message yields the generic fallback text.
            viewModel.privacySettingsFlow.emit(
                ApiResult.Error(e.message ?: "Something went wrong")
            )
        }
    }
