/*
 * Holds one decoded rating entry: its identifier, label and selectable option strings.
 */
package com.telsavio.api.model.reviewdata

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The defaults let decoding succeed when any key is absent.
 */
@Serializable
data class Ratings(
    @SerialName("rating_id") var ratingId: String? = null,
    @SerialName("rating_label") var ratingLabel: String? = null,
    @SerialName("rating_options") var ratingOptions: ArrayList<String> = arrayListOf()
)
