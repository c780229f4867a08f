/*
 * Carries one city entry for kotlinx.serialization.
 */
package com.telsavio.api.model.accountinfo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The replaceText property reads the JSON key replace_text, and any key that is absent decodes to
 * its null default.
 */
@Serializable
data class CityData(
    var key: String? = null,
    var id: String? = null,
    val value: String? = null,
    var title: String? = null,
    @SerialName("replace_text")
    val replaceText: String? = null,
    val child: String? = null

)
