/*
 * Serializable measurement guide made of a title, labels, rows and column headers.
 */
package com.telsavio.api.model.scrapdetail

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * Ignores unknown JSON keys; absent lists default to empty, and explicit nulls stay null.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class BodyMeasurementGuide(

    var title: String? = null,
    var labels: ArrayList<Label>? = arrayListOf(),
    var rows: ArrayList<Row>? = arrayListOf(),
    var columnHeaders: ArrayList<String>? = arrayListOf()

)
