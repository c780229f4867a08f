/*
 * Holds prime and non-prime shipping days and messages, and only the prime days value is numeric.
 */
package com.app.mazade.ubuy.data.productdetailnew

data class Setting(
    private var prime_shipping_days: Int,
    private var prime_shipping_message: PrimeShippingMessage,
    private var nonprime_shipping_days: String?,
    private var nonprime_shipping_message: NonPrimeShippingMessage
)
