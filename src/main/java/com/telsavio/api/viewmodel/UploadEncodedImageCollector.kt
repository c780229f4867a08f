/*
 * Implements FlowCollector so an upload ApiResult flow can be collected directly into
 * uploadImageFlow.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.uploadimagevideoencode.UploadImageVideoEncode
import kotlinx.coroutines.flow.FlowCollector

class UploadEncodedImageCollector(private val viewModel: AppViewModel) : FlowCollector<ApiResult<UploadImageVideoEncode>> {
    /**
     * Collection enters here and relays through emitResult, which callers can also invoke
     * directly, so both paths reach the same flow.
     */
    override suspend fun emit(value: ApiResult<UploadImageVideoEncode>) {
        emitResult(value)
    }

    suspend fun emitResult(result: ApiResult<UploadImageVideoEncode>) {
        viewModel.uploadImageFlow.emit(result)
    }
}
