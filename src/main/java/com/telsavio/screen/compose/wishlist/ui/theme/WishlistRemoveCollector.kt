/*
 * Collects the results of a wishlist removal request. Loading emissions are ignored. The first
 * success or error reports true or false through onResult, then calls onDone, then cancels scope.
 */
package com.telsavio.screen.compose.wishlist.ui.theme

import android.content.Context
import android.widget.Toast
import com.telsavio.api.di.ApiResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector

internal class WishlistRemoveCollector(
    private val onResult: (Boolean) -> Unit,
    private val onDone: () -> Unit,
    private val scope: CoroutineScope,
    private val context: Context
) : FlowCollector<ApiResult<*>> {

    override suspend fun emit(value: ApiResult<*>) {
        handleRemoveResult(value)
    }

    /** Handles each result of the removal request. */
    private suspend fun handleRemoveResult(result: ApiResult<*>) {
        when (result) {
            is ApiResult.Loading -> {
            }
            is ApiResult.Success -> {
                onResult(true)
                onDone()
                // Cancelling the scope after the first terminal result stops the coroutines in it,
                // so a collection running there handles nothing further.
                scope.cancel()
            }
            is ApiResult.Error -> {
                // On an error the message is shown as a short toast before false is reported.
                Toast.makeText(context, result.message, Toast.LENGTH_SHORT).show()
                onResult(false)
                onDone()
                scope.cancel()
            }
        }
    }
}
