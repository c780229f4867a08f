/*
 * Groups a product's prices; price and list_price are required, the other three nullable.
 */
package com.app.mazade.ubuy.data.productdetailnew

data class AllPrices(
    var price: Price,
    var list_price: Price,
    var save_price:Price?,
    var amazon_price: Double?,
    var amazon_shipping_price: Double?,

)
