/*
 * Serializable wrapper holding one nullable OrderDetail, serialized under the key order_detail.
 */
package com.telsavio.api.model.orderdetail

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Data(
    @SerialName("order_detail")
    var orderDetail: OrderDetail? = null
)
