/*
 * Hands paged product items to the activity's list adapter. Callers must invoke it from a
 * coroutine because it suspends.
 */
package com.app.mazade.ubuy.productfilter

import androidx.paging.PagingData
import com.app.mazade.ubuy.data.ProductItemData

internal suspend fun submitRecyclerData(
    activity: ProductListActivity,
    data: PagingData<ProductItemData>
) {
    activity.productListAdapter!!.submitData(data)
}
