/*
 * Models a serializable top-categories section with the same shape as the top-brands model.
 */
package com.telsavio.api.model.topproduct

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.ArrayList

/**
 * The English title is read from the "title_en" key, and omitted keys fall back to null.
 */
@Serializable
data class TopCategories(
    var title: String? = null,
    @SerialName("title_en")
    var titleEn: String? = null,
    var list : ArrayList<List>? = null
)
