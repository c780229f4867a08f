/*
 * Maps a JSON object's dimension_info key onto a nullable string, left null when absent.
 */
package com.telsavio.api.model.detaildimension

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Data (

    @SerialName("dimension_info")
    var dimensionInfo : String? = null
)
