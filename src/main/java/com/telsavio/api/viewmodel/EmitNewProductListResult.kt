package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.category.ProductListDataNew

/**
 * Product-list results go to newProductListResult, so its collectors receive them.
 */
internal suspend fun AppViewModel.emitNewProductListResult(result: ApiResult<ProductListDataNew>) {
    newProductListResult.emit(result)
}
