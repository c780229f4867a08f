/*
 * Holds one customer review: its ids, creation time, title and body, rating, author details, image
 * list and helpful field.
 */
package com.app.mazade.ubuy.data.productdetailnew

import com.google.gson.annotations.SerializedName

data class ReviewDaum(
    @SerializedName("review_id")
    private var reviewId: String?,
    @SerializedName("created_at")
    private var createdAt: String?,
    @SerializedName("detail_id")
    private var detailId: String?,
    @SerializedName("store_id")
    private var storeId: Long,
    private var title: String?,
    private var detail: String?,
    private var rating: Long,
    private var nickname: String?,
    @SerializedName("customer_id")
    private var customerId: String?,
    @SerializedName("img_array")
    private var imgArray: List<String>,
    @SerializedName("review_avatar")
    private var reviewAvatar: String?,
    private var helpful: String?
)
