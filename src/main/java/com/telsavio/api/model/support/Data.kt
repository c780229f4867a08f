/*
 * Holds a serializable payload of phone strings, an empty list by default, and a nullable enable
 * string.
 */
package com.telsavio.api.model.support

import kotlinx.serialization.Serializable

@Serializable
data class Data (
    var phone: ArrayList<String> = arrayListOf(),
    var enable: String? = null,
)
