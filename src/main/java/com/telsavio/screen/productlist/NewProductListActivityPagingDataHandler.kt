package com.telsavio.screen.productlist

import androidx.paging.PagingData
import com.telsavio.api.model.productlist.ProductItemData

internal suspend fun NewProductListActivity.submitPagingData(
    pagingData: PagingData<ProductItemData>
) {
    // Needs productListAdapter set first. submitData suspends while this data is collected.
    productListAdapter!!.submitData(pagingData)
}
