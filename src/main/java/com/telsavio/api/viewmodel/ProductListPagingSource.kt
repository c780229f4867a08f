/*
 * Paging source for product items: the first load hands back the list given at construction, and
 * every later load asks the hosting NewProductListActivity for the requested page. The two fields
 * carry state between calls, so one instance remembers which page comes next.
 */
package com.telsavio.api.viewmodel

import android.content.Context

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.telsavio.api.model.productlist.ProductItemData
import com.telsavio.screen.productlist.NewProductListActivity

class ProductListPagingSource(
    private val context: Context,
    private val initialData: List<ProductItemData>
) : PagingSource<Int, ProductItemData>() {
    /**
     * Only the very first load uses initialData, whatever key it was given. Every load after that
     * goes to the activity.
     */
    private var loadStarted = false
    private var nextPage = 1

    override suspend fun load(
        params: LoadParams<Int>
    ): LoadResult<Int, ProductItemData> {
        return try {
            // A null key falls back to the page after the last one loaded. For example, after page
            // 3 loads, a keyless load fetches page 4.
            val page = params.key ?: nextPage
            val loadSize = params.loadSize

            val productList: List<ProductItemData>

            // If context is not a NewProductListActivity, the cast throws inside the try and the
            // caller gets LoadResult.Error.
            if (!loadStarted) {
                loadStarted = true
                productList = initialData
            } else {
                productList =
                    (context as NewProductListActivity).fetchProductList(page)
            }

            nextPage = page + 1

            LoadResult.Page(
                data = productList,
                prevKey = if (page == 1) null else page - 1,
                nextKey = if (productList.isEmpty()) null else page + 1
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, ProductItemData>): Int? {
        // The refresh key is taken from the page nearest the anchor. A page with nextKey 4 gives
        // 3; for the last page, where nextKey is null, prevKey + 1 is used instead.
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
                ?: state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
        }
    }
}
