/*
 * Represents one warranty claim as decoded from JSON with kotlinx.serialization. Every field is an
 * optional string that defaults to null, so a missing key still decodes.
 */
package com.telsavio.api.model.warranty

import com.telsavio.util.Deserializer.StringAsAnySerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WarrantyClaims(
    var currency: String? = null,
    @SerialName("item_name") var itemName: String? = null,
    @SerialName("product_image") var productImage: String? = null,
    @SerialName("request_date") var requestDate: String? = null,
    @SerialName("customer_email") private var customerEmail: String? = null,
    @Serializable(with = StringAsAnySerializer::class)
    @SerialName("product_id") var productId: String? = null,
    var explaination: String? = null,
    @SerialName("claim_amount") var claimAmount: String? = null,
    @SerialName("claim_status") var claimStatus: String? = null,
    var claim_status_en: String? = null,
    @SerialName("claim_verified_date") var claimVerifiedDate: String? = null
)
