/*
 * Stores one currency's price as strings: the raw default amount, formatted display texts and the
 * bounds of a special-price window, each null when the payload omits it.
 */
package com.telsavio.api.model.productlist

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * Gson maps the snake_case keys below, and defaultFormated is the only field that can be
 * reassigned after construction.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class PriceData(
    @SerializedName("default")
    val default: String?=null,
    @SerializedName("default_formated")
    var defaultFormated: String?=null,
    @SerializedName("special_from_date")
    val specialFromDate: String?=null,
    @SerializedName("special_to_date")
    val specialToDate: String?=null,
    @SerializedName("default_original_formated")
    val defaultOriginalFormated: String?=null
)
