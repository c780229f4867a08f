/*
 * Gson model for a titled section of entries; list starts empty when the key is missing.
 */
package com.app.mazade.ubuy.data.topproduct

import com.google.gson.annotations.SerializedName

data class TopBrands(
    @SerializedName("title")
    var title: String? = null,

    @SerializedName("title_en")
    var titleEn: String? = null,

    @SerializedName("list")
    var list: ArrayList<List> = arrayListOf()
)
