/*
 * Immutable record of one viewed product with its country, store and sub-store, timestamp held as
 * a String.
 */
package com.telsavio.db.entity

data class RecentViewedProductEntity(
    val recentId: Long,
    val productName: String,
    val productSku: String,
    val productImage: String,
    val countryName: String,
    val storeName: String,
    val subStore: String,
    val timeStamp: String
)
