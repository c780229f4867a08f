package com.telsavio.api.model.detail

import kotlinx.serialization.Serializable

/**
 * Lists who it is and isn't recommended for.
 */
@Serializable
data class WhoShouldBuy(
    var recommended_for: ArrayList<RecommendedFor> = arrayListOf(),
    var not_recommended_for: ArrayList<RecommendedFor> = arrayListOf()
)
