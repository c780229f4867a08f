package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.productlist.SearchConfigData

/**
 * Results go out unchanged on searchConfigFlow, the same stream handleSearchConfigError uses.
 */
internal suspend fun AppViewModel.emitSearchConfig(result: ApiResult<SearchConfigData>) {
    searchConfigFlow.emit(result)
}
