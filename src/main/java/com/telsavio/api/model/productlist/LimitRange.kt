/*
 * Holds a min and max bound as strings; kotlinx leaves either one null when it is absent from the
 * JSON.
 */
package com.telsavio.api.model.productlist

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class LimitRange(
    var min: String? = null,
    var max: String? = null
)
