/*
 * Adapts a mutable list to a RecyclerView with one layout for all items and an optional footer
 * cell appended after them. Each item view is filled by the bind lambda with the item and its
 * position, while the footer is inflated but never bound. The footer's presence is announced to
 * the list through setFooterVisible, and a positive itemWidth fixes the width of every view
 * created, footer included.
 */
package com.telsavio.api.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class GenericAdapter<T>(
    private var items: MutableList<T>,
    private val itemLayoutRes: Int,
    private val footerLayoutRes: Int,
    private val bind: (view: View, item: T,position: Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var currentPosition = 0
    /** Width of each item view in pixels; 0 keeps the width its layout gives. */
    var itemWidth: Int = 0
    /**
     * When true the footer takes index items.size and getItemCount counts it.
     */
    private var footerVisible: Boolean = false

    companion object

    /**
     * The footer slot is reported as inserted or removed, and only when its visibility changes.
     */
    fun setFooterVisible(visible: Boolean) {
        // Example: with 3 items, showing the footer inserts index 3 and hiding it removes index 3.
        if (footerVisible == visible) return
        footerVisible = visible
        if (visible) notifyItemInserted(items.size) else notifyItemRemoved(items.size)
    }

    /**
     * The returned count leaves out the footer.
     */
    fun refreshAndGetCount(): Int {
        notifyDataSetChanged()
        return items.size
    }

    // Function to remove item
    fun removeItemAt(position: Int) {
        // Positions outside the list are ignored; cells after the removed one are redrawn so bind
        // sees their new positions.
        if (position in items.indices) {
            items.removeAt(position)

            // Notify that the item was removed
            notifyItemRemoved(position)

            // Update items below to adjust their position properly
            notifyItemRangeChanged(position, items.size)
        }
    }

    fun setCurrentPosition(position: Int) {
        currentPosition = position
    }
    override fun getItemViewType(position: Int): Int {
        return if (footerVisible && position == items.size) 1 else 0
    }

    override fun getItemCount(): Int = items.size + if (footerVisible) 1 else 0

    fun replaceItems(newItems: List<T>) {
        // The given list becomes the backing list itself, so later removeItemAt calls change that
        // same list.
        items = newItems as MutableList<T>
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == 0) itemLayoutRes else footerLayoutRes
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        // Applies to footer views as well, using the layout params set by inflating against the
        // parent.
        if (itemWidth > 0) view.layoutParams.width = itemWidth
        return if (viewType == 0) GenericViewHolder(view) else FooterViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Footer holders are left as inflated.
        if (holder is GenericViewHolder && position < items.size) {
            val item = items[position]
            bind(holder.itemView, item,position)
        }
    }

    class GenericViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
