/*
 * Serializable request body that carries exactly one required string field, data.
 */
package com.telsavio.api.model.mycredit

import kotlinx.serialization.Serializable

@Serializable
data class CouponCodeRequest(
    val data: String
)
