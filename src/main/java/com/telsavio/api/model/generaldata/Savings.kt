/*
 * Serializable set of four nullable savings strings; any field missing from input stays null.
 */
package com.telsavio.api.model.generaldata

import kotlinx.serialization.Serializable

@Serializable
data class Savings(
    var saved_shipping: String? = null,
    var saved_warranty: String? = null,
    var eligible_cashback: String? = null,
    var total_savings: String? = null
)
