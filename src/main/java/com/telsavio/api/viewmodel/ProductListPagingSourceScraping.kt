/*
 * Paging source for scraped products with one-based page keys. Page 1 comes from the constructor
 * list when that list is non-empty, and every other page comes from
 * ScrapListActivity.loadProductList. An empty page ends forward loading.
 */
package com.telsavio.api.viewmodel

import android.content.Context

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.telsavio.api.model.productlist.ScrapListProducts
import com.telsavio.screen.scrapProductList.ScrapListActivity

class ProductListPagingSourceScraping(
    private val context: Context,
    private val initialData: List<ScrapListProducts>
) : PagingSource<Int, ScrapListProducts>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ScrapListProducts> {
        return try {
            val page = params.key ?: 1

            // With no flag, every load of page 1, refreshes included, returns initialData again.
            val productList = if (page == 1 && initialData.isNotEmpty()) {
                initialData
            } else {
                (context as ScrapListActivity).loadProductList(page)
            }

            LoadResult.Page(
                data = productList,
                prevKey = if (page == 1) null else page - 1,
                nextKey = if (productList.isEmpty()) null else page + 1
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, ScrapListProducts>): Int? {
        // Unlike the other sources, this checks prevKey + 1 first, so a page with prevKey 2 gives
        // refresh key 3.
        return state.anchorPosition?.let { anchor ->
            state.closestPageToPosition(anchor)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchor)?.nextKey?.minus(1)
        }
    }
}
