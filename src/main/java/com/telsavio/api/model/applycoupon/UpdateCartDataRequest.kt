/*
 * Serializable request body whose only field is a string, data.
 */
package com.telsavio.api.model.applycoupon

import kotlinx.serialization.Serializable

@Serializable
data class UpdateCartDataRequest(
    val data: String,
)
