/*
 * Serializable personalisation entry; every field defaults to null, so keys missing from the input
 * still decode.
 */
package com.telsavio.api.model.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The colour fields read the snake_case keys txt_color and bg_color and are private to this class.
 */
@Serializable
data class PersonalisationData(
    var type: String? = null,
    var term: String? = null,
    var title: String? = null,
    var image: String? = null,
    @SerialName("txt_color")
    private var txtColor: String? = null,
    @SerialName("bg_color")
    private var bgColor: String? = null
)
