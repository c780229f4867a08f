/*
 * Holds an optional message in two languages, stored as private strings.
 */
package com.app.mazade.ubuy.data.productdetailnew

data class PrimeShippingMessage(
    private val eng: String?,
    private val arb: String?
)
