/*
 * Serializable pair of nullable label and value strings, both defaulting to null.
 */
package com.telsavio.api.model.generaldata

import kotlinx.serialization.Serializable

@Serializable
data class Options(
    var label: String? = null,
    var value: String? = null
)
