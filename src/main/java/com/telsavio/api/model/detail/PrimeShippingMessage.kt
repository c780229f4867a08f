/*
 * Decodes eng and arb message strings from JSON; a missing key leaves null.
 */
package com.telsavio.api.model.detail

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class PrimeShippingMessage(
    val eng: String? = null,
    val arb: String? = null
)
