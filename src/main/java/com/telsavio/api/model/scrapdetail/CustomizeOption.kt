package com.telsavio.api.model.scrapdetail

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * Customization option.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class CustomizeOption(
    var value: String? = null,
    var image: String? = null,
    @SerialName("en_value")
    var enValue: String? = null,
    var fontstyle: String? = null,
    var style: String? = null
)
