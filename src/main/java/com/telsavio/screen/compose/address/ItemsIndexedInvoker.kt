package com.telsavio.screen.compose.address

import com.telsavio.api.model.address.Addresses

// Builds the item key from the index and the address at that index.
class ItemsIndexedInvoker(
    private val key: (Int, Addresses) -> Any,
    private val list: List<Addresses>
) : (Int) -> Any {

    override fun invoke(index: Int): Any {
        // Throws if the index is outside the list bounds.
        return key(index, list[index])
    }

}
