/*
 * Serializable link of text, type and key, each nullable and defaulting to null.
 */
package com.telsavio.api.model.home

import kotlinx.serialization.Serializable

@Serializable
data class Links (
    var text: String? = null,
    var type: String?=null,
    var key: String?=null,
)
