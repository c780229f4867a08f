/*
 * A third type with the same single nullable oid field as Id.
 */
package com.app.mazade.ubuy.data.productdetailnew

import com.google.gson.annotations.SerializedName

data class Id3(
    @SerializedName("oid")
    var oid: String?)
