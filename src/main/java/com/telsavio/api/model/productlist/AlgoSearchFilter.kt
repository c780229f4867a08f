package com.telsavio.api.model.productlist

import kotlinx.serialization.Serializable

/** Filters and sort options built from an Algolia facet answer (Utils.mapAlgoliaToYourModel). */
@Serializable
data class AlgoSearchFilter(
    var filters: ArrayList<FilleterBaseDatas> = ArrayList(),
    var sorting_options: ArrayList<SortData> = ArrayList(),
    var priceMin: Int = 0,
    var priceMax: Int = 0,
) {
    @Serializable
    data class SortData(
        var name: String? = null,
        var title: String? = null,
        var value: String? = null,
        var type: String? = null,
    )
}
