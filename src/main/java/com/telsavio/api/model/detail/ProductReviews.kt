/*
 * Carries one product's ratings, review counts and reviews as decoded from JSON.
 */
package com.telsavio.api.model.detail

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * Null defaults let absent keys decode without error; unknown keys are ignored.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class ProductReviews(
    val _id: Id2? = null,
    val ubuy_sku: String? = null,
    val customer_rating: CustomerRating? = null,
    val review_data: List<ReviewDaum>? = null,
    val total_rating: String? = null,
    val total_review: Long? = null,
    val total_review_page: Long? = null,
    val ubuy_substore: String? = null,
    val updated: Long? = null,
)
