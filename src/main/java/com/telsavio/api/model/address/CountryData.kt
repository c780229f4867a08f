/*
 * Serializable country record holding its regions, mapping the snake_case keys total_record and
 * is_area onto camelCase properties.
 */
package com.telsavio.api.model.address

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys deserialize to null, or to an empty region list.
 */
@Serializable
data class CountryData (
    @SerialName("total_record")
    var totalRecord: Int? = null,
    var country: String? = null,
    @SerialName("is_area")
    var isArea: String? = null,
    var region: ArrayList<Region> = arrayListOf()
)
