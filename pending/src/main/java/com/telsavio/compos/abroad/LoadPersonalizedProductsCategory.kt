package com.telsavio.compos.abroad

import com.telsavio.api.model.home.DataHome

internal fun NewHomeViewModel.loadPersonalizedProductsCategory(
    topCategory: String?,
    data: DataHome,
    position: Int
) {
    // Case: We have a topCategory string, use invokeLoadSingleCategory
    if (!topCategory.isNullOrEmpty()) {
        invokeLoadSingleCategory(topCategory, data, position)
    }
}
