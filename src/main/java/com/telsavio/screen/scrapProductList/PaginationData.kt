/*
 * Paging state for the scraped product list, adding a local page counter, offset and last-page
 * flag.
 */
package com.telsavio.screen.scrapProductList

data class PaginationData(
    var pageNo: Int = 1,
    var pageNoLocal: Int = 0,
    var scrap_store: Int = 0,
    var oneSearchPageNo: Int = 0,
    var onSearchTotalPage: Int = 0,
    var isScroll: Boolean = false,
    var scrape_data: Boolean = false,
    var offset: Int = 0,
    var isLastPage: Boolean = false
)
