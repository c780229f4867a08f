/*
 * Holds four optional Double price figures from JSON, private to the class.
 */
package com.app.mazade.ubuy.data.productdetailnew

data class Price(
    private val final_price_usd: Double?,
    private val shipping_in_product: Double?,
    private val non_prime_difference: Double?,
    private val final_price: Double?
)
