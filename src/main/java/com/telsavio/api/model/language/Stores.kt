/*
 * Describes a store record read from JSON, where each field is null when missing, secure_url maps
 * to secureUrl, and undeclared keys are ignored.
 */
package com.telsavio.api.model.language

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class Stores (
    var id : String? = null,
    var name : String? = null,
    var url : String? = null,
    @SerialName("secure_url") var secureUrl : String? = null

)
