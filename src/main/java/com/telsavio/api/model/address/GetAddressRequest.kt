/*
 * Wraps one required string, serialized under the key data, with no default.
 */
package com.telsavio.api.model.address

import kotlinx.serialization.Serializable

@Serializable
data class GetAddressRequest(
    val data: String
)
