/*
 * Passes each store-change result, Loading included, unchanged into the view model's quote flow,
 * so its observers see every state the request emits.
 */
package com.telsavio.compos.abroad

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.quote.ChangeAmazonStoreData
import kotlinx.coroutines.flow.FlowCollector

class ChangeStoreResultCollector(
    private val viewModel: NewHomeViewModel
) : FlowCollector<ApiResult<ChangeAmazonStoreData>> {

    override suspend fun emit(result: ApiResult<ChangeAmazonStoreData>) {
        viewModel.quoteFlow.emit(result)
    }
}
