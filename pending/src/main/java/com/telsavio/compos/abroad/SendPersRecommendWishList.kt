/*
 * Encodes the raw search bytes as Base64, sends them to apiService.getPersonalizedProducts, and
 * hands each emission to the wish-list collector.
 */
package com.telsavio.compos.abroad

import android.util.Base64

import kotlinx.coroutines.flow.collectLatest

internal suspend fun NewHomeViewModel.sendPersRecommendWishList(scrapDataForOneSearch: ByteArray) {
    apiService.getPersonalizedProducts(
        Base64.encodeToString(
            scrapDataForOneSearch,
            Base64.DEFAULT
        )
    ).collectLatest(persRecommendWishListCollector(this))
}
