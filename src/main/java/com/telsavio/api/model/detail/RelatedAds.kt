/*
 * Holds one related advertisement decoded from JSON with kotlinx.serialization, mapping snake_case
 * keys to camelCase properties through SerialName.
 */
package com.telsavio.api.model.detail

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * Unknown JSON keys are skipped and every property defaults to null, so a payload missing any
 * field still decodes; off_percentage has no SerialName, so its key must match that exact
 * spelling.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class RelatedAds(
    var asin: String? = null,
    @SerialName("amazon_store")
    var amazonStore: String? = null,
    @SerialName("sub_store")
    var subStore: String? = null,
    @SerialName("store_name")
    var storeName: String? = null,
    @SerialName("product_title")
    var productTitle: String? = null,
    @SerialName("product_local_title")
    var productLocalTitle: String? = null,
    @SerialName("shipping_pincode_validation")
    var shippingPincodeValidation: Boolean? = null,
    @SerialName("eligible_for_free_shipping")
    var eligibleForFreeShipping: Boolean? = null,
    @SerialName("product_image")
    var productImage: String? = null,
    var off_percentage: String? = null
)
