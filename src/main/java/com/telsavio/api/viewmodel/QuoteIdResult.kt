package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.quote.QuoteIdData

/**
 * Emits the result unchanged to quoteIdResult, the flow emitQuoteIdError also uses.
 */
internal suspend fun AppViewModel.emitQuoteIdResult(result: ApiResult<QuoteIdData>) {
    quoteIdResult.emit(result)
}
