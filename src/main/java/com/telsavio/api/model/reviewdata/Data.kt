/*
 * Review settings payload for kotlinx.serialization: a ratings list, an options string, and video
 * and image flags that are read as strings from snake_case JSON keys.
 */
package com.telsavio.api.model.reviewdata

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Data(
    var ratings: ArrayList<Ratings> = arrayListOf(),
    var options: String? = null,
    @SerialName("is_review_video_enable")
    var isReviewVideoEnable: String? = null,
    @SerialName("is_review_image_enable")
    var isReviewImageEnable: String? = null
)
