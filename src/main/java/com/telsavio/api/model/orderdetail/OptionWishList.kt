/*
 * Describes one option entry decoded from JSON, with snake_case keys mapped to camelCase
 * properties.
 */
package com.telsavio.api.model.orderdetail

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property defaults to null, so a missing key decodes without error.
 */
@Serializable
data class OptionWishList(
    var label: String? = null,
    @SerialName("label_en")
    var labelEn: String? = null,
    var value: String? = null,
    var id: String? = null,
    @SerialName("field_name")
    var fieldName: String? = null,
    @SerialName("value_default")
    var valueDefault: String? = null
)
