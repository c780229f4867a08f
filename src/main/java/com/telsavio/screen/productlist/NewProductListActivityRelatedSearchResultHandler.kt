package com.telsavio.screen.productlist

import com.app.mazade.ubuy.utils.LOG
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.relatedsearch.RelatedKeywordData

/**
 * Replaces the held related searches rather than appending to them. relatedKeywordJob is cancelled
 * after every success, even when no items arrived.
 */
internal suspend fun NewProductListActivity.handleRelatedSearchResult(result: ApiResult<RelatedKeywordData?>) {
    when (result) {
        is ApiResult.Error -> {
            LOG.logMessageWithTag("Check", "detail null")
        }

        is ApiResult.Loading -> {}
        is ApiResult.Success -> {
            result.data?.data?.let { data ->
                data.relatedSearch!!.items?.let { items ->
                    relatedSearchItems.clear()
                    relatedSearchItems.addAll(items)

                    productListAdapter!!.relatedSearch = relatedSearchItems
                    productListAdapter!!.notifyDataSetChanged()

                }
            }
            relatedKeywordJob?.cancel()
        }
    }
}
