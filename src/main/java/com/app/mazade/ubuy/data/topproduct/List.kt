/*
 * Gson model for one optional brand or category entry; within this package, the name List refers
 * to this class, not Kotlin's List.
 */
package com.app.mazade.ubuy.data.topproduct

import com.google.gson.annotations.SerializedName

data class List(
    @SerializedName("name_en")
    var nameEn: String? = null,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("brand_key")
    var brandKey: String? = null,

    @SerializedName("category_id")
    var categoryId: String? = null,

    @SerializedName("url")
    var url: String? = null
)
