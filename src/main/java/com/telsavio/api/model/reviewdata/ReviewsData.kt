/*
 * Holds one product review decoded from JSON with kotlinx.serialization, including its ratings,
 * text, store and product identifiers, and media links.
 */
package com.telsavio.api.model.reviewdata

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * Unknown JSON keys are skipped for this class only, and every property defaults to null, so
 * absent fields decode as null; only store is var and can be reassigned after decoding.
 */
@JsonIgnoreUnknownKeys
@Serializable
data class ReviewsData(
    val product_name: String? = null,
    val rating: Float? = null,
    val review_title: String? = null,
    val review_summarytext: String? = null,
    val created_at: String? = null,
    val parent_sku: String? = null,
    val seller_store: String? = null,
    var store: String? = null,
    val product_id: String? = null,
    val child_id: String? = null,
    val open_in_web: String? = null,
    val image: String? = null,
    val image_urls: ArrayList<String>? = null,
    val video_urls: ArrayList<String>? = null,
    val review_media: ArrayList<ReviewMedia>? = null
)
