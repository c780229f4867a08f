/*
 * Holds one sales entry for kotlinx.serialization, with every field optional and null by default.
 */
package com.telsavio.compos.Local

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key imageUrl_ipad fills imageUrlIpad, and missing keys leave fields null.
 */
@Serializable
data class Sales(
    var imageUrl: String? = null,
    @SerialName("imageUrl_ipad")
    var imageUrlIpad: String? = null,
    var redirectionType: String? = null,
    var id: String? = null,
    var typename: String? = null
)
