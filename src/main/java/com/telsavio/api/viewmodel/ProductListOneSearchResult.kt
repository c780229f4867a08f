package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.productlist.ProductListData

/**
 * Passes the result on unchanged, success or error, to productListFlow.
 */
internal suspend fun AppViewModel.emitProductListOneSearchResult(result: ApiResult<ProductListData>) {
    productListFlow.emit(result)
}
