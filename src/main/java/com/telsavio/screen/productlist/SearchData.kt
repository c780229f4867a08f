/*
 * Mutable search settings for the product list, with texts and ids null or empty by default.
 */
package com.telsavio.screen.productlist

import org.json.JSONArray

data class SearchData(
    var store: String? = null,
    var shortingOption: String = "",
    var searchText: String? = null,
    var categoryID: String? = null,
    var SEARCH_VENDORS: String? = null,
    var searchKey: String? = null,
    var searchKeyLocal: String? = null,
    var arrayTest: JSONArray = JSONArray(),
    var isSpinnerSelected: Boolean = false,
    var spinnerSelectedPos: Int = -1

)
