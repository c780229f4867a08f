/*
 * Holds optional size-chart fields: a url string, an html string and an EnableSizeChart value,
 * each null when its key is missing.
 */
package com.telsavio.api.model.scrapdetail

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class Sizecharturl(
    var url: String? = null,
    var html: String? = null,
    var enableSizeChart: EnableSizeChart? = null
)
