/*
 * Holds one product image's size variants and optional video data, decoded from JSON where every
 * field may be absent and becomes null.
 */
package com.telsavio.api.model.detail

import com.telsavio.util.Deserializer.YesNoBooleanSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * Unknown JSON keys are skipped instead of failing decoding, and is_video goes through a custom
 * serializer.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class ProductImage(
    val small: String? = null,
    var thumb: String? = null,
    var full: String? = null,
    private val zoom: String? = null,
    @Serializable(with = YesNoBooleanSerializer::class)
    var is_video: Boolean? = null,
    var video: String? = null,
)
