/*
 * Holds one credit transaction record; every field is a nullable String defaulting to null, so
 * missing JSON keys still decode.
 */
package com.telsavio.api.model.mycredit

import kotlinx.serialization.Serializable

@Serializable
 data class Transaction(
    var transaction_time: String? = null,
    var transaction_type: String? = null,
    var description: String? = null,
    var credit_balance: String? = null,
    var amount_credit: String? = null,
    var order_id: String?= null
)
