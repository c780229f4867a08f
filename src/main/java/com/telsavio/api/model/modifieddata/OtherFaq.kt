/*
 * Serializable question-and-answer pair; either field stays null when missing from the input.
 */
package com.telsavio.api.model.modifieddata

import kotlinx.serialization.Serializable

@Serializable
data class OtherFaq(
    var question: String? = null,
    var answer: String? = null
)
