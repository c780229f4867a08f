/*
 * Serializable request body with the same shape as CouponCodeRequest: one required data string.
 */
package com.telsavio.api.model.mycredit

import kotlinx.serialization.Serializable

@Serializable
data class CreditRequest(
    val data: String
)
