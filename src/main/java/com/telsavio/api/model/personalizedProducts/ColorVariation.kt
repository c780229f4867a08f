/*
 * Describes one color option with an image, a SKU and an active flag, each nullable.
 */
package com.telsavio.api.model.personalizedProducts

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ColorVariation(
    var color: String?=null,
    @SerialName("img_url")
    var imgUrl: String?=null,
    @SerialName("ubuy_sku")
    var ubuySku: String?=null,
    var active: Boolean?=null
)
