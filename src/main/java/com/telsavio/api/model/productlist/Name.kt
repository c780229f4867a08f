/*
 * Holds a value string, a match level and a list of matched words, with keys declared for both
 * Gson and kotlinx.serialization.
 */
package com.telsavio.api.model.productlist

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * Unknown JSON keys are skipped, and missing keys fall back to the defaults.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class Name(
    @SerializedName("value")
    var value: String? = null,
    @SerializedName("matchLevel")
    var matchLevel: String? = null,
    @SerializedName("matchedWords")
    var matchedWords: ArrayList<String> = arrayListOf(),
)
