/*
 * Serializable badge with a type string and a Boolean text field, both defaulting to null.
 */
package com.telsavio.api.model.personalizedProducts

import kotlinx.serialization.Serializable

@Serializable
data class Badges(
    var type: String?=null,
    var text: Boolean?=null
)
