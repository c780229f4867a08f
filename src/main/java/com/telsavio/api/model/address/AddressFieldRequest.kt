/*
 * Serializable request body wrapping one required, private string named data.
 */
package com.telsavio.api.model.address

import kotlinx.serialization.Serializable

@Serializable
data class AddressFieldRequest(
    private val data: String
)
