/*
 * Paging source for search products with zero-based page keys. Loads run one at a time under a
 * mutex. Page 0 is taken from the constructor list once, and every other page comes from
 * ScrapListActivity.fetchProductsLocal. Whether another page exists is decided from the activity's
 * algoSearchData totals, so that data must be in place before loads whose results are non-empty.
 */
package com.telsavio.api.viewmodel

import android.content.Context

import androidx.paging.PagingSource
import androidx.paging.PagingState
import kotlinx.coroutines.sync.Mutex

import com.telsavio.api.model.productlist.AlgoSearchProducts
import com.telsavio.screen.scrapProductList.ScrapListActivity

class ProductListPagingSourceLocal(
    private val context: Context,
    private val initialData: List<AlgoSearchProducts>
) : PagingSource<Int, AlgoSearchProducts>() {

    private val loadLock = Mutex()
    /**
     * Set after page 0 has been served from initialData, so later loads of page 0, such as a
     * refresh, go to the activity.
     */
    private var initialLoaded = false

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AlgoSearchProducts> {
        // A load that starts while another is still running waits for it to finish.
        loadLock.lock()
        return try {
            val page = params.key ?: 0

            val dataList = if (page == 0 && initialData.isNotEmpty() && !initialLoaded) {
                initialLoaded = true  // ✅ Prevent duplicate page 0
                initialData
            } else {
                (context as ScrapListActivity).fetchProductsLocal(page)
            }

            val nextKey: Int? = if (dataList.isNotEmpty()) {
             val productList = context as ScrapListActivity
             // Without algoSearchData, total becomes 0, so loading stops after the first non-empty
             // page.
             val total = productList.algoSearchData?.total_products ?: 0
             val perPage = productList.algoSearchData?.totalnumber_perpage ?: 20

                // Page 0 counts only its own size, even if initialData is not perPage long. With
                // perPage 20 and total 45, page 1 returning 20 items counts as 40 fetched.
                val totalFetched = if (page == 0) dataList.size else (page * perPage + dataList.size)

                // Continuing that example, 40 < 45 and the page is full, so nextKey is 2. Page 2
                // then returns 5 items, giving 45 ≥ 45, so loading ends.
                if (totalFetched >= total || dataList.size < perPage) {
                    null
                } else {
                    page + 1
                }
            } else null

            LoadResult.Page(
                data = dataList,
                prevKey = if (page == 0) null else page - 1,
                nextKey = nextKey
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        } finally {
            // Runs on every exit, including errors.
            loadLock.unlock()
        }
    }

    override fun getRefreshKey(state: PagingState<Int, AlgoSearchProducts>): Int? {
        val anchorPos = state.anchorPosition ?: return null
        val closestPage = state.closestPageToPosition(anchorPos)
        // Gives the key of the page nearest the anchor, or null when there is no anchor.
        return closestPage?.nextKey?.minus(1) ?: closestPage?.prevKey?.plus(1)
    }
}
