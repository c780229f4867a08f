/*
 * Carries three optional strings, decoded from JSON with kotlinx.serialization.
 */
package com.telsavio.api.model.detail

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * Unknown keys are ignored, and missing fields decode as null instead of failing.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class AnswerData(
    val text: String? = null,
    val name: String? = null,
    val date: String? = null,
)
