/*
 * Holds one review record decoded with kotlinx.serialization; JSON keys match the snake_case
 * property names, and only title, detail, rating and nickname are readable outside the class.
 */
package com.telsavio.api.model.detail

import com.telsavio.util.Deserializer.IntSerializer
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so missing keys decode to null or an empty image list instead of
 * failing.
 */
@Serializable
data class ReviewData(
    private val review_id: String? = null,
    private val created_at: String? = null,
    private val detail_id: String? = null,
    private val store_id: Int? = null,
    val title: String? = null,
    val detail: String? = null,
    @Serializable(IntSerializer::class)
    val rating: Int? = null,
    val nickname: String? = null,
    private val customer_id: String? = null,
    private val img_array: ArrayList<String> = ArrayList(),
    private val review_avatar: String? = null,
    private val helpful: String? = null
)
