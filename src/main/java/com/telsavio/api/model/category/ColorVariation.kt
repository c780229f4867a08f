/*
 * Describes one color option decoded from JSON, mapping the snake_case keys img_url and ubuy_sku;
 * absent keys become null.
 */
package com.telsavio.api.model.category

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ColorVariation(
    val color: String? = null,
    @SerialName("img_url") val imgUrl: String? = null,
    @SerialName("ubuy_sku") val ubuySku: String? = null,
    val active: Boolean? = null
)
