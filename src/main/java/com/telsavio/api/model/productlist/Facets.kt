/*
 * Holds one facet entry decoded from JSON, with every field optional.
 */
package com.telsavio.api.model.productlist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key title_ar fills titleAr, and absent keys leave fields null; title alone stays
 * writable after decoding.
 */
@Serializable
data class Facets(
    @SerialName ("title_ar")
    val titleAr : String? = null,
    var title : String? = null,
    val key : String? = null,
    val facet : String? = null,
    val type : String? = null,
)
