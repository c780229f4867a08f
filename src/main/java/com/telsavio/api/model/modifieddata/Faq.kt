/*
 * Serializable question-and-answer pair; either field decodes to null when its key is absent.
 */
package com.telsavio.api.model.modifieddata

import kotlinx.serialization.Serializable

@Serializable
data class Faq(
    var question: String? = null,
    var answer: String? = null
)
