/*
 * Converts an upload failure to ApiResult.Error on uploadImageFlow, the flow
 * UploadEncodedImageCollector also feeds.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult

class UploadEncodedImageErrorHandler(private val viewModel: AppViewModel) {
    suspend fun emitError(e: Throwable) {
        viewModel.uploadImageFlow.emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
