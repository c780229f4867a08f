/*
 * Same single oid field as Id, but declared as a separate type.
 */
package com.app.mazade.ubuy.data.productdetailnew

import com.google.gson.annotations.SerializedName

data class Id2(
    @SerializedName("oid")
    var oid: String?)
