/*
 * A generic RecyclerView adapter that shows items in one layout and, when showFooter is true, one
 * footer row after them in a second layout. Item rows are filled by the caller's bind function,
 * while the footer is inflated but never bound.
 */
package com.telsavio.api.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * items is changed in place, so a list passed in by the caller is cleared and refilled along with
 * it.
 */
class SearchSuggestAdapter<T>(
    private var items: MutableList<T>,
    private val itemLayoutRes: Int,
    private val footerLayoutRes: Int,
    private val bind: (view: View, item: T, position: Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var showFooter = false

    @Synchronized
    fun replaceItems(newItems: List<T>) {
        // Copying first matters when newItems is the same list as items: without it, clear would
        // empty both and addAll would add nothing.
        val safeItems = newItems.toList()
        items.clear()
        items.addAll(safeItems)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size + if (showFooter) 1 else 0
    }

    // View type 1 is the footer row placed after the last item.
    override fun getItemViewType(position: Int): Int {
        return if (showFooter && position == items.size) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutRes = if (viewType == 0) itemLayoutRes else footerLayoutRes
        val view = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)

        return if (viewType == 0) GenericViewHolder(view) else FooterViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is GenericViewHolder -> {
                if (position < items.size) {
                    bind(holder.itemView, items[position], position)
                }
            }
        }
    }

    class GenericViewHolder(view: View) : RecyclerView.ViewHolder(view)
    class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view)
    companion object
}
