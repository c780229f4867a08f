/*
 * Holds one option entry decoded from JSON, with snake_case keys mapped to camelCase properties
 * and any absent field left null.
 */
package com.telsavio.api.model.accountinfo

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
data class OptionWishList(
    val label: String? = null,
    val value: String? = null,
    @SerialName("field_name")
    val fieldName: String? = null,
    @SerialName("value_default")
    val valueDefault: String? = null,
    val id: String? = null
)
