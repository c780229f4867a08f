/*
 * Holds mutable search criteria, a JSON array and spinner state, each defaulting so no-argument
 * construction works.
 */
package com.telsavio.screen.scrapProductList

import org.json.JSONArray

data class SearchData(
    var store: String? = null,
    var brand: String? = null,
    var searchText: String? = null,
    var categoryID: String? = null,
    var SEARCH_VENDORS: String? = null,
    var searchKey: String? = null,
    var searchKeyLocal: String? = null,
    var arrayTest: JSONArray = JSONArray(),
    var isSpinnerSelected: Boolean = false,
    var spinnerSelectedPos: Int = -1
)
