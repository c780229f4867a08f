/*
 * Wraps one nested Date2 object, left null when its key is absent.
 */
package com.telsavio.api.model.productlist

import kotlinx.serialization.Serializable

@Serializable
data class Date(
    private val date: Date2? = null,
)
