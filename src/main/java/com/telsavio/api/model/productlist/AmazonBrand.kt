/*
 * Maps one brand match entry for both kotlinx.serialization and Gson; kotlinx skips unknown keys,
 * and every field has a default, so a missing key yields null or an empty list.
 */
package com.telsavio.api.model.productlist

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class AmazonBrand(
    @SerializedName("value") var value: String? = null,
    @SerializedName("matchLevel") var matchLevel: String? = null,
    @SerializedName("matchedWords") var matchedWords: ArrayList<String> = ArrayList()
)
