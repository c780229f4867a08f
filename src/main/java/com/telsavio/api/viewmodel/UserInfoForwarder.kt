package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.accountinfo.AccountInfo

import kotlinx.coroutines.flow.FlowCollector

class UserInfoForwarder(private val model: AppViewModel) : FlowCollector<ApiResult<AccountInfo>> {
    suspend fun emitUserInfoResult(result: ApiResult<AccountInfo>) {
        model.accountInfoFlow.emit(result)
    }

    /**
     * As a FlowCollector, an account info flow can be collected straight into orderListResult.
     */
    override suspend fun emit(value: ApiResult<AccountInfo>) {
        emitUserInfoResult(value)
    }
}
