package com.telsavio.screen.scrapProductList

import androidx.paging.PagingData

import com.telsavio.api.model.productlist.ScrapListProducts

/**
 * Submits new paging data, then scrolls back to the top. scrapAdapter must be non-null.
 */
internal suspend fun ScrapListActivity.updateProductPagingData(data: PagingData<ScrapListProducts>) {
    scrapAdapter!!.submitData(data)
    binding.productRecycler.scrollToPosition(0)
}
