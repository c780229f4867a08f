/*
 * Holds one order-list entry decoded from JSON by kotlinx.serialization, with each SerialName
 * mapping a snake_case key such as order_id to a property; every field is nullable and defaults to
 * null, so an absent key or an explicit JSON null both decode to null rather than failing.
 */
package com.telsavio.api.model.orderlist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Also implements java.io.Serializable, so instances can go through Java serialization, which only
 * succeeds if the ImageItems elements in items are Serializable too; amounts and dates are kept as
 * unparsed strings.
 */
@Serializable
data class Orders(
    @SerialName("order_id")
    val orderId: Int? = null,
    @SerialName("order_incrementid")
    val orderIncrementid: String? = null,
    @SerialName("ship_to")
    val shipTo: String? = null,
    @SerialName("order_date")
    val orderDate: String? = null,
    @SerialName("order_total")
    val orderTotal: String? = null,
    @SerialName("order_status")
    val orderStatus: String? = null,
    @SerialName("order_status_en")
    val order_status_en: String? = null,
    @SerialName("full_address")
    val fullAddress: String? = null,
    @SerialName("shipping_method")
    val shippingMethod: String? = null,
    @SerialName("address_type")
    val addressType: String? = null,
    @SerialName("slip_uploaded")
    val slipUploaded: String? = null,
    @SerialName("payment_method")
    val paymentMethod: String? = null,
    @SerialName("show_track_order")
    val showTrackOrder: Boolean? = null,
    @SerialName("consolidation_shipment_message")
    val consolidationShipmentMessage: String? = null,
    @SerialName("driver_id")
    val driver_id: String? = null,
    @SerialName("items")
    val items:  ArrayList<ImageItems>? = null,
) : java.io.Serializable
