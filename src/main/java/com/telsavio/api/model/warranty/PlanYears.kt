/*
 * Holds two nullable year strings, serialized under their own property names.
 */
package com.telsavio.api.model.warranty

import kotlinx.serialization.Serializable

@Serializable
data class PlanYears(
    var engYear: String? = null,
    var transYear: String? = null
)
