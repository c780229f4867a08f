/*
 * Forwards a section result, success or error, unchanged to searchResults, the same flow
 * emitProductListSectionError feeds.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.productlist.ProductListSection

internal suspend fun AppViewModel.emitProductListSectionResult(result: ApiResult<ProductListSection>) {
    searchResults.emit(result)
}
