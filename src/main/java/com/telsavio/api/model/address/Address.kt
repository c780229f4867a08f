/*
 * Describes one address form field as decoded from JSON, covering its labels, input type,
 * validation and length settings, defaults and parent/child links as optional text, plus a list of
 * Cities options.
 */
package com.telsavio.api.model.address

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Address(
    val label: String? = null,
    @SerialName("label_eng") val labelEng: String? = null,
    @SerialName("field_name") val fieldName: String? = null,
    @SerialName("auto_complete") val autoComplete: String? = null,
    @SerialName("auto_complete_hint") val autoCompleteHint: String? = null,
    val type: String? = null,
    val required: String? = null,
    val validation: String? = null,
    @SerialName("value_length") val valueLength: String? = null,
    @SerialName("default") val `default`: String? = null,
    @SerialName("map_key") val mapKey: String? = null,
    @SerialName("map_key_ignor") val mapKeyIgnor: String? = null,
    @SerialName("min_value_length") val minValueLength: String? = null,
    @SerialName("max_value_length") val maxValueLength: String? = null,
    @SerialName("option_values") val option_values: String? = null,
    val parent: String? = null,
    @SerialName("key_pram") val key_pram: String? = null,
    val child: String? = null,

    @SerialName("option_values_list") val option_values_list: ArrayList<Cities> = arrayListOf()
)
