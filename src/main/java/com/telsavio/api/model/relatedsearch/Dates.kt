/*
 * Serializable holder for one nullable string, numberLong; an absent key decodes to null.
 */
package com.telsavio.api.model.relatedsearch

import kotlinx.serialization.Serializable

@Serializable
data class Dates(
    var numberLong: String? = null
)
