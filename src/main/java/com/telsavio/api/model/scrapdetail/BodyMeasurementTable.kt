/*
 * Serializable measurement table with the same title, rows and column headers as the guide, but
 * without labels.
 */
package com.telsavio.api.model.scrapdetail

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * Unknown JSON keys are ignored, and absent lists start empty.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class BodyMeasurementTable(

    var title: String? = null,
    var rows: ArrayList<Row>? = arrayListOf(),
    var columnHeaders: ArrayList<String>? = arrayListOf()

)
