/*
 * Serializable holder for one optional answer string per tier (basic, plus, platinum); each
 * defaults to null.
 */
package com.telsavio.api.model.warranty

import kotlinx.serialization.Serializable

@Serializable
data class Answer(
    var basic: String? = null,
    var plus: String? = null,
    var platinum: String? = null
)
