/*
 * One option entry decoded from JSON; any field may be absent and stays null, and the JSON key
 * local_name fills localName.
 */
package com.telsavio.api.model.scrapdetail

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class Option(
    var name: String? = null,
    var sku: String? = null,
    var image: String? = null,
    @SerialName("local_name")
    var localName: String? = null
)
