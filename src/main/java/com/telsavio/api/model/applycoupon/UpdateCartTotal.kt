/*
 * Serializable cart totals with every field nullable and defaulting to null, so JSON that leaves a
 * key out still decodes; snake_case keys map to properties through SerialName.
 */
package com.telsavio.api.model.applycoupon

import com.telsavio.api.model.cartdata.ShippinAndTaxesAndDiscount
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpdateCartTotal(
    var subtotal: String? = null,
    @SerialName("base_subtotal")
    var baseSubtotal: String? = null,
    var shippinAndTaxesAndDiscount: ArrayList<ShippinAndTaxesAndDiscount>? = null,
    @SerialName("coupon_value")
    var couponValue: String? = null,
    @SerialName("grand_total")
    var grandTotal: String? = null,
    @SerialName("usd_grand_total")
    var usdGrandTotal: String? = null
)
