/*
 * Holds a shipping image path and titles; missing fields stay null, and unknown JSON keys are
 * skipped when decoding.
 */
package com.telsavio.api.model.detail

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class ShippingData(
    var image_path: String? = null,
    var title: String? = null,
    var en_title: String? = null
)
