/*
 * Serializable order totals held as nullable strings, each null when its key is absent; SerialName
 * maps snake_case keys such as grand_total to camelCase properties, while subtotal matches as is.
 */
package com.telsavio.api.model.orderdetail

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OrderTotals(
    @SerialName("total_ucredit_used")
    var totalUcreditUsed: String? = null,
    var subtotal: String? = null,
    @SerialName("shipping_cost")
    var shippingCost: String? = null,
    @SerialName("cash_on_delivery")
    var cashOnDelivery: String? = null,
    @SerialName("grand_total")
    var grandTotal: String? = null
)
