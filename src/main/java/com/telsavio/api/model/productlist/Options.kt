/*
 * Carries a name, a value and a limit range that defaults to a new LimitRange rather than null;
 * unknown JSON keys are skipped.
 */
package com.telsavio.api.model.productlist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class Options(
    @SerialName("limit_range")
    var limitRange: LimitRange? = LimitRange(),
    var name: String? = null,
    var value: String? = null
)
