/*
 * Holds a titled table from JSON, keeping row data as one string; missing headers become an empty
 * list.
 */
package com.telsavio.api.model.scrapdetail

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class Row(
    var title: String? = null,
    var rows: String? = null,
    var columnHeaders: ArrayList<String>? = ArrayList()
)
