/*
 * Holds one title and value pair decoded from JSON; unknown JSON keys are skipped.
 */
package com.telsavio.api.model.scrapdetail

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class Additionalinformation(
    var title: String? = null,
    var value: String? = null
)
