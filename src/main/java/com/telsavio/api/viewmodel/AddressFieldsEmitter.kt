package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.address.AddressDynamicData

/**
 * Passes each result, success or error, unchanged into addressFieldsResult.
 */
internal class AddressFieldsEmitter(private val viewModel: AppViewModel) {
        suspend operator fun invoke(result: ApiResult<AddressDynamicData>) {
            viewModel.addressFieldsResult.emit(result)
        }
    }
