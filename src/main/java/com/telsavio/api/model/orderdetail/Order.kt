/*
 * Carries summary fields of one order decoded from JSON, each renamed from its snake_case key.
 */
package com.telsavio.api.model.orderdetail

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is nullable with a null default, so partial payloads still decode.
 */
@Serializable
data class Order(
    @SerialName("order_id")
    var orderId: Int? = null,
    @SerialName("order_incrementid")
    var orderIncrementid: String? = null,
    @SerialName("order_invoice_pdf_link")
    var orderInvoicePdfLink: String? = null,
    @SerialName("order_date")
    var orderDate: String? = null,
    @SerialName("ship_to")
    var shipTo: String? = null
)
