/*
 * Gson fills numberLong from the matching JSON key and keeps it as a nullable String.
 */
package com.app.mazade.ubuy.data.productdetailnew

import com.google.gson.annotations.SerializedName

data class Date(
    @SerializedName("numberLong")
    var numberLong: String?)
