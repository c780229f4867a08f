/*
 * Reports a failed store-change flow to the view model's quote flow as an ApiResult.Error.
 */
package com.telsavio.compos.abroad

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.quote.ChangeAmazonStoreData
import kotlinx.coroutines.flow.FlowCollector

class ChangeStoreErrorHandler(
    private val viewModel: NewHomeViewModel
) {
    suspend operator fun invoke(
        collector: FlowCollector<ApiResult<ChangeAmazonStoreData>>,
        throwable: Throwable
    ): Unit {
        // A throwable without a message is reported with the generic fallback text.
        viewModel.quoteFlow.emit(ApiResult.Error(throwable.message ?: "Something went wrong"))
    }
}
