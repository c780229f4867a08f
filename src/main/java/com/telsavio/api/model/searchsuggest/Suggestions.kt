/*
 * Holds one search suggestion entry as a kotlinx-serializable data class whose fields are all
 * nullable.
 */
package com.telsavio.api.model.searchsuggest

import kotlinx.serialization.Serializable

/**
 * Null defaults make every key optional, so decoding still succeeds when any of them is absent.
 */
@Serializable
data class Suggestions(
    var suggType: String? = null,
    var type: String? = null,
    var value: String? = null,
    var refTag: String? = null,
    var candidateSources: String? = null,
    var strategyId: String? = null,
    var strategyApiType: String? = null,
    var prior: Double? = null,
    var ghost: Boolean? = null,
    var help: Boolean? = null
)
