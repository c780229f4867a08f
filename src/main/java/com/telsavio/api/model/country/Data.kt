/*
 * Holds websites and location, each defaulting to a new instance when absent.
 */
package com.telsavio.api.model.country

import kotlinx.serialization.Serializable

@Serializable
data class Data(
    var websites: Websites? = Websites(),
    var location: Location? = Location()
)
