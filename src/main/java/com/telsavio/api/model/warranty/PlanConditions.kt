/*
 * Serializable pairing of a question with its per-tier answers; answer defaults to an empty Answer
 * rather than null.
 */
package com.telsavio.api.model.warranty

import kotlinx.serialization.Serializable

@Serializable
data class PlanConditions(
    var question: String? = null,
    var answer: Answer? = Answer()
)
