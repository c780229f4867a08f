/*
 * Name and value pair decoded from JSON, tolerating missing and unknown keys.
 */
package com.telsavio.api.model.productlist

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class Sorting(
    var name: String? = null,
    var value: String? = null
)
