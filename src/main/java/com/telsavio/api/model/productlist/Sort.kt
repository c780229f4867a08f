/*
 * Serializable sort option holding an optional title and value, each null when absent.
 */
package com.telsavio.api.model.productlist

import kotlinx.serialization.Serializable

@Serializable
data class Sort(
    val title: String? = null,
    val value: String? = null
)
