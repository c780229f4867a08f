/*
 * Holds one decoded review; every field defaults to null, so absent JSON keys decode to null
 * instead of failing.
 */
package com.telsavio.api.model.detail

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * Property names serve as JSON keys verbatim, and unknown keys are skipped.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class ReviewDaum(
    val review_id: String? = null,
    val created_at: String? = null,
    val detail_id: String? = null,
    val store_id: Long? = null,
    val title: String? = null,
    val detail: String? = null,
    val rating: String? = null,
    val nickname: String? = null,
    val customer_id: String? = null,
    val img_array: List<String?>? = null,
    val review_avatar: String? = null,
    val helpful: String? = null
)
