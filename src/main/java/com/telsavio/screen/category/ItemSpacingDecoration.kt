/*
 * Gives every item the same margin on all four sides, taken from the _3sdp dimension of the
 * SingleCategoryProductList's context. Adjacent items therefore end up twice that distance apart.
 */
package com.telsavio.screen.category

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.telsavio.R

class ItemSpacingDecoration(private val list: SingleCategoryProductList) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The dimension is looked up on every offset query and truncated to whole pixels.
        val spacing: Int = list.activityContext.resources.getDimension(R.dimen._3sdp).toInt()
        outRect.left = spacing
        outRect.right = spacing
        outRect.top = spacing
        outRect.bottom = spacing
    }
}
