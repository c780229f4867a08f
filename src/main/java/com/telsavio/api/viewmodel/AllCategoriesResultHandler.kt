package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.category.AllCategoriesModel

class AllCategoriesResultHandler(private val model: AppViewModel) {
    suspend operator fun invoke(result: ApiResult<AllCategoriesModel>) {
        // Emits the result unchanged to allCategoriesResult, the flow errors also use.
        model.allCategoriesResult.emit(result)
    }
}
