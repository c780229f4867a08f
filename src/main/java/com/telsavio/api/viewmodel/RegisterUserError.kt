package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult

/**
 * Errors go to registerUserInfoFlow, the same flow RegisterUserCollector feeds.
 */
internal suspend fun AppViewModel.emitRegisterUserError(e: Throwable) {
    registerUserInfoFlow.emit(ApiResult.Error(e.message ?: "Something went wrong"))
}
