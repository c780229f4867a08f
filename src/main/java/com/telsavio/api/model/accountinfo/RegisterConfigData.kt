/*
 * Holds one registration entry decoded with kotlinx.serialization. SerialName maps snake_case JSON
 * keys to camelCase properties, and every property is nullable with a null default, so absent keys
 * decode to null. Each entry may carry a list of TypeValue choices.
 */
package com.telsavio.api.model.accountinfo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Flags such as required and defaultChecked stay raw strings. resultValue is the only var and,
 * lacking SerialName, is serialized under its property name.
 */
@Serializable
data class RegisterConfigData(
    val title: String? = null,
    val desc: String? = null,
    @SerialName("desc_show")
    val descShow: String? = null,
    val text: String? = null,
    @SerialName("link_on_text")
    val linkOnText: String? = null,
    val name: String? = null,
    @SerialName("link_url")
    val linkUrl: String? = null,
    val type: String? = null,
    @SerialName("show_box_at")
    val showBoxAt: String? = null,
    val required: String? = null,
    val value: String? = null,
    @SerialName("error_message")
    val errorMessage: String? = null,
    @SerialName("type_values")
    val typeValues: List<TypeValue>? = null,
    @SerialName("default_checked")
    val defaultChecked: String? = null,
    var resultValue: String? = null
) {
    /**
     * One choice in typeValues, with the same nullable defaults as the outer entry.
     */
    @Serializable
    data class TypeValue(
        val value: String? = null,
        val title: String? = null,
        @SerialName("default_checked")
        val defaultChecked: String? = null
    )
}
