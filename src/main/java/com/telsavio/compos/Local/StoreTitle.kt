/*
 * Serializable store title with a name and two optional image strings.
 */
package com.telsavio.compos.Local

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The key image_iphone maps to imageIphone, and absent keys leave fields null.
 */
@Serializable
data class StoreTitle(
    var name: String? = null,
    var image: String? = null,
    @SerialName("image_iphone")
    var imageIphone: String? = null
)
