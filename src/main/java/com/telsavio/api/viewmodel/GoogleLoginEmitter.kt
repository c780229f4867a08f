/*
 * Forwards each login result unchanged into googleLoginFlow, which GoogleLoginErrorHandler also
 * feeds.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.newlogin.NewLoginData

class GoogleLoginEmitter(private val model: AppViewModel) {
    suspend fun emit(result: ApiResult<NewLoginData>) = model.googleLoginFlow.emit(result)
}
