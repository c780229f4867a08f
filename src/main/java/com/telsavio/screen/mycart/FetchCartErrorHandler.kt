/*
 * After a 350 ms delay, switches the cart to its empty state and shows an alert titled with the
 * server's msg, or with the no_record_found string when there is none.
 */
package com.telsavio.screen.mycart

import com.app.mazade.ubuy.utils.LOG
import com.telsavio.R
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.cartdata.CartData
import kotlinx.coroutines.delay

internal suspend fun MyCartActivity.fetchCartErrorHandler(result: ApiResult.Error<CartData>) {
    delay(350)

    showEmptyCart()

    // A null or empty msg takes the else branch; in both branches a null result.message is
    // replaced by a default text.
    if (result.data?.msg != null && (result.data?.msg ?: "").isNotEmpty()) {
        showAlert(result.data?.msg!!, result.message ?: "Unknown error")
        LOG.logMessageWithTag(
            "ERROR",
            "API error with message: ${result.data?.msg} | ${result.message}"
        )

    } else {
        showAlert(
            resources.getString(R.string.no_record_found),
            result.message ?: "No data available"
        )
        LOG.logMessageWithTag("ERROR", "API error without message: ${result.message}")
    }
}
