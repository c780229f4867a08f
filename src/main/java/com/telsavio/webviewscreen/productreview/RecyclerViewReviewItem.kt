package com.telsavio.webviewscreen.productreview

import com.telsavio.api.model.reviewdata.ReviewMediaItem

/**
 * One cell of the review sheet's media grid: a picked image or video, or the tile that adds one.
 */
sealed class RecyclerViewReviewItem {
    data class MediaItem(val item: ReviewMediaItem) : RecyclerViewReviewItem()

    object AddButtonItem : RecyclerViewReviewItem()
}
