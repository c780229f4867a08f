/*
 * Describes one color option of a product listing, decoded with kotlinx.serialization.
 */
package com.telsavio.api.model.productlist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so JSON missing any key still decodes.
 */
@Serializable
data class ColorVariation(
    private val color: String? = null,
    @SerialName("img_url")
    private val imgUrl: String? = null,
    @SerialName("ubuy_sku")
    private val ubuySku: String? = null,
    private val active: Boolean? = null,
)
