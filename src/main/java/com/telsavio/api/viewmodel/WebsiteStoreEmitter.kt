package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.language.LanguageResponseData

class WebsiteStoreEmitter(private val model: AppViewModel) {
    suspend fun emit(result: ApiResult<LanguageResponseData>) {
        // Language results go to websiteStoreResult, where WebsiteStoreErrorHandler also reports
        // failures.
        model.websiteStoreResult.emit(result)
    }
}
