/*
 * Describes one filter group decoded from JSON; selectionType reads the "selection_type" key, and
 * absent fields become null, an empty list or false.
 */
package com.telsavio.api.model.productlist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class Filters(
    var key: String? = null,
    var name: String? = null,
    @SerialName("selection_type")
    var selectionType: String? = null,
    var options: ArrayList<Options> = arrayListOf(),
    var headerSelectore: Boolean = false,
    var isOptions: Boolean = false,
)
