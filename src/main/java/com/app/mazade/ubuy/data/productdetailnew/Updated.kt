/*
 * Wraps a single Date, which is read from the JSON key date.
 */
package com.app.mazade.ubuy.data.productdetailnew

import com.google.gson.annotations.SerializedName

data class Updated(
    @SerializedName("date")
    private var date: Date
)
