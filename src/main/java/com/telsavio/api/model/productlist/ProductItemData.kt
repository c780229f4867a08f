/*
 * Decodes product-list entries from JSON with kotlinx.serialization into ProductItemData, whose
 * color_variation, related_search and badges fields hold the nested ColorVariation, RelatedSearch
 * and Badge types. Every property has a default, so any key may be missing from the payload, and
 * @JsonIgnoreUnknownKeys makes the decoder skip keys not declared here. Most property names match
 * the JSON keys as written, while four camelCase ones are mapped through @SerialName. Properties
 * declared with var, such as price, currency_code, isInWishList and substore, can be reassigned
 * after decoding.
 */
package com.telsavio.api.model.productlist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * Missing keys fall back to non-null defaults where given, for example currency_code "KWD" and
 * in_stock "Yes". substoreOrDefault returns substore only when it is non-empty, otherwise
 * ubuy_substore as it is, otherwise "usstore": substore "" with ubuy_substore null gives
 * "usstore", but with ubuy_substore "" gives "".
 */
@Serializable
@JsonIgnoreUnknownKeys
data class ProductItemData(

    val product_id: String? = null,

    val id: String? = null,

    val parent_id: String? = null,

    val name: String? = null,

    var price: String? = null,

    val old_price: String? = null,

    val price_range: String? = null,

    val is_best_seller: String? = null,

    var special_price: String? = null,

    val brand: String? = null,

    var currency_code: String = "KWD",

    val type_id: String? = null,

    val image: String? = null,

    val review: Float = 0f,

    val sku: String? = null,

    val in_stock: String = "Yes",

    val description: String? = null,

    val is_prime: String? = null,

    val short_description: String? = null,

    val child_id: String? = null,

    val currencyPrice: String? = null,

    val prime: Boolean = false,

    val shipping: Float = 0f,

    var isInWishList: Boolean = false,

    val isFreeShipping: Boolean = false,

    val freeShippingImage: String? = null,

    val localeName: String? = null,

    val color_variation: List<ColorVariation>? = null,

    val related_search: RelatedSearch? = null,

    val usd_price: Double = 0.0,

    val usd_org_price: Double = 0.0,

    var isAlreadyConvert: Boolean = false,

    var isAdded: Boolean = false,

    val store: String? = null,

    val ubuy_store: String? = null,

    var ubuy_substore: String? = null,

    var substore: String? = null,

    val express_delivery: Boolean = false,

    val badges: List<Badge>? = null,

    val name_english: String? = null,

    val delivery: String? = null,

    val rating: Double = 0.0,

    val energy_popup: String? = null,

    val source: String? = null,

    val ubuy_sku: String? = null,

    val slug: String? = null,

    val entity_id: String? = null,

    val ubuy_entity: String? = null,

    val bought_text: String? = null,

    val info: List<String> = emptyList(),

    @SerialName("product_info")
    val productInfo: String? = null,

    @SerialName("final_price")
    val finalPrice: String? = null,

    @SerialName("url_key")
    val urlKey: String? = null,

    @SerialName("url_path")
    val urlPath: String? = null
) {
    /**
     * Helper to get substore value with fallback
     */
    val substoreOrDefault: String
        get() = substore?.takeIf { it.isNotEmpty() } ?: ubuy_substore ?: "usstore"

    // Nested Data Models

    @Serializable
    @JsonIgnoreUnknownKeys
    data class Badge(
        val type: String? = null,
        val text: String? = null
    )

    // active is a nullable Boolean, so a variation with no active key decodes to null rather than
    // false.
    @Serializable
    @JsonIgnoreUnknownKeys
    data class ColorVariation(
        val color: String? = null,
        val img_url: String? = null,
        val ubuy_sku: String? = null,
        val active: Boolean? = null
    )

    // The _id property name matches its JSON key directly, with no @SerialName mapping.
    @Serializable
    @JsonIgnoreUnknownKeys
    data class RelatedSearch(
        val _id: String? = null,
        val output: List<String>? = null
    )
}
