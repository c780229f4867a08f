/*
 * Describes one item of category content as a serializable record that can carry product data
 * (prices, rating, SKUs, color variations) or banner data (headings, images per language and
 * device). Every property has a default, so a decoded payload may omit any key. Omitted keys come
 * back as null, except info, which defaults to an empty list.
 */
package com.telsavio.api.model.category

import kotlinx.serialization.Serializable

/**
 * Unlike the other properties, currency_code is non-null and falls back to KWD when absent.
 * currency_code, bought_text and web_url are var, so callers can set them after decoding.
 */
@Serializable
data class Content(
    val id: Int? = null,
    val section_id: Int? = null,
    val node_id: String? = null,
    val title: String? = null,
    val slug: String? = null,
    val sku: String? = null,
    val ubuy_sku: String? = null,
    val badges: List<Badges>? = null,
    val source: String? = null,
    val name_english: String? = null,
    val energy_popup: String? = null,
    val express_delivery: Boolean? = null,
    val brand: String? = null,
    val old_price: Int? = null,
    val price: Int? = null,
    val price_range: String? = null,
    val country: String? = null,
    val store: String? = null,
    val substore: String? = null,
    val lang_code: String? = null,
    val entity_id: String? = null,
    val ubuy_entity: String? = null,
    val parent_sku: String? = null,
    val rating: Double? = null,
    val rating_count: Int? = null,
    val delivery: String? = null,
    val currency: String? = null,
    val product_video: String? = null,
    val detailUrlNew: String? = null,
    val type_id: String? = null,
    val color_variation: List<ColorVariation>? = null,
    val info: List<String>? = emptyList(),
    val banner_heading: String? = null,
    val banner_description: String? = null,
    val save_text: String? = null,
    val button_text: String? = null,
    val image: String? = null,
    val image_ar: String? = null,
    val mob: String? = null,
    val mob_ar: String? = null,
    val tab: String? = null,
    val tab_ar: String? = null,
    val status: Int? = null,
    val sort_by: Int? = null,
    val created_at: String? = null,
    val created_by: String? = null,
    val updated_at: String? = null,
    val updated_by: String? = null,
    val content_id: Int? = null,
    val store_id: Int? = null,
    val name: String? = null,
    val value: String? = null,
    var currency_code: String = "KWD",
    var bought_text:String? = null,
    var web_url:String? = null
)
