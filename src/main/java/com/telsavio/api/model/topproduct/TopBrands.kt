/*
 * Models a serializable top-brands section with a title, an English title and a list of entries.
 */
package com.telsavio.api.model.topproduct

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.ArrayList

/**
 * Every field defaults to null, so input with missing keys still decodes.
 */
@Serializable
data class TopBrands(
    var title: String? = null,
    @SerialName("title_en")
    var titleEn: String? = null,
    var list : ArrayList<List>? = null
)
