/*
 * Gson model for one titled product group with an English title. The titles stay null and the
 * product list stays empty when their keys are missing.
 */
package com.app.mazade.ubuy.data.topproduct

import com.google.gson.annotations.SerializedName

data class TopProducts (
    @SerializedName("title"     ) var title     : String?               = null,
    @SerializedName("title_en"  ) var titleEn   : String?               = null,
    @SerializedName("products"  ) var products  : ArrayList<Products>   = arrayListOf()
)
