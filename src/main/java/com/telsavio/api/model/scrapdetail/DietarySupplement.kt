/*
 * Title and value pair decoded from JSON; unknown keys are ignored, absent fields null.
 */
package com.telsavio.api.model.scrapdetail

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class DietarySupplement(
    var title: String? = null,
    var value: String? = null
)
