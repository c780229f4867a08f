/*
 * Collects address-list API results from a flow and writes them into Compose state. Loading copies
 * one shimmer flag into the other. Success publishes the addresses, and error shows the message as
 * a toast and empties the list. Both shimmer flags end false after success or error.
 */
package com.telsavio.screen.compose.address

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.address.AddressListData
import com.telsavio.api.model.address.Addresses
import kotlinx.coroutines.flow.FlowCollector

class AddressResultCollector(
    private val context: Context,
    private val showingShimmerState: MutableState<Boolean>,
    private val showShimmerState: MutableState<Boolean>,
    private val addressListState: MutableState<List<Addresses>>,
) : FlowCollector<ApiResult<AddressListData>> {
    override suspend fun emit(value: ApiResult<AddressListData>) {
        handleResult(value)
    }

    private fun handleResult(result: ApiResult<AddressListData>) {
        when (result) {
            is ApiResult.Loading -> {
                // Shimmer shows during loading only if showingShimmerState is already true; when
                // that flag is false, showShimmerState is set false too.
                showShimmerState.value = showingShimmerState.value
            }

            is ApiResult.Success -> {
                // A null at any level of the response publishes an empty list instead of keeping
                // the previous addresses.
                val addresses = result.data?.data?.addresses ?: emptyList()
                addressListState.value = addresses
                showingShimmerState.value = false
                showShimmerState.value = false
            }

            is ApiResult.Error -> {
                Toast.makeText(context, result.message, Toast.LENGTH_SHORT).show()
                showingShimmerState.value = false
                showShimmerState.value = false
                addressListState.value = emptyList()
            }
        }
    }
}
