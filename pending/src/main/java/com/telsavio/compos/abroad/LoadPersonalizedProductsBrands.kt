package com.telsavio.compos.abroad

import com.app.mazade.ubuy.data.hp.PersonalizeBrandData
import com.telsavio.api.model.home.DataHome

import java.util.ArrayList

internal fun NewHomeViewModel.loadPersonalizedProductsBrands(
    topBrand: String?,
    data: DataHome,
    position: Int,
    topBrands: ArrayList<PersonalizeBrandData?>?
) {
    when {
        // Case 1: We have a top brand string, use invokeLoadSingleBrand
        !topBrand.isNullOrEmpty() -> {
            // A non-empty topBrand string always takes precedence over the brand list.
            invokeLoadSingleBrand(topBrand, data, position)
        }
        // Case 2: We have topBrands array with at least 2 elements, use invokeLoadMultipleBrands
        !topBrands.isNullOrEmpty() && topBrands.size >= 2 -> {
            invokeLoadMultipleBrands(topBrands, data, position)
        }
    }
}
