/*
 * Holds a numberLong value kept as a string, null when absent.
 */
package com.telsavio.api.model.productlist

import kotlinx.serialization.Serializable

@Serializable
data class Date2(
    private val numberLong: String? = null,
)
