/*
 * Turns a list index into a lazy-list key by passing the index and its item to keySelector;
 * out-of-range indexes throw.
 */
package com.telsavio.screen.compose.wishlist.ui.theme

import com.telsavio.api.model.wishlist.Data

class WishlistKeyProvider(private val keySelector: (Int, Data) -> Any, private val items: List<Data>) : (Int) -> Any {
    override operator fun invoke(index: Int): Any {
        return keyAt(index)
    }

    fun keyAt(index: Int): Any {
        val stableId = keySelector(index, items[index])
        return stableId
    }
}
