/*
 * Optional roundTrip integer sent as a request body, mapped under the same key by both Gson and
 * kotlinx.serialization.
 */
package com.telsavio.api.model.productlist

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * Decoding skips unknown JSON keys instead of failing.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class Request(
    @SerializedName("roundTrip")
    private var roundTrip: Int? = null
)
