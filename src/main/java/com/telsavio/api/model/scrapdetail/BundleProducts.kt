/*
 * Holds one bundled product decoded from JSON, mapping snake_case keys onto properties and passing
 * is_prime, original_price and ubuy_entity through custom serializers.
 */
package com.telsavio.api.model.scrapdetail

import com.telsavio.util.Deserializer.IntSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * Unknown JSON keys are skipped, and absent keys fall back to null, an empty feature list or a new
 * UbuyEntity.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class BundleProducts(
    @SerialName("ubuy_sku")
    var ubuySku: String? = null,
    var sku: String? = null,
    var name: String? = null,
    var image: String? = null,
    @Serializable(IntSerializer::class)
    @SerialName("is_prime")
    var isPrime: Int? = null,
    var price: Double? = null,
    @Serializable(IntSerializer::class)
    @SerialName("original_price")
    var originalPrice: Int? = null,
    var features: ArrayList<String> = ArrayList(),
    @SerialName("ubuy_entity")
    @Serializable(ProductBundleOrArraySerializer::class)
    var ubuyEntity: UbuyEntity? = UbuyEntity()
)
