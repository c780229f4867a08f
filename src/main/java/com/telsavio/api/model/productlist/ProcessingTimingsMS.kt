/*
 * Holds processing timings for a JSON response, which Gson reads by the serialized names and
 * kotlinx.serialization reads while skipping unknown keys.
 */
package com.telsavio.api.model.productlist

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * All fields have defaults, so a missing key leaves Request as a new instance and total as null.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class ProcessingTimingsMS(
    @SerializedName("_request")
    var Request: Request? = Request(),
    @SerializedName("total")
    var total: Int? = null
)
