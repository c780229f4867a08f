/*
 * Decodes one question with its answer data; absent keys become null and unknown keys are skipped.
 */
package com.telsavio.api.model.detail

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class QuestionAnswer(
    val question: String? = null,
    val answer_data: AnswerData? = null
)
