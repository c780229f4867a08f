package com.telsavio.db.entity

/**
 * Every field is required and non-null; time_stamp is a String, not a number.
 */
data class RecentViewedProductEntity(
    val recent_id: Long,
    val product_name: String,
    val product_sku: String,
    val product_image: String,
    val country_name: String,
    val store_name: String,
    val sub_store: String,
    val time_stamp: String
)
