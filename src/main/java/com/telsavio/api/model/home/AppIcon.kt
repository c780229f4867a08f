/*
 * Holds three optional strings, one per holiday, decoded by kotlinx.serialization from snake_case
 * keys.
 */
package com.telsavio.api.model.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys leave a property null.
 */
@Serializable
data class AppIcon(
    @SerialName("christmas_day") var christmasDay: String? = null,
    @SerialName("new_year") var newYear: String? = null,
    @SerialName("cyber_monday") var cyberMonday: String? = null
)
