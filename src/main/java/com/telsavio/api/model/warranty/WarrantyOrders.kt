/*
 * Holds one warranty order record decoded with kotlinx.serialization, with every field a nullable
 * String. Each property defaults to null, so a key missing from the input decodes to null instead
 * of failing. customerName and orderStatus are private, so they are still decoded but cannot be
 * read outside the class.
 */
package com.telsavio.api.model.warranty

import com.telsavio.util.Deserializer.StringAsAnySerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WarrantyOrders(
    val currency: String? = null,
    @SerialName("created_at")
    val createdAt: String? = null,
    @SerialName("customer_name")
    private val customerName: String? = null,
    @SerialName("order_number")
    val orderNumber: String?= null,
    @SerialName("item_name")
    @Serializable(with = StringAsAnySerializer::class)
    val itemName: String?= null,
    @SerialName("product_id")
    @Serializable(with = StringAsAnySerializer::class)
    val productId: String? = null,
    @SerialName("qty_ordered")
    @Serializable(with = StringAsAnySerializer::class)
    val qtyOrdered: String? = null,
    @SerialName("warranty_status")
    val warrantyStatus: String? = null,
    @SerialName("warranty_status_en")
    val warrantyStatusEn: String? = null,
    @SerialName("warranty_plan")
    val warrantyPlan: String? = null,
    @SerialName("warranty_start_date")
    val warrantyStartDate: String? = null,
    @SerialName("warranty_end_date")
    val warrantyEndDate: String? = null,
    @SerialName("warraty_cost")
    val warratyCost: String? = null,
    @SerialName("claim_status")
    val claimStatus: String? = null,
    @SerialName("order_id")
    @Serializable(with = StringAsAnySerializer::class)
    val orderId: String? = null,
    @SerialName("product_image")
    val productImage : String? = null,
    @SerialName("order_status")
    private val orderStatus: String? = null,
    @SerialName("claim_url")
    val claimUrl: String? = null
)
