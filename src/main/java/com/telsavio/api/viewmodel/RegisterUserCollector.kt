package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.accountinfo.RegisterUserInfo
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards each registration result unchanged to registerUserInfoFlow, the flow emitRegisterUserError
 * also uses.
 */
class RegisterUserCollector(private val model: AppViewModel) : FlowCollector<ApiResult<RegisterUserInfo>> {
    override suspend fun emit(value: ApiResult<RegisterUserInfo>) {
        emitRegisterResult(value)
    }

    private suspend fun emitRegisterResult(result: ApiResult<RegisterUserInfo>) {
        model.registerUserInfoFlow.emit(result)
    }
}
