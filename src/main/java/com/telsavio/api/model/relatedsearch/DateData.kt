/*
 * Serializable wrapper holding one nullable Dates value under the name date, null when left out.
 */
package com.telsavio.api.model.relatedsearch

import kotlinx.serialization.Serializable

@Serializable
data class DateData(
    var date: Dates? = null,
)
