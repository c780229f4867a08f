/*
 * Shows the floating action button only once the list's vertical scroll offset reaches 1500, and
 * hides it below that. The check runs on every scroll event.
 */
package com.telsavio.screen.scrapProductList

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton

internal class FabScrollListener(private val button: FloatingActionButton) :
    RecyclerView.OnScrollListener() {
    override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {

        val verticalOffset = rv.computeVerticalScrollOffset() // total scrolled distance

        if (verticalOffset < 1500) {
            button.hide()

        } else {
            button.show()
        }

    }
}
