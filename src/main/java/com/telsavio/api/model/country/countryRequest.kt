/*
 * Request body holding one required string payload, serialized under the field name data.
 */
package com.telsavio.api.model.country

import kotlinx.serialization.Serializable

@Serializable
data class countryRequest(
    val data: String
)
