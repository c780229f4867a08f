/*
 * Acts as a FlowCollector so an account-info flow can be collected straight into userInfoFlow, and
 * emit and emitResult both forward unchanged.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.accountinfo.AccountInfo
import kotlinx.coroutines.flow.FlowCollector

class UpdateUserInformationCollector(private val viewModel: AppViewModel) : FlowCollector<ApiResult<AccountInfo>> {
    override suspend fun emit(value: ApiResult<AccountInfo>) {
        emitResult(value)
    }

    suspend fun emitResult(result: ApiResult<AccountInfo>) {
        viewModel.userInfoFlow.emit(result)
    }
}
