package com.telsavio.api.model.relatedsearch

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * The related_search entry of RelatedKeywordData: the related searches NewProductListActivity
 * shows and the keywords the filter screen selects.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class RelatedSearch(
    var items: ArrayList<String>? = null,
    var keywords: ArrayList<String>? = null
)
