/*
 * Describes one customization entry decoded from JSON, mapping snake_case keys to the
 * character-count and English heading and instruction fields, alongside its list of selectable
 * options.
 */
package com.telsavio.api.model.detail

import com.telsavio.api.model.scrapdetail.CustomizeOption
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so keys absent from the JSON still decode.
 */
@Serializable
data class CustomizationData(
    var heading: String? = null,

    var type: String? = null,

    var requried: Boolean? = null,

    var instruction: String? = null,

    @SerialName("characters_left")
    var charactersLeft: Int? = null,

    @SerialName("heading_en")
    var headingEn: String? = null,

    @SerialName("instruction_en")
    var instructionEn: String? = null,

    var option: List<CustomizeOption>? = null

)
