package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.mycredit.MyCreditData

    internal class MyCreditEmitter(
    private val viewModel: AppViewModel
) : suspend (ApiResult<MyCreditData>) -> Unit {
    /**
     * Sends each credit result, success or error, unchanged to myCreditResult.
     */
    override suspend fun invoke(result: ApiResult<MyCreditData>) {
        viewModel.myCreditResult.emit(result)
    }
}
