/*
 * Ticket payload with order-related and non-order-related sections under snake_case JSON keys;
 * omitted keys decode to empty instances, not null.
 */
package com.telsavio.api.model.createticket

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Data(
    @SerialName("order_related")
    var orderRelated : OrderRelated? = OrderRelated(),
    @SerialName("non_order_related")
    var nonOrderRelated : NonOrderRelated? = NonOrderRelated()
)
