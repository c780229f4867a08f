/*
 * Carries two optional text fields, eng and arb, decoded from JSON.
 */
package com.telsavio.api.model.detail

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * Unknown JSON keys are skipped instead of failing decoding.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class NonPrimeShippingMessage(
    val eng: String? = null,
    private val arb: String? = null
)
