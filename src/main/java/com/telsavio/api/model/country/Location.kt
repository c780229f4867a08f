/*
 * Serializable holder for an ip, a country and a country code, each nullable.
 */
package com.telsavio.api.model.country

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Null defaults make every key optional when decoding.
 */
@Serializable
data class Location(
    var ip: String? = null,
    var country: String? = null,
    @SerialName("country_code") var countryCode: String? = null,
)
