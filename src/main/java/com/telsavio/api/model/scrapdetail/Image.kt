/*
 * Serializable holder of nullable strings and a nullable video flag, each defaulting to null so
 * absent keys still decode; unknown JSON keys are ignored.
 */
package com.telsavio.api.model.scrapdetail

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class Image(
    var small: String? = null,
    var thumb: String? = null,
    var full: String? = null,
    var zoom: String? = null,
    var video: String? = null,
    var is_video: Boolean? = null
)
