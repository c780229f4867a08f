/*
 * Serializable holder of an optional query string and click count; both default to null, so either
 * may be left out.
 */
package com.telsavio.api.model.relatedsearch

import kotlinx.serialization.Serializable

@Serializable
data class Clicks(
    var q: String? = null,
    var click: Int? = null,
)
