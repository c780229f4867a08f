/*
 * Holds one page of product search results from JSON, with the hit list, hit counts and paging
 * values mapped by their SerializedName keys. Only the hits, hit count, hits per page and the two
 * local totals can be read from outside.
 */
package com.telsavio.api.model.productlist

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Every parameter has a default, so keys missing from the JSON leave an empty list or null.
 * kotlinx serialization ignores SerializedName and would match the property names instead.
 */
@Serializable
data class AlgoSearchData(
    @SerializedName("hits") var algoSearchProducts: ArrayList<AlgoSearchProducts> = ArrayList(),
    @SerializedName("nbHits") var nbHits: Int? = null,
    @SerializedName("page") private var page: Int? = null,
    @SerializedName("nbPages") private var nbPages: Int? = null,
    @SerializedName("hitsPerPage") var hitsPerPage: Int? = null,
    @SerializedName("exhaustiveNbHits") private var exhaustiveNbHits: Boolean? = null,
    @SerializedName("exhaustiveTypo") private var exhaustiveTypo: Boolean? = null,
    @SerializedName("exhaustive") private var exhaustive: Exhaustive? = Exhaustive(),
    @SerializedName("query") private var query: String? = null,
    @SerializedName("params") private var params: String? = null,
    @SerializedName("processingTimeMS") private var processingTimeMS: Int? = null,
    @SerializedName("processingTimingsMS")
    private var processingTimingsMS: ProcessingTimingsMS? = ProcessingTimingsMS(),

    var total_products:Int=0,
    var totalnumber_perpage:Int=10


)
