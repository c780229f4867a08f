/*
 * Serializable pair of optional name strings, eng and trans, both defaulting to null.
 */
package com.telsavio.api.model.warranty

import kotlinx.serialization.Serializable

@Serializable
data class PlanNames(
    var eng: String? = null,
    var trans: String? = null
)
