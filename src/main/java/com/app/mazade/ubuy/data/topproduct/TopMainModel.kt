/*
 * Gson model for a response that holds the top categories, brands and products. Each list stays
 * empty when its JSON key is missing.
 */
package com.app.mazade.ubuy.data.topproduct

import com.google.gson.annotations.SerializedName

data class TopMainModel (
    @SerializedName("top_categories"   ) var topCategories   : ArrayList<TopCategories>   = arrayListOf(),
    @SerializedName("top_brands"       ) var topBrands       : ArrayList<TopBrands>       = arrayListOf(),
    @SerializedName("top_products"     ) var topProducts     : ArrayList<TopProducts>     = arrayListOf(),
)
