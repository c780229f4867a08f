/*
 * Wraps an optional Date decoded from JSON; a missing key leaves it null and extra keys are
 * ignored.
 */
package com.telsavio.api.model.detail

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class Updated(
    val date: Date? = null
)
