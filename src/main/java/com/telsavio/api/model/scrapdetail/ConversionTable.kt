/*
 * Holds a table title, its rows and its column headers; unknown JSON keys are ignored.
 */
package com.telsavio.api.model.scrapdetail

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class ConversionTable(
    private var title: String? = null,
    private var rows: ArrayList<Row>? = ArrayList(),
    private var columnHeaders: ArrayList<String>? = ArrayList()
)
