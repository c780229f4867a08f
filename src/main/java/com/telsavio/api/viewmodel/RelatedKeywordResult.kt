package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.relatedsearch.RelatedKeywordData

/**
 * Emits the result unchanged to cartUpdates, the flow emitRelatedKeywordError also uses.
 */
internal suspend fun AppViewModel.emitRelatedKeywordResult(result: ApiResult<RelatedKeywordData>) {
    cartUpdates.emit(result)
}
