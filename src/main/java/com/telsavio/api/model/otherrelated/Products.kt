/*
 * Holds one product record for kotlinx.serialization, where each @SerialName maps a snake_case
 * JSON key to a camelCase property. Every scalar is nullable and defaults to null, and both lists
 * default to empty, so a payload missing any key still decodes.
 */
package com.telsavio.api.model.otherrelated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Since every property has a default, Products() builds an empty instance. The info and badges
 * lists are non-null, so when present in JSON they must be arrays rather than an explicit null.
 */
@Serializable
data class Products(
    @SerialName("ubuy_sku") val ubuySku: String? = null,
    @SerialName("sku") val sku: String? = null,
    @SerialName("name") val name: String? = null,
    @SerialName("source") val source: String? = null,
    @SerialName("name_english") val nameEnglish: String? = null,
    @SerialName("image") val image: String? = null,
    @SerialName("energy_popup") val energyPopup: String? = null,
    @SerialName("express_delivery") val expressDelivery: Boolean? = null,
    @SerialName("brand") val brand: String? = null,
    @SerialName("country") val country: String? = null,
    @SerialName("store") val store: String? = null,
    @SerialName("substore") val substore: String? = null,
    @SerialName("lang_code") val langCode: String? = null,
    @SerialName("entity_id") val entityId: String? = null,
    @SerialName("ubuy_entity") val ubuyEntity: String? = null,
    @SerialName("slug") val slug: String? = null,
    @SerialName("parent_sku") val parentSku: String? = null,
    @SerialName("rating") val rating: Double? = null,
    @SerialName("rating_count") val ratingCount: Int? = null,
    @SerialName("delivery") val delivery: String? = null,
    @SerialName("currency") val currency: String? = null,
    @SerialName("product_video") val productVideo: String? = null,
    @SerialName("info") val info: ArrayList<String> = arrayListOf(),
    @SerialName("badges") val badges: ArrayList<Badges> = arrayListOf(),
)
