/*
 * Builds a suspend callback that maps a credit-load ApiResult onto the caller's loading, balance
 * and transaction state, clearing loading on every success and error and logging errors.
 */
package com.telsavio.screen.compose.ucredit

import androidx.compose.runtime.MutableState
import com.app.mazade.ubuy.utils.LOG
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.mycredit.MyCreditData
import com.telsavio.api.model.mycredit.Transaction
import java.util.ArrayList

/**
 * Unlike the screen's own state, the transaction state here is non-null, and an empty list stands
 * for no transactions.
 */
fun MyCreditResultHandler(
    isLoading: MutableState<Boolean>,
    balance: MutableState<String>,
    transactions: MutableState<ArrayList<Transaction>>
): suspend (ApiResult<MyCreditData>) -> Unit = { result ->
    when (result) {
        is ApiResult.Loading -> {
            isLoading.value = true
        }
        is ApiResult.Success -> {
            val size = result.data?.data?.storecredit?.transaction?.size
            isLoading.value = false
            // Only loading is cleared when the response carries no transaction list
            if (size != null) {
                // Balance and list are replaced only when the list has at least one entry; an
                // empty list leaves the earlier balance and list as they were.
                if (size > 0) {
                    balance.value = result.data.data.storecredit.balance.toString()
                    transactions.value = result.data.data.storecredit.transaction ?: ArrayList()
                    isLoading.value = false
                } else {
                    isLoading.value = false
                }
            }
        }
        is ApiResult.Error -> {
            isLoading.value = false
            // Errors are only logged; balance and transactions keep their earlier values.
            LOG.logErrorWithTag("ERROR", "error log > ${result.message}")
        }
    }
}
