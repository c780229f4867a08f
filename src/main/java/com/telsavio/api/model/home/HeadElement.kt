/*
 * Serializable record of a named entry with an id and an image, in which every field defaults to
 * null when it is missing from the input.
 */
package com.telsavio.api.model.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HeadElement(
    var name: String? = null,
    @SerialName("name_en")
    var nameEn: String? = null,
    var id: String? = null,
    var image: String? = null,
    private var redirectionType: String? = null
)
