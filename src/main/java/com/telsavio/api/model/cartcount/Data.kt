/*
 * Four nullable fields decoded by kotlinx.serialization; each defaults to null, so absent keys
 * decode without error.
 */
package com.telsavio.api.model.cartcount

import kotlinx.serialization.Serializable

@Serializable
data class Data(
    val homepage_referesh: HomepageReferesh? = null,
    val cart_item_count: Long? = null,
    val amazon_store: String? = null,
    val store_flag: String? = null,

    )
