package com.telsavio.api.model.productlist

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * An Algolia highlight entry of HighlightResult, shaped like Name and AmazonBrand.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class CategoriesWithoutPath(
    @SerializedName("value") var value: String? = null,
    @SerializedName("matchLevel") var matchLevel: String? = null,
    @SerializedName("matchedWords") var matchedWords: ArrayList<String> = ArrayList()
)
