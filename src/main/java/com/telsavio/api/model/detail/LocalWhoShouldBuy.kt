/*
 * Holds two lists of RecommendedFor entries, decoded from the JSON keys shown.
 */
package com.telsavio.api.model.detail

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys missing from the JSON decode to empty lists.
 */
@Serializable
data class LocalWhoShouldBuy(
    @SerialName("local_recommended_for")
    var local_recommended_for: ArrayList<RecommendedFor> = arrayListOf(),

    @SerialName("local_not_recommended_for")
    var local_not_recommended_for: ArrayList<RecommendedFor> = arrayListOf()
)
