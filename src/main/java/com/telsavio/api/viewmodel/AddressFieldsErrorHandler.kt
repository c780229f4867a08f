package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.address.AddressDynamicData
import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns a failure into ApiResult.Error on addressFieldsResult; a null exception message falls back to the
 * generic text.
 */
internal class AddressFieldsErrorHandler(private val viewModel: AppViewModel) {
        suspend operator fun invoke(collector: FlowCollector<ApiResult<AddressDynamicData>>, e: Throwable) {
            viewModel.addressFieldsResult.emit(
                ApiResult.Error(e.message ?: "Something went wrong")
            )
        }
    }
