/*
 * Mutable paging state for the product list; defaults start at page one.
 */
package com.telsavio.screen.productlist

data class PaginationData(
    var pageNo: Int = 1,
    var scrap_store: Int = 0,
    var oneSearchPageNo: Int = 0,
    var onSearchTotalPage: Int = 0,
    var isScroll: Boolean = false,
    var scrape_data: Boolean = false
)
