/*
 * Holds a product's rating summary, its list of review entries, and the counts of reviews and
 * review pages.
 */
package com.app.mazade.ubuy.data.productdetailnew

import com.google.gson.annotations.SerializedName
import com.telsavio.api.model.detail.CustomerRating

data class ProductReviews(
    @SerializedName("_id")
    private var id: Id2,
    @SerializedName("ubuy_sku")
    private var ubuySku: String?,
    @SerializedName("customer_rating")
    private var customerRating: CustomerRating,
    @SerializedName("review_data")
    private var reviewData: List<ReviewDaum>,
    @SerializedName("total_rating")
    private var totalRating: Double,
    @SerializedName("total_review")
    private var totalReview: Long,
    @SerializedName("total_review_page")
    private var totalReviewPage: Long,
    @SerializedName("ubuy_substore")
    private var ubuySubstore: String?,
    private var updated: Long
)
