/*
 * Holds one product option decoded from JSON through kotlinx.serialization: unknown keys are
 * dropped, and missing keys fall back to the declared defaults. Options nest recursively through
 * options and localOptions, so one decode can build a whole option tree.
 */
package com.telsavio.api.model.scrapdetail

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * Only optionId and selected get a different key, option_id and is_selected. The other properties
 * keep their Kotlin names as keys, so snake and camel case are mixed. The selected flag is a
 * String that defaults to "no", not a Boolean.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class Options (
    @SerialName("option_id")
    var optionId :String? = null,
    var var_id :String? = null,
    var product_id :String? = null,
    var option_status :String? = null,
    var imgUrl :String? = null,
    @SerialName("is_selected")
    var selected :String? = "no",
    var url_key :String? = null,
    var name :String? = null,
    var localName :String? = null,
    @SerialName("value")
    var value :String? = null,
    var heading :String? = null,
    var original_str :String? = null,
    var original_name :String? = null,
    var id :String? = null,
    var qty :String? = null,
    var veriationOut :Boolean = false,
    var asin: String? = null,
    var price: Double = 0.0,
    var price_dollar: Float = 0.0F,
    var image: String? = null,
    var type: String? = null,
    var description: String? = null,
    var isUploadImage: Boolean = false,
    var placeHolder: String? = null,
    var fontName: String? = null,
    var fontUrl: String? = null,
    var isRequired: Boolean = false,
    var options: List<Options>? = listOf(),
    var localOptions: List<Options>? = listOf(),
    var minLength: Int = 0,
    var maxLength: Int = 0,
    var maxLine: Int = 0,
    var errorMessage: String? = null,
    var specifications: AmazonCustomizeSpecificationsData? = null,
    var available: String? = null,
    @SerialName("en_value")
    var en_value: String? = null,
    var en_heading: String? = null,
    var sku: String? = null,
)
