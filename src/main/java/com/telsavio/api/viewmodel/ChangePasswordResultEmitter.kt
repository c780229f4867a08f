package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.changepass.ChangePassData

/**
 * Shares changePasswordResult with failures, so collectors must tell Error from success.
 */
internal suspend fun AppViewModel.emitChangePasswordResult(result: ApiResult<ChangePassData>) {
    changePasswordResult.emit(result)
}
