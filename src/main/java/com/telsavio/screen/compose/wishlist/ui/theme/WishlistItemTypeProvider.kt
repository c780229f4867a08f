/*
 * Maps a wishlist index to a content type: itemTypeAt reads the item, which throws out of range,
 * then returns null.
 */
package com.telsavio.screen.compose.wishlist.ui.theme

import com.telsavio.api.model.wishlist.Data

class WishlistItemTypeProvider(private val items: List<Data>) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? {
        return itemTypeAt(index)
    }

    fun itemTypeAt(index: Int): Any? {
        val type = items[index]
        return null
    }
}
