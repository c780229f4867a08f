/*
 * Holds an order's detail payload decoded with kotlinx.serialization, with nested address, order,
 * item and totals objects. Every property defaults to null, so keys missing from the JSON still
 * decode.
 */
package com.telsavio.api.model.orderdetail

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OrderDetail(
    @SerialName("order_status")
    val orderStatus: String? = null,
    @SerialName("order_status_en")
    val orderStatusEn: String? = null,
    val address : Address? = null,
    val order : Order? = null,
    val items : ArrayList<Items>? = null,
    @SerialName("order_totals")
    val orderTotals : OrderTotals? = null,
    @SerialName("order_totals_info")
    val orderTotalsInfo : ArrayList<Details>? = null,
    @SerialName("consolidation_shipment_message")
    val consolidationShipmentMessage : String? = null,
    @SerialName("full_address")
    val fullAdress: String? = null,
    @SerialName("delivery_date")
    val deliveryDate: String? = null,
    @SerialName("shipping_description")
    val shippingMethodMsg: String? = null,
    @SerialName("payment_method")
    val paymentMethod: String? = null
)
