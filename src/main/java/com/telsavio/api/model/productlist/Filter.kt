/*
 * Maps one filter entry from JSON with kotlinx.serialization; every field is nullable and defaults
 * to null, so absent keys decode as null.
 */
package com.telsavio.api.model.productlist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The options field is read through OptionListOrSingleDeserializer instead of the default list
 * serializer.
 */
@Serializable
data class Filter(
    @SerialName("filter_name") val filterName: String? = null,
    @SerialName("filter_key")  val filterKey: String? = null,
    @SerialName("name")        val name: String? = null,
    @SerialName("key")         val key: String? = null,
    @SerialName("options")     @Serializable(with = OptionListOrSingleDeserializer::class) val options: List<AmazonFillterOption>? = null
)
