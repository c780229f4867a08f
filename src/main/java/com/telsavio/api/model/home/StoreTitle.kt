/*
 * Serializable store name and images; each field stays null when its JSON key is absent.
 */
package com.telsavio.api.model.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StoreTitle(
    var name: String? = null,
    var image: String? = null,
    @SerialName("image_iphone")
    var imageIphone: String? = null
)
