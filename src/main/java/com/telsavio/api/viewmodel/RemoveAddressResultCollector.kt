package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.address.AddressListData

internal class RemoveAddressResultCollector(private val viewModel: AppViewModel) {
    suspend operator fun invoke(result: ApiResult<AddressListData>) {
        // Result reaches deleteAddressResult unchanged; observers there also see RemoveAddressErrorHandler
        // errors.
        viewModel.deleteAddressResult.emit(result)
    }
}
