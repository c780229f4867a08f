/*
 * Holds size chart data decoded from JSON by kotlinx.serialization, skipping unknown keys; every
 * field is nullable and defaults to null when absent.
 */
package com.telsavio.api.model.scrapdetail

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys

data class EnableSizeChart(

     private var title: String?=null,
     private var description: String?=null,
     private var bodyMeasurementTable: BodyMeasurementTable?=null,
     private var conversionTable:ConversionTable?=null,
    private var bodyMeasurementGuide: BodyMeasurementGuide?=null
) {
    fun getBodyMeasurementGuide(): BodyMeasurementGuide?{
        return bodyMeasurementGuide;
    }

    /**
     * Only the guide and this table have getters; title, description and conversion table stay
     * private.
     */
    fun getBodyMeasurementTable(): BodyMeasurementTable? = bodyMeasurementTable
}
