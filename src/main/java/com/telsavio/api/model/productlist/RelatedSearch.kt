/*
 * Serializable search entry whose date has no default, so decoding fails when that key is absent.
 */
package com.telsavio.api.model.productlist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RelatedSearch(
    @SerialName("_id")
    val id: String? = null,
    val input: String? = null,
    val output: List<String>? = emptyList(),
    val date: Date
)
