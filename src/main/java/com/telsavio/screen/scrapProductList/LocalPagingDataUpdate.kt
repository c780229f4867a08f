/*
 * Hands new paging data to localAdapter, which must already be non-null or the call throws.
 */
package com.telsavio.screen.scrapProductList

import androidx.paging.PagingData

import com.telsavio.api.model.productlist.AlgoSearchProducts

internal suspend fun ScrapListActivity.updateLocalPagingData(data: PagingData<AlgoSearchProducts>) {
    localAdapter!!.submitData(data)
}
