/*
 * Holds cart amounts decoded by kotlinx.serialization, each kept as a nullable string rather than
 * a number.
 */
package com.telsavio.api.model.generaldata

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys decode to null; the charges list has no SerialName, so its JSON key is the property
 * name as spelled.
 */
@Serializable
data class CartTotals(
    var subtotal: String? = null,
    @SerialName("base_subtotal")
    var baseSubtotal: String? = null,
    var shippinAndTaxesAndDiscount: ArrayList<ShippinAndTaxesAndDiscount>? = null,
    @SerialName("usd_grand_total")
    var usdGrandTotal: String? = null,
    @SerialName("grand_total")
    var grandTotal: String? = null
)
