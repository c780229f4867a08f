/*
 * Holds decoded JSON linking a ubuy_sku and ubuy_substore to QuestionAnswer entries.
 */
package com.telsavio.api.model.detail

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * Fields are private; any missing key decodes as null.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class ProductFaqs(
    private val _id: Id3? = null,
    private val ubuy_sku: String? = null,
    private val question_answers: List<QuestionAnswer>? = null,
    private val ubuy_substore: String? = null,
    private val updated: Long? = null,
)
