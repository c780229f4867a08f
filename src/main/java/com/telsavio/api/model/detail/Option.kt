/*
 * Serializable model of one selectable product option with display values and selection flags.
 */
package com.telsavio.api.model.detail

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * Unknown JSON keys are skipped, and absent keys decode to null.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class Option(
    val option_id: String? = null,
    val imgUrl: String? = null,

    var value: String? = null,

    var en_value: String? = null,

    val available: Boolean? = null,

    var selected: Boolean? = null,
    var is_selected: Boolean? = null
)
