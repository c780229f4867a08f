/*
 * Holds one store's record as decoded from JSON by kotlinx.serialization, with snake_case keys
 * mapped onto camelCase properties.
 */
package com.telsavio.api.model.country

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so a JSON object that omits any key still
 * decodes.
 */
@Serializable
data class Stores(
    var id: String? = null,
    var name: String? = null,
    var url: String? = null,
    @SerialName("secure_url")
    var secureUrl: String? = null,
    @SerialName("curruncy_format")
    var curruncyFormat: String? = null,
    @SerialName("country_name")
    var countryName: String? = null,
    var logo: String? = null,
    @SerialName("country_code")
    var countryCode: String? = null

)
