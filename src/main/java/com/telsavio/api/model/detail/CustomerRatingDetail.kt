/*
 * Describes a customer-ratings response decoded with kotlinx.serialization, with each field bound
 * to a snake_case JSON key; missing lists become empty and missing counts become null.
 */
package com.telsavio.api.model.detail

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing customer_rating key yields a new CustomerRating() rather than null, so the field is
 * null only when the JSON sends null explicitly.
 */
@Serializable
data class CustomerRatingDetail(
    @SerialName("review_data")
    var review_data: ArrayList<ReviewData> = ArrayList(),
    @SerialName("total_review_page")
    var total_review_page: Int? = null,
    @SerialName("total_review")
    var total_review: Int? = null,
    @SerialName("customer_images")
    var customer_images: ArrayList<String> = ArrayList(),
    @SerialName("total_rating")
    var total_rating: Double? = null,
    @SerialName("customer_rating")
    var customer_rating: CustomerRating? = CustomerRating()
)
