/*
 * Holds a mutable ArrayList of ReviewsData, serialized as property reviews, so ReviewsData must
 * also be serializable.
 */
package com.telsavio.api.model.reviewdata

import kotlinx.serialization.Serializable

@Serializable
data class ReviewResponseData(val reviews: ArrayList<ReviewsData>)
