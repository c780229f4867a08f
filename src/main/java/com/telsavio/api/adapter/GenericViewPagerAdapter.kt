/*
 * Backs a ViewPager2 with one layout per page, leaves filling each view to the bind lambda, and
 * can auto-advance pages and make them loop endlessly. In loop mode the pager reports
 * Integer.MAX_VALUE pages, and each page index maps back to an item by modulo. Auto-play posts a
 * runnable on a main-thread Handler. The callback registered by attachViewPager pauses auto-play
 * during drags, restarts it on idle or page selection, and tracks currentPosition, so the pager
 * must be attached before auto-play or the loop start jump can reach it.
 */
package com.telsavio.api.adapter

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

class GenericViewPagerAdapter<T>(
     var items: List<T>,
     val layoutId: Int,
     val bind: (view: View, item: T, position: Int) -> Unit
) : RecyclerView.Adapter<GenericViewPagerAdapter.ViewPagerViewHolder>() {

    private var viewPager: ViewPager2? = null
    private var handler: Handler? = null
    private var autoPlayRunnable: Runnable? = null
    private var autoPlay: Boolean = false
    private var intervalMillis = 3000L
    private var loop: Boolean = false
    /**
     * Last page reported by onPageSelected, used as the base for the next auto-play step.
     */
    private var currentPosition = 0

    private fun startAutoPlay() {
        if (items.isNotEmpty() && viewPager != null) {  // Check validity
            // Clearing first means a restart leaves only one pending tick.
            stopAutoPlay()
            handler = Handler(Looper.getMainLooper())
            autoPlayRunnable = Runnable { scrollToNextPage() }
            handler?.postDelayed(autoPlayRunnable!!, intervalMillis)
        }
    }

    private fun scrollToNextPage() {
        if (!autoPlay || viewPager == null) return  // Early exit if invalid

        // Without loop the index wraps, e.g. with 3 items page 2 goes to (2+1)%3 = 0; with loop
        // the page count is huge, so it just steps forward.
        val nextPosition = if (loop) currentPosition + 1 else (currentPosition + 1) % items.size
        viewPager?.setCurrentItem(nextPosition, true)

        // Re-post the same runnable for the next tick
        if (autoPlay) handler?.postDelayed(autoPlayRunnable!!, intervalMillis)
    }

    private fun stopAutoPlay() {
        autoPlayRunnable?.let { handler?.removeCallbacks(it) }
        handler = null
        autoPlayRunnable = null
    }

    override fun getItemCount(): Int {
        // Integer.MAX_VALUE pages make the pager effectively endless; with no items the count
        // stays 0.
        return if (loop && items.isNotEmpty()) Integer.MAX_VALUE else items.size
    }


    fun attachViewPager(viewPager: ViewPager2) {
        this.viewPager = viewPager

        registerPageChangeCallback()
        if (autoPlay) startAutoPlay()
    }


    fun setAutoPlay(enable: Boolean, interval: Long) {
        // With fewer than two items the call is ignored and the earlier settings stay as they
        // were.
        if (items.size < 2) return

        autoPlay = enable
        intervalMillis = interval

        if (enable) {
            startAutoPlay()
        } else {
            stopAutoPlay()
        }
    }

    fun setLoop(enable: Boolean) {
        if (items.size < 2) return

        val lastLoop = loop
        loop = enable

        if (lastLoop != enable) {
            notifyDataSetChanged()

            if (enable && items.isNotEmpty()) {

                val middle = Integer.MAX_VALUE / 2
                // Jumps to a page near the middle that maps to item 0, so the user can swipe both
                // ways; e.g. with 4 items middle is 1073741823, its remainder is 3, and start is
                // 1073741820.
                val start = middle - (middle % items.size)

                viewPager?.setCurrentItem(start, false)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewPagerViewHolder, position: Int) {
        if (items.isEmpty()) return

        // In loop mode, e.g. with 4 items, page 1073741822 shows item 2; bind receives the item
        // index, not the page index.
        val actualPosition = if (loop) position % items.size else position

        if (actualPosition >= items.size) return

        val item = items[actualPosition]

        bind(holder.view, item, actualPosition)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewPagerViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(layoutId, parent, false)

        return ViewPagerViewHolder(view)
    }

    class ViewPagerViewHolder(val view: View) : RecyclerView.ViewHolder(view)


    private fun restartAutoPlay() {
        if (autoPlay) {
            stopAutoPlay()
            startAutoPlay()
        }
    }

    private fun registerPageChangeCallback() {
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                when (state) {
                    ViewPager2.SCROLL_STATE_DRAGGING -> stopAutoPlay()
                    // Dragging pauses the timer, and once scrolling settles it starts again from a
                    // full interval.
                    ViewPager2.SCROLL_STATE_IDLE -> if (autoPlay) startAutoPlay()
                }
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentPosition = position
                // Resetting the timer gives a newly selected page a full interval on screen.
                if (autoPlay) restartAutoPlay()
            }
        })
    }

}
