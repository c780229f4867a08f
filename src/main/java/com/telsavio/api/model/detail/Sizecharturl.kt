/*
 * Holds a size chart url, its html and an EnableSizeChart value, each left null when missing from
 * decoded JSON.
 */
package com.telsavio.api.model.detail

import com.telsavio.api.model.scrapdetail.EnableSizeChart
import kotlinx.serialization.Serializable

@Serializable
data class Sizecharturl(
    var url: String? = null,
    var html: String? = null,
    var enableSizeChart: EnableSizeChart? = null
)
