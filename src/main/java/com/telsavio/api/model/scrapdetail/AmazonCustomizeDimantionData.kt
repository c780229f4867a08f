/*
 * Decodes an integer rectangle from JSON; missing fields become 0 and unknown keys are skipped.
 */
package com.telsavio.api.model.scrapdetail

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class AmazonCustomizeDimantionData(
    var x: Int = 0,
    var y: Int = 0,
    var width: Int = 0,
    var height: Int = 0
)
