package com.telsavio.screen.productlist

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * Controls FAB visibility based on vertical scroll position of the RecyclerView.
 * Shows button when user scrolls beyond 1500px, hides otherwise.
 */
internal class ScrollFabVisibilityListener(
    private val button: FloatingActionButton
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
        // This uses the absolute offset rather than dy, so the direction of the last scroll does
        // not matter. Below 1500 px the button is hidden.
        if (rv.computeVerticalScrollOffset() < 1500) button.hide() else button.show()
    }
}
