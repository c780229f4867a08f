/*
 * Makes every grid position occupy exactly one span, regardless of its content.
 */
package com.telsavio.screen.category

import androidx.recyclerview.widget.GridLayoutManager

class SingleSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int = 1
}
