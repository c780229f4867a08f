/*
 * Holds one product entry from a product list as a kotlinx-serialization data class, read from and
 * written to JSON. Snake_case keys are mapped through @SerialName, and the other properties use
 * their names as written. Every property except rating has a default, so an absent key falls back
 * to null, an empty list, false or the given string. The var properties can be changed after
 * decoding, and since equals and copy cover all constructor properties, such changes affect
 * equality.
 */
package com.telsavio.api.model.productlist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Product(
    @SerialName("ubuy_sku") val ubuySku: String? = null,
    val sku: String? = null,
    val name: String? = null,
    val source: String? = null,
    @SerialName("name_english") val nameEnglish: String? = null,
    val image: String? = null,
    @SerialName("energy_popup") val energyPopup: String? = null,
    @SerialName("express_delivery") val expressDelivery: Boolean? = null,
    val brand: String? = null,
    val badges: List<Badges?>? = emptyList(),
    @SerialName("old_price") val oldPrice: Long? = null,
    var price: Long? = null,
    @SerialName("price_range") val priceRange: String? = null,
    val country: String? = null,
    val store: String? = null,
    val substore: String? = null,
    @SerialName("lang_code") val langCode: String? = null,
    @SerialName("entity_id") val entityId: Long? = null,
    @SerialName("ubuy_entity") val ubuyEntity: String? = null,
    val slug: String? = null,
    @SerialName("parent_sku") val parentSku: String? = null,
    val rating: Double,
    @SerialName("rating_count") val ratingCount: Int? = null,
    val delivery: String? = null,
    val currency: String? = null,
    @SerialName("product_video") val productVideo: String? = null,
    val detailUrlNew: String? = null,
    @SerialName("color_variation") val colorVariation: List<ColorVariation>? = emptyList(),
    val info: List<String>? = emptyList(),
    var type_id: String? = null,
    var id: String? = null,
    var parent_id: String? = null,
    var isAlreadyConvert: Boolean = false,
    var special_price: String? = null,
    var currency_code: String = "KWD",
    var isAdded: Boolean = false,
    var ubuy_substore: String? = null,
    @SerialName("local_name") var localeName: String? = null,
    var is_prime: String? = null,
    var is_best_seller: String? = null,
    var isInWishList: Boolean = false,
    var isFreeShipping: Boolean = false,
    var freeShippingImage: String? = null,
    var in_stock: String? = "Yes",
)
