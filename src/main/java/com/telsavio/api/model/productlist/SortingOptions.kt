/*
 * Serializable sort option; the JSON key algolia_index maps to algoliaIndex, and absent keys leave
 * fields null.
 */
package com.telsavio.api.model.productlist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SortingOptions(
    @SerialName("algolia_index")
    var algoliaIndex: String? = null,
    var name: String? = null,
    var type: String? = null,
    private var dir: String? = null,
)
