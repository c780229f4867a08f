/*
 * Collects wishlist fetch results into Compose state. A loading emission copies the refreshing
 * flag into loadingState. A success stores the response and its item list and saves non-empty
 * lists through saveInDB. An error shows a toast and clears the items. Success and error both set
 * refreshing and loading back to false.
 */
package com.telsavio.screen.compose.wishlist.ui.theme

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.app.mazade.ubuy.database.DatabaseHelper
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.wishlist.Data
import com.telsavio.api.model.wishlist.WishlistMain
import kotlinx.coroutines.flow.FlowCollector

internal class WishlistResultCollector(
    private val context: Context,
    private val helper: DatabaseHelper?,
    private val fromCache: Boolean,
    private val refreshingState: MutableState<Boolean>,
    private val loadingState: MutableState<Boolean>,
    private val wishlistState: MutableState<WishlistMain?>,
    private val itemsState: MutableState<List<Data>>
) : FlowCollector<ApiResult<*>> {

    override suspend fun emit(value: ApiResult<*>) {
        handleResult(value)
    }

    private suspend fun handleResult(result: ApiResult<*>) {
        when (result) {
            is ApiResult.Loading -> {
                // For example, a loading emission while refreshingState is true turns the loading
                // indicator on, and during a plain load it is set to false.
                if (refreshingState.value)
                    loadingState.value = true
                else {
                    loadingState.value = false
                }
            }
            is ApiResult.Success -> {
                val data = result.data as WishlistMain?
                wishlistState.value = data
                // isNullOrEmpty covers a null response as well as a null or empty item list, so
                // only lists with at least one item are saved.
                if (data?.data.isNullOrEmpty().not()) {
                    itemsState.value = data?.data.orEmpty()
                    saveInDB(helper!!, data, context)
                } else {
                    itemsState.value = emptyList()
                }
                refreshingState.value = false
                loadingState.value = false
            }
            is ApiResult.Error -> {
                Toast.makeText(
                    context,
                    result.message,
                    Toast.LENGTH_SHORT
                ).show()
                refreshingState.value = false
                loadingState.value = false
                // An error empties the list instead of keeping the items shown before it.
                itemsState.value = emptyList()

            }
        }
    }
}
