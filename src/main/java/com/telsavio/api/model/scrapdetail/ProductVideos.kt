/*
 * Decodes a video entry, mapping the JSON keys video_url and video_preview onto camel-case
 * properties that default to null and skipping other keys.
 */
package com.telsavio.api.model.scrapdetail

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class ProductVideos(
    @SerialName("video_url") var videoUrl: String? = null,
    @SerialName("video_preview") var videoPreview: String? = null
)
