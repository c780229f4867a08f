/*
 * Holds one cart entry as an id, an image URL, a name and a Double price.
 */
package com.telsavio.compos.drawer

data class CartItem(
    val id: String,
    val imageUrl: String,
    val name: String,
    val price: Double
)
