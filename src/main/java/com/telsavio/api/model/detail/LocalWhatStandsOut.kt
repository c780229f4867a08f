/*
 * Feature and description pair; the properties are var, so they can be reassigned after decoding.
 */
package com.telsavio.api.model.detail

import kotlinx.serialization.Serializable

@Serializable
data class LocalWhatStandsOut(
    var feature: String? = null,
    var description: String? = null
)
