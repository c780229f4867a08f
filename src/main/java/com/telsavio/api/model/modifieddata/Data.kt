/*
 * Serializable pair of optional sections; the JSON key pros_cons fills prosCons, and any missing
 * key leaves its field null.
 */
package com.telsavio.api.model.modifieddata

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Data(
    @SerialName("pros_cons") var prosCons: ProsCons? = null,
    var features: Features? = null
)
