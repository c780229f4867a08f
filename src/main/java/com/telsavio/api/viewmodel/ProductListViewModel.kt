/*
 * Pages three separate in-memory product lists for display. Each setter replaces the list held in
 * a MutableStateFlow. Each new list cancels the previous Pager and starts a fresh one whose paging
 * source wraps that whole list. cachedIn keeps loaded pages alive in viewModelScope, so collectors
 * that resubscribe reuse them rather than reloading. All three flows start from an empty list, so
 * collecting before any setter runs yields an empty paged result.
 */
package com.telsavio.api.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.telsavio.api.model.productlist.AlgoSearchProducts
import com.telsavio.api.model.productlist.ProductItemData
import com.telsavio.api.model.productlist.ScrapListProducts
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.transformLatest

class ProductListViewModel(private val context: Context) : ViewModel() {
    private val productsState = MutableStateFlow<List<ProductItemData>>(emptyList())
    private val productsScrapState = MutableStateFlow<List<ScrapListProducts>>(emptyList())
    /**
     * Nullable, but the only shown setter writes non-null lists, and the flow below drops nulls
     * anyway.
     */
    private val localProductsState = MutableStateFlow<List<AlgoSearchProducts>?>(emptyList())

/**
 * transformLatest cancels the running Pager when a new list arrives, so only the latest list is
 * paged. For example, with 24-item pages, at most 200 items stay in memory, about eight pages,
 * before the oldest are dropped.
 */
private val products = productsState
    .transformLatest { data ->
        emitAll(
            Pager(
                config = PagingConfig(
                    pageSize = 24,
                    prefetchDistance = 1,
                    enablePlaceholders = false,
                    initialLoadSize = 24,
                    maxSize = 200
                ),
                pagingSourceFactory = { ProductListPagingSource(context, data) }

            ).flow
        )
    }
    .cachedIn(viewModelScope)

    fun setProducts(data: List<ProductItemData>) {
        productsState.value = data
    }

   /**
    * Behaves like the flow above but fetches two items ahead instead of one.
    */
   private val productsScrap = productsScrapState
        .flatMapLatest { data ->
            Pager(
                config = PagingConfig(
                    pageSize = 24,
                    prefetchDistance = 2,
                    enablePlaceholders = false,
                    initialLoadSize = 24,
                    maxSize = 200
                ),
                pagingSourceFactory = { ProductListPagingSourceScraping(context, data) }
            ).flow
        }
        .cachedIn(viewModelScope)

    /**
     * distinctUntilChanged skips a rebuild when an equal list is emitted again.
     */
    private val localProducts: Flow<PagingData<AlgoSearchProducts>> = localProductsState
        .filterNotNull()
        .distinctUntilChanged()
        .transformLatest  { data ->
            emitAll(
                Pager(
                    config = PagingConfig(
                        pageSize = 20,
                        prefetchDistance = 1,
                        enablePlaceholders = false,
                        initialLoadSize = 20,
                        maxSize = 200
                    ),
                    pagingSourceFactory = { ProductListPagingSourceLocal(context, data) }
                ).flow
            )
        }
        .cachedIn(viewModelScope)


    fun setLocalProducts(data: List<AlgoSearchProducts>) {
        // Lists are compared by element equality, so re-sending the same contents keeps the
        // existing pager and its loaded pages.
        if (localProductsState.value != data) {
            localProductsState.value = data
        }
    }
    fun setProductsScrap(data: List<ScrapListProducts>) {
        productsScrapState.value = data
    }

    val localProductsFlow: Flow<PagingData<AlgoSearchProducts>> get() = localProducts
    val productsFlow: Flow<PagingData<ProductItemData>> get() = products
    val productsScrapFlow: Flow<PagingData<ScrapListProducts>> get() = productsScrap
    /**
     * Counts the raw list set through setProducts, not the items paged so far: 100 items give 100
     * even if only 24 are loaded.
     */
    val productCount: Int get() = productsState.value.size
}
