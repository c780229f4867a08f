/*
 * Shipping message in two text variants, decoded from JSON; unknown keys are ignored and absent
 * fields stay null.
 */
package com.telsavio.api.model.scrapdetail

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class NonprimeShippingMessage(
    var eng: String? = null,
    var arb: String? = null
)
