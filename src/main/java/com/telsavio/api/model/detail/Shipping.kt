/*
 * Wraps an optional shipping Setting; unknown JSON keys are ignored.
 */
package com.telsavio.api.model.detail

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class Shipping(
val setting: Setting? = null
)
