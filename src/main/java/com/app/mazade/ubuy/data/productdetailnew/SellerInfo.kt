/*
 * Holds a seller's name, rating and rating class, all as nullable strings, with explicit getters.
 */
package com.app.mazade.ubuy.data.productdetailnew

import com.google.gson.annotations.SerializedName

data class SellerInfo(
    private var seller: String?,
    private var rating: String?,
    @SerializedName("rating_class")
    private var ratingClass: String?
) {
    /**
     * Named getName, but it returns the seller field.
     */
    fun getName(): String? = seller

    fun getRating(): String? = rating

    fun getRatingClass(): String? = ratingClass
}
