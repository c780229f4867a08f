/*
 * Collects the result of an address delete request. Success saves a removeAddress preference flag,
 * shows a toast, clears the in-progress flag and bumps a refresh counter. Error shows the result
 * message and clears the in-progress flag.
 */
package com.telsavio.screen.compose.address

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.di.ApiResult
import kotlinx.coroutines.flow.FlowCollector

class DeleteResultCollector(
    private val context: Context,
    private val deleteInProgressState: MutableState<Boolean>,
    private val refreshTriggerState: MutableState<Int>
) : FlowCollector<ApiResult<*>> {
    override suspend fun emit(value: ApiResult<*>) {
        handleDeleteResult(value)
    }

    private fun handleDeleteResult(result: ApiResult<*>) {
        // Loading changes nothing, so deleteInProgressState keeps whatever value the caller set.
        when (result) {
            is ApiResult.Loading -> {
            }
            is ApiResult.Success -> {
                PreferenceConnector.saveBoolean(context, "removeAddress", true)
                Toast.makeText(context, "Address removed successfully", Toast.LENGTH_SHORT).show()
                deleteInProgressState.value = false
                // Incrementing the counter, for example from 3 to 4, changes the state so readers
                // of it can reload; an error never bumps it.
                val currentTrigger = refreshTriggerState.value
                refreshTriggerState.value = currentTrigger + 1
            }
            is ApiResult.Error -> {
                Toast.makeText(context, result.message, Toast.LENGTH_SHORT).show()
                deleteInProgressState.value = false
            }
        }
    }
}
