/*
 * Reads an energy rating from JSON, skipping unknown keys; its private fields show only through
 * toString, equals and hashCode.
 */
package com.telsavio.api.model.detail

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class EnergyRating (
    private var css: String? = null,
    private var text: String? = null,
    private var title: String? = null,
    private var image: List<String?>? = null
)
