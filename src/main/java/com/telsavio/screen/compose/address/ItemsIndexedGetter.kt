package com.telsavio.screen.compose.address

import com.telsavio.api.model.address.Addresses

// Content type for each item; every item shares the default (null) type.
class ItemsIndexedGetter(
    private val list: List<Addresses>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        // Indexing still throws for an index outside the list.
        list[index]
        return null
    }

}
