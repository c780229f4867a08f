/*
 * Serializable request body carrying one required string under the JSON key "data".
 */
package com.telsavio.api.model.address

import kotlinx.serialization.Serializable

@Serializable
data class UpdateAddressRequest(
    val data: String
)
