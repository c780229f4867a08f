/*
 * Bundles the inputs for one Algolia search: query, account and index settings, optional currency,
 * date, filter and formatting strings, page number and a per-facet value cap.
 */
package com.telsavio.api.model.productlist

data class AlgoliaSearchRequest(
    var query: String,
    var algoliaApi: String,
    var algoliaSecret: String,
    var algoliaIndex: String,
    var algoliaCurrency: String?,
    var algoliaCurrencyIndex: String?,
    var currentDate: String?,
    var currencyFormat: String?,
    var currencyRate: String?,
    var freeShippingImage: String?,
    var algoliaFilter: String?,
    var pageNumber: Int,
    var maxValuesPerFacet: Int
)
