/*
 * Question-and-answer pair decoded from JSON; unknown keys are skipped, missing fields become
 * null.
 */
package com.telsavio.api.model.scrapdetail

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class DefaultQuestionanswer(
    val answer: String? = null,
    val question: String? = null
)
