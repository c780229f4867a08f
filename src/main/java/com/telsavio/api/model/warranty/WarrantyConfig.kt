/*
 * Serializable response envelope with a nullable error flag, code and message, plus warranty
 * details read from the JSON "data" key.
 */
package com.telsavio.api.model.warranty

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WarrantyConfig(
    var error: Boolean? = null,
    var code: String? = null,
    var msg: String? = null,

    @SerialName("data")
    var warrantyData: WarrantyData? = null
)
