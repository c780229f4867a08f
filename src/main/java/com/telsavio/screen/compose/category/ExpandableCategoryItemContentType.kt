/*
 * Content-type lookup, by list index, for the category items.
 */
package com.telsavio.screen.compose.category

import com.telsavio.api.model.category.Categories

class ExpandableCategoryItemContentType(
    private val categories: List<Categories>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Reading the element makes an index outside categories throw instead of returning null.
        categories[index]
        // Category items carry no content type.
        return null
    }
}
