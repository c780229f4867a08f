/*
 * Pairs a position and a dimension, each the same rectangle type and null when missing from JSON.
 */
package com.telsavio.api.model.scrapdetail

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class AmazonCustomizeSpecificationsData(
    var position: AmazonCustomizeDimantionData? = null,
    var dimension: AmazonCustomizeDimantionData? = null,
)
