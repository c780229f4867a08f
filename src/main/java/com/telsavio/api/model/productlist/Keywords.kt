/*
 * Holds one keyword entry's value, match level and matched words, which kotlinx.serialization or
 * Gson can decode; kotlinx skips JSON keys that are not declared here.
 */
package com.telsavio.api.model.productlist

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * When matchedWords is absent from the JSON, kotlinx decodes it as an empty list rather than null.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class Keywords(
    @SerializedName("value")
    private var value: String? = null,
    @SerializedName("matchLevel")
    private var matchLevel: String? = null,

    @SerializedName("matchedWords")
    private var matchedWords: ArrayList<String> = arrayListOf()
)
