/*
 * Turns each product list passed to setProductData into a paged stream. Every emitted list starts
 * a new Pager over a ProductPagingSource for that list, and flatMapLatest drops the previous
 * pager's stream. cachedIn keeps the paged data in viewModelScope, so later collectors share it
 * instead of reloading.
 */
package com.app.mazade.ubuy.productfilter

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.app.mazade.ubuy.data.ProductItemData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch

class MyViewModel(private val context: Context) : ViewModel() {

    /**
     * With no replay, a list emitted while nothing is subscribed to this flow is lost.
     */
    private val dataFlow = MutableSharedFlow<List<ProductItemData>>()


    val products: Flow<PagingData<ProductItemData>> = dataFlow.flatMapLatest { productData ->

        Pager(
            config = PagingConfig(pageSize = 48, prefetchDistance = 10),
            pagingSourceFactory = { ProductPagingSource(context, productData) }
        ).flow

    }.cachedIn(viewModelScope)

    fun setProductData(data: List<ProductItemData>) {
        // emit is a suspending call, so it runs in a coroutine that lives as long as the
        // ViewModel.
        viewModelScope.launch {
            dataFlow.emit(data)
        }
    }
}
