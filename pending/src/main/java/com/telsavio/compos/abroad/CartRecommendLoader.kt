/*
 * Base64-encodes the given bytes, requests personalized products with that string and hands each
 * emitted result to a new CartRecommendCollector.
 */
package com.telsavio.compos.abroad

import android.util.Base64
import kotlinx.coroutines.flow.collectLatest

class CartRecommendLoader(
    private val viewModel: NewHomeViewModel,
    private val scrapDataForOneSearch: ByteArray
) {
    suspend fun load() {
        viewModel.apiService.getPersonalizedProducts(
            Base64.encodeToString(scrapDataForOneSearch, Base64.DEFAULT)
        ).collectLatest { result ->
            CartRecommendCollector(viewModel).invoke(result)
        }
    }
}
