/*
 * Sort option decoded from JSON; every field defaults to null, so missing keys are allowed, and
 * unknown keys are skipped.
 */
package com.telsavio.api.model.productlist

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class SortData(
    var name: String? = null,
    var title: String? = null,
    var localName: String? = null,
    var value: String? = null,
    var type: String? = null,
    var dir: String? = null,
    var search_key: String? = null,
    var algolia_index: String? = null
) {
    /**
     * Uses title when name is null; if both are null, toString gives the text "null".
     */
    val displayName: String
        get() = name ?: title.toString()

}
