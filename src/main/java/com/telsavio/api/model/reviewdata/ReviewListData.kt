/*
 * Decodes a review-list response envelope; only code has no default, so it must be present.
 */
package com.telsavio.api.model.reviewdata

import kotlinx.serialization.Serializable

@Serializable
data class ReviewListData(
    val error: Boolean? = null,
    val code: String,
    val msg: String? = null,
    val data: ReviewResponseData? = null
)
