/*
 * Maps a list index to an item key by passing the index and its category to keyOf. An index
 * outside categories throws.
 */
package com.telsavio.screen.compose.category

import com.telsavio.api.model.category.Categories

class ExpandableCategoryItemKey(
    private val keyOf: (Int, Categories) -> Any,
    private val categories: List<Categories>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        val category = categories[index]
        return keyOf(index, category)
    }
}
