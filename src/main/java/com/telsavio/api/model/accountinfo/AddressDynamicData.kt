/*
 * Holds one address form field definition decoded from JSON by kotlinx.serialization, with
 * @SerialName mapping snake_case keys onto the properties. Every property has a default, so a
 * payload may leave out any key and still decode.
 */
package com.telsavio.api.model.accountinfo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults apply only when a key is absent; an explicit JSON null still decodes to null because
 * every type is nullable. Absent length fields become 0, and absent auto_complete keys become
 * "no".
 */
@Serializable
data class AddressDynamicData(
    val label: String? = null,
    @SerialName("label_eng") val labelEng: String? = null,
    @SerialName("label_arb") val labelArb: String? = null,
    @SerialName("label_tur") val labelTur: String? = null,
    @SerialName("field_name") val fieldName: String? = null,
    val type: String? = null,
    val required: String? = null,
    val validation: String? = null,
    @SerialName("option_values") val optionValues: String? = null,
    @SerialName("key_pram") val keyPram: String? = null,
    val parent: String? = null,
    val child: String? = null,
    val lastSearchBy: String? = null,
    @SerialName("map_key") val mapKey: String? = null,
    @SerialName("map_key_ignor") val mapKeyIgnor: String? = null,
    @SerialName("value_length") val valueLength: Int? = 0,
    @SerialName("max_value_length") val maxValueLength: Int? = 0,
    @SerialName("min_value_length") val minValueLength: Int? = 0,
    @SerialName("default") val defaultValue: String? = null,
    @SerialName("auto_complete") val autoComplete: String? = "no",
    @SerialName("auto_complete_hint") val autoCompleteHint: String? = "no",
    @SerialName("option_values_list") val optionValuesList: List<CityData>? = null
)
