package com.telsavio.compos.abroad

import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.quote.ChangeAmazonStoreData
import com.telsavio.api.model.quote.QuoteData
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Collects the result of a store change: on success the new quote id is stored and the waiting
 * caller is resumed with the quote, on error the caller is resumed with an exception.
 */
class StoreChangeResultCollector(
    private val viewModel: NewHomeViewModel,
    private val continuation: Continuation<QuoteData>
) : FlowCollector<ApiResult<ChangeAmazonStoreData>> {

    override suspend fun emit(result: ApiResult<ChangeAmazonStoreData>) {
        when (result) {
            is ApiResult.Loading -> {}

            is ApiResult.Success -> {
                // A Continuation may be resumed only once, so storeChangeJob is cancelled first to
                // keep later emissions from resuming it again.
                viewModel.storeChangeJob?.cancel()
                // A null payload, or one that is not QuoteData, throws here.
                val quoteData = result.data?.data as QuoteData
                // The quote id is stored in preferences and the database before the caller
                // resumes.
                PreferenceConnector.setLoginDataValue(viewModel.context, quoteData.quoteId)
                viewModel.databaseHelper.saveQuoteId(
                    PreferenceConnector.getString2(viewModel.context, "website_id", "1"),
                    quoteData.quoteId,
                    0
                )
                continuation.resume(quoteData)
            }

            is ApiResult.Error -> {
                viewModel.storeChangeJob?.cancel()
                // The caller gets a generic exception without the original error text.
                continuation.resumeWithException(Exception("ApiResult.Error"))
            }
        }
    }
}
