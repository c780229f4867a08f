/*
 * Describes one store credit transaction mapped from snake_case keys; every field is a nullable
 * String defaulting to null, so missing keys decode without error.
 */
package com.telsavio.api.model.generaldata

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Times, amounts and balances stay unparsed strings here.
 */
@Serializable
data class Transaction(
    @SerialName("transaction_time")
    var transactionTime: String? = null,
    @SerialName("transaction_type")
    var transactionType: String? = null,
    var description: String? = null,
    @SerialName("amount_credit")
    var amountCredit: String? = null,
    @SerialName("credit_balance")
    var creditBalance: String? = null,
    @SerialName("order_id")
    var orderId: String? = null

)
