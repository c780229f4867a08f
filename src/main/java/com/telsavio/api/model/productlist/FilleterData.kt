/*
 * Holds one product-list filter option, decoded from JSON where unknown keys are ignored and
 * `value` is read through `StringAsAnySerializer`.
 */
package com.telsavio.api.model.productlist

import com.telsavio.util.Deserializer.StringAsAnySerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * Every field has a default, so a JSON object missing any key still decodes, with absent fields
 * set to null, false or zero.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class FilleterData (

    @Serializable(with = StringAsAnySerializer::class)
    var value: String? = null,
    var name:String? = null,
    var fullName:String? = null,
    var currency:String? = null,
    var color_image :String? = null,
    var isRangeBar :Boolean = false,
    var selectedMin :Int = 0,
    var selectedMMax :Int = 0,
    var min :Int = 0,
    var max :Int = 0,
    var level: Int = 0,
    var selected : Boolean = false,

)
