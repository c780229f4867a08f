/*
 * Serializable label/value pair; JSON add_currency binds to addCurrency, and every field defaults
 * to null.
 */
package com.telsavio.api.model.generaldata

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ShippinAndTaxesAndDiscount(
    var label: String? = null,
    var value: String? = null,
    @SerialName("add_currency")
    var addCurrency: String? = null
)
