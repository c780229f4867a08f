/*
 * Holds one raw Algolia search response: untyped hits, paging counts, per-facet value counts,
 * optional facet statistics, exhaustiveness flags and the echoed query.
 */
package com.telsavio.api.model.productlist

data class AlgoliaRawResponse(
    var hits: List<Any>,
    var nbHits: Int,
    var page: Int,
    var nbPages: Int,
    var hitsPerPage: Int,
    var facets: Map<String, Map<String, Int>>,
    var facets_stats: Map<String, FacetStats>?,
    var exhaustiveFacetsCount: Boolean,
    var exhaustiveNbHits: Boolean,
    var exhaustiveTypo: Boolean,
    var query: String,
    var params: String,
    var processingTimeMS: Int
)
