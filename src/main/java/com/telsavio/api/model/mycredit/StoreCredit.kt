/*
 * Mutable serializable credit record; transactions, balances and message are nullable, defaulting
 * to null.
 */
package com.telsavio.api.model.mycredit

import kotlinx.serialization.Serializable

@Serializable
data class StoreCredit(
    var transaction: ArrayList<Transaction>? = null,
    var balance: String? = null,
    var balance_value: String? = null,
    var transaction_msg: String? = null
)
