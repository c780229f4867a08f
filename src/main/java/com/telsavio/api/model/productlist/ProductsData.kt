/*
 * Holds one product entry decoded from JSON with kotlinx.serialization, mapping the feed's
 * snake_case keys onto Kotlin properties through SerialName. Every scalar field is nullable with a
 * null default. The two list fields default to empty lists, so a partial or sparse payload still
 * decodes.
 */
package com.telsavio.api.model.productlist

import com.telsavio.util.Deserializer.FlexibleNumberAsStringSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * Unknown JSON keys are skipped for this class even when the Json instance is otherwise strict.
 * rating has no SerialName, so its key is the property name itself, and it goes through
 * FlexibleNumberAsStringSerializer into a String. The elements of info may be null, and
 * colorVariation reuses ProductItemData.ColorVariation for its elements.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class ProductsData(
    @SerialName("ubuy_sku")
    val ubuySku: String? = null,
    @SerialName("sku")
    val sku: String? = null,
    @SerialName("name")
    val name: String? = null,
    @SerialName("source")
    val source: String? = null,
    @SerialName("name_english")
    val nameEnglish: String? = null,
    @SerialName("image")
    val image: String? = null,
    @SerialName("energy_popup")
    val energyPopup: String? = null,
    @SerialName("express_delivery")
    val expressDelivery: Boolean? = null,
    @SerialName("brand")
    val brand: String? = null,
    @SerialName("old_price")
    val oldPrice: Double? = null,
    @SerialName("price")
    val price: Double? = null,
    @SerialName("price_range")
    val priceRange: String? = null,
    @SerialName("country")
    val country: String? = null,
    @SerialName("store")
    val store: String? = null,
    @SerialName("substore")
    val substore: String? = null,
    @SerialName("lang_code")
    val langCode: String? = null,
    @SerialName("entity_id")
    val entityId: String? = null,
    @SerialName("ubuy_entity")
    val ubuyEntity: String? = null,
    @SerialName("slug")
    val slug: String? = null,
    @SerialName("parent_sku")
    val parentSku: String? = null,
    @Serializable(with = FlexibleNumberAsStringSerializer::class)
    val rating: String? = null,
    @SerialName("rating_count")
    val ratingCount: Int? = null,
    @SerialName("delivery")
    val delivery: String? = null,
    @SerialName("currency")
    val currency: String? = null,
    @SerialName("product_video")
    val productVideo: String? = null,
    @SerialName("bought_text")
    val bought_text: String? = null,
    @SerialName("color_variation")
    val colorVariation: ArrayList<ProductItemData.ColorVariation> = ArrayList<ProductItemData.ColorVariation>(),
    @SerialName("info")
    val info: ArrayList<String?> = ArrayList<String?>()
)
