package com.telsavio.screen.scrapProductList

import androidx.paging.PagingData

import com.telsavio.api.model.productlist.ScrapListProducts

/**
 * Submits new paging data, then scrolls back to the top. scrapListAdapter must be non-null.
 */
internal suspend fun ScrapListActivity.updateProductPagingData(data: PagingData<ScrapListProducts>) {
    scrapListAdapter!!.submitData(lifecycle, data)
    binding.productListRecycler.scrollToPosition(0)
}
