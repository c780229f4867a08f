/*
 * Holds one message as two nullable strings, eng and arb.
 */
package com.app.mazade.ubuy.data.productdetailnew

data class NonPrimeShippingMessage(
    var eng: String?,
    var arb: String?
)
