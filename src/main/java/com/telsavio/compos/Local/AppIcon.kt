/*
 * Serializable data class with two nullable strings, read from the JSON keys "christmas_day" and
 * "new_year", each defaulting to null.
 */
package com.telsavio.compos.Local

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AppIcon(
    @SerialName("christmas_day")
    var christmasDay: String? = null,

    @SerialName("new_year")
    var newYear: String? = null,
)
