/*
 * Holds optional message text and icon, both null when missing from JSON.
 */
package com.telsavio.api.model.cartdata

import kotlinx.serialization.Serializable

@Serializable
data class InfoMessage(
    var message: String? = null,
    var icon: String? = null
)
