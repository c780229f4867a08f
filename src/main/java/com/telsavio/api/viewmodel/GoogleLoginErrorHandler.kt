/*
 * Emits a failure as ApiResult.Error on googleLoginFlow, substituting fixed text for null
 * messages.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult

class GoogleLoginErrorHandler(private val model: AppViewModel) {
    suspend fun handle(e: Throwable) {
        model.googleLoginFlow.emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
