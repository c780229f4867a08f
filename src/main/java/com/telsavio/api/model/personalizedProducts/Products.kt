/*
 * Holds one product record decoded from or encoded to JSON with kotlinx.serialization, covering
 * identity, pricing, rating, delivery and locale fields along with nested badge and
 * color-variation lists. Every property is a mutable var, so callers can adjust values after
 * decoding.
 */
package com.telsavio.api.model.personalizedProducts

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property has a default, so a missing JSON key decodes to null or to an empty list.
 * SerialName maps snake_case keys, while detailUrlNew has no SerialName and must match its key
 * exactly. The price fields decode as Int, so their JSON values must be whole numbers.
 */
@Serializable
data class Products(

    @SerialName("ubuy_sku") var ubuySku: String? = null,
    var sku: String? = null,
    var name: String? = null,
    var source: String? = null,
    @SerialName("name_english") var nameEnglish: String? = null,
    var image: String? = null,
    @SerialName("energy_popup") var energyPopup: String? = null,
    @SerialName("express_delivery") var expressDelivery: Boolean? = null,
    var brand: String? = null,
    var badges: ArrayList<Badges> = arrayListOf(),
    @SerialName("old_price") var oldPrice: Int? = null,
    var price: Int? = null,
    @SerialName("price_range") var priceRange: String? = null,
    var country: String? = null,
    var store: String? = null,
    var substore: String? = null,
    @SerialName("lang_code") var langCode: String? = null,
    @SerialName("entity_id") var entityId: Long? = null,
    @SerialName("ubuy_entity") var ubuyEntity: String? = null,
    var slug: String? = null,
    @SerialName("parent_sku") var parentSku: String? = null,
    var rating: Double? = null,
    @SerialName("rating_count") var ratingCount: Int? = null,
    var delivery: String? = null,
    var currency: String? = null,
    @SerialName("product_video") var productVideo: String? = null,
    var detailUrlNew: String? = null,
    @SerialName("color_variation") var colorVariation: ArrayList<ColorVariation> = arrayListOf(),
    var info: ArrayList<String> = arrayListOf(),
    @SerialName("is_prime") var isPrime: Boolean? = null

)
