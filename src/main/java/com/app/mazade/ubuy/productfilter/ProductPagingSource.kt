/*
 * Supplies products to Paging 3. The first load returns the list given to the constructor. Each
 * later load asks the hosting ProductListActivity to load a page, then suspends on a
 * CompletableDeferred that the activity holds until it is completed.
 */
package com.app.mazade.ubuy.productfilter

import android.content.Context
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.app.mazade.ubuy.data.ProductItemData
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProductPagingSource(
    private val context: Context,
    private val initialData: List<ProductItemData>
) :
    PagingSource<Int, ProductItemData>() {
    private var initialLoaded = false
    private var nextPage = 1

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ProductItemData> {
        return try {
            val page = params.key ?: nextPage
            val pageSize = params.loadSize
            // Only the first call returns initialData, whatever its key; initialLoaded flips
            // before any fetch, so every later call goes to fetchProductsFromApi.
            val data: List<ProductItemData> = if (!initialLoaded) {
                initialLoaded = true
                initialData
            } else {
                fetchProductsFromApi(context, page, pageSize)
            }
            nextPage = page + 1

            LoadResult.Page(
                data = data,
                prevKey = if (page == 1) null else page - 1,
                nextKey = if (data.isNotEmpty()) page + 1 else null
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    suspend fun fetchProductsFromApi(
        context: Context,
        page: Int,
        pageSize: Int
    ): List<ProductItemData> = withContext(Dispatchers.IO) {
        // The deferred is stored on the activity before loadProductList runs; a context that is
        // not a ProductListActivity throws here, and load reports that as LoadResult.Error.
        val deferredResult = CompletableDeferred<List<ProductItemData>>()

        (context as ProductListActivity).pageResult = deferredResult
        context.loadProductList(
            page=page,
            newLoad = false,
            tagFilterText=""
        )

        deferredResult.await()
    }


    override fun getRefreshKey(state: PagingState<Int, ProductItemData>): Int? = null
}
