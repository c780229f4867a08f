/*
 * Cart label/value entry decoded by kotlinx.serialization; the JSON key add_currency fills
 * addCurrency.
 */
package com.telsavio.api.model.cartdata

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All fields default to null, so absent keys decode without failing.
 */
@Serializable
data class ShippinAndTaxesAndDiscount(
    var label: String? = null,
    var value: String? = null,
    @SerialName("add_currency")
    var addCurrency: String? = null
)
