/*
 * Holds a store credit balance, its list of transactions and a message; transaction_msg maps to
 * transactionMsg, and the list defaults to empty when absent.
 */
package com.telsavio.api.model.generaldata

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Storecredit(
    var balance: String? = null,
    var transaction: ArrayList<Transaction> = arrayListOf(),
    @SerialName("transaction_msg")
    var transactionMsg: String? = null
)
