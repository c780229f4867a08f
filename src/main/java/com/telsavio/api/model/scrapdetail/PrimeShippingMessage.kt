/*
 * Holds two optional message strings, eng and arb, decoded from JSON whose unrecognized keys are
 * ignored.
 */
package com.telsavio.api.model.scrapdetail

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class PrimeShippingMessage(
    var eng: String? = null,
    var arb: String? = null
)
