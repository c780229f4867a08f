package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.generaldata.GeneralData

/**
 * General-data results go to generalDataResult, which UserGeneralDataErrorHandler also feeds.
 */
class UserGeneralDataResultEmitter(private val viewModel: AppViewModel) {
    suspend fun emitResult(result: ApiResult<GeneralData>) {
        viewModel.generalDataResult.emit(result)
    }
}
