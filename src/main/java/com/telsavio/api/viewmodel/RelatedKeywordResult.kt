package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.relatedsearch.RelatedKeywordData

/**
 * Emits the result unchanged to relatedKeywordResult, the flow emitRelatedKeywordError also uses.
 */
internal suspend fun AppViewModel.emitRelatedKeywordResult(result: ApiResult<RelatedKeywordData>) {
    relatedKeywordResult.emit(result)
}
