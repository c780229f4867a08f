/*
 * Carries cart totals as nullable strings, read from and written to JSON by kotlinx.serialization.
 */
package com.telsavio.api.model.cartdata

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CartTotals(
    var subtotal: String?= null,
    @SerialName("base_subtotal") var baseSubtotal: String?= null,
    var shippinAndTaxesAndDiscount: ArrayList<ShippinAndTaxesAndDiscount>?= null,
    @SerialName("coupon_value") var couponValue: String?= null,
    @SerialName("grand_total") var grandTotal: String?= null,
    @SerialName("usd_grand_total") var usdGrandTotal: String?= null,

)
