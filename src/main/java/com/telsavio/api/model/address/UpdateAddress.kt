/*
 * Serializable wrapper for a single address identifier.
 */
package com.telsavio.api.model.address

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serialized key is address_id, not the property name.
 */
@Serializable
data class UpdateAddress(
    @SerialName("address_id") var addressId: String? = null
)
