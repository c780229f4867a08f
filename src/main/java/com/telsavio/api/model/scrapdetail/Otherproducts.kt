/*
 * Groups Option entries under a heading decoded from JSON; local_heading fills localHeading, and a
 * missing option array gives an empty list, not null.
 */
package com.telsavio.api.model.scrapdetail

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class Otherproducts(
    var heading: String? = null,
    @SerialName("local_heading")
    var localHeading: String? = null,
    var option: ArrayList<Option> = arrayListOf()
)
