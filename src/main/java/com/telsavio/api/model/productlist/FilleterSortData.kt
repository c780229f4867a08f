/*
 * Holds sort options, filter groups and a price range decoded from JSON; absent fields become
 * empty lists or zero.
 */
package com.telsavio.api.model.productlist

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class FilleterSortData(
    var sorting_options: List<SortData> = emptyList(),
    var filters: List<FilleterBaseData> = emptyList(),

    var priceMin: Int = 0,
    var priceMax: Int = 0
)
