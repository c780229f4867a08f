/*
 * Gson reads the oid JSON key into this single nullable String.
 */
package com.app.mazade.ubuy.data.productdetailnew

import com.google.gson.annotations.SerializedName

data class Id(
    @SerializedName("oid")
    var oid: String?)
