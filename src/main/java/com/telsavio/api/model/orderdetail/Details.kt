/*
 * Serializable label and value, each with an English variant read from the label_en and value_en
 * keys.
 */
package com.telsavio.api.model.orderdetail

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys decode to the null defaults.
 */
@Serializable
data class Details(
    var label: String? = null,
    @SerialName("label_en") var labelEn: String? = null,
    var value: String? = null,
    @SerialName("value_en") var valueEn: String? = null
)
