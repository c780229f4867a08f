/*
 * Holds one warranty request decoded from JSON, mapping snake_case keys to properties; every field
 * is nullable and defaults to null, so absent keys decode as null.
 */
package com.telsavio.api.model.warranty

import com.telsavio.util.Deserializer.StringAsAnySerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * product_id is read through StringAsAnySerializer; the key "warraty_cost" must match the JSON
 * exactly; status and status_en use their property names as keys; customerEmail and paymentStatus
 * are private but still serialized.
 */
@Serializable
data class WarrantyRequests (
    @SerialName("item_name") var itemName: String? = null,
    @SerialName("product_image") var productImage: String? = null,
    @SerialName("currency_code") var currencyCode: String? = null,
    @SerialName("request_created_at") var requestCreatedAt: String? = null,
    @SerialName("customer_email") private var customerEmail: String? = null,
    @SerialName("order_number") var orderNumber: String? = null,
    @SerialName("product_id") @Serializable(with = StringAsAnySerializer::class) var productId: String? = null,
    @SerialName("warranty_plan") var warrantyPlan: String? = null,
    @SerialName("warraty_cost") var warratyCost: String? = null,
    @SerialName("warranty_year") var warrantyYear: String? = null,
    var status: String? = null,
    var status_en: String? = null,
    @SerialName("payment_status") private var paymentStatus: String? = null,
    @SerialName("payment_link") var paymentLink: String? = null
)
