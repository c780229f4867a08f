/*
 * Serializable wrapper whose nullable relatedSearch property uses the serial name related_search
 * and defaults to null.
 */
package com.telsavio.api.model.relatedsearch

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Data(
    @SerialName("related_search")
    var relatedSearch: RelatedSearch? = null,
)
