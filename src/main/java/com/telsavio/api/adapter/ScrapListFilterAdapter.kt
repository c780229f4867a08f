/*
 * Shows a row of filter chips, plus a trailing Clear All chip that exists only while some filter
 * value is held in the global Constants fields. Each key maps to one field: brand to savedItems,
 * price to countryCode, custom_db_filters to categoryList and node_id to orderList. A chip is
 * styled active when its field is non-empty. Taps toggle a single selectedPosition and report it
 * to a listener, and FilterCallBacks can defer them until loading ends. Because the item count
 * reads global state, changes to that state are followed by full refreshes.
 */
package com.telsavio.api.adapter

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.widget.AbextView
import com.telsavio.R
import com.telsavio.api.model.productlist.Filters

class ScrapListFilterAdapter(private val context: Context, productList: ArrayList<Filters>, filterCallBack: FilterCallBacks) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var callbacks: FilterCallBacks = filterCallBack
    private var filters: ArrayList<Filters> = productList
    private var inflater: LayoutInflater? = null
    private var onFilterSelected: ((position: Int, Filters: Filters?) -> Unit)? = null
    /**
     * -1 means no chip is selected; any other value is the adapter position of the one selected
     * chip.
     */
    private var selectedPosition = -1
    companion object
    /**
     * The host reports whether a load is running and, through runWhenReady, takes actions to run
     * once ready; onFilterStateChanged is called by postFilterUpdate and resetFilters.
     */
    interface FilterCallBacks {
        fun onFilterStateChanged(isFilterApplied: Boolean, isClearFilter: Boolean, checkBoxClearFilter: Boolean)
        fun isLoading(): Boolean
        fun runWhenReady(action: () -> Unit)
    }


    /**
     * Replaces the stored values for one key with the given list; price keeps only the first
     * value, or an empty string for an empty list, and an unknown key changes nothing.
     */
    fun postFilterUpdate(filterKey: String, values: List<String>) {
        // The work is posted to the main looper, so the global state and the adapter notification
        // change on the UI thread even when the caller is on another thread.
        Handler(Looper.getMainLooper()).post {
            when (filterKey) {
                "brand" -> {
                    Constants.savedItems.clear()
                    Constants.savedItems.addAll(values)
                }
                "price" -> Constants.countryCode = values.firstOrNull() ?: ""
                "custom_db_filters" -> {
                    Constants.categoryList.clear()
                    Constants.categoryList.addAll(values)
                }
                "node_id" -> {
                    Constants.orderList.clear()
                    Constants.orderList.addAll(values)
                }
            }
            // isEmpty tells the host whether this key now holds no value; an unknown key counts as
            // empty.
            val isEmpty = when (filterKey) {
                "brand" -> Constants.savedItems.isEmpty()
                "price" -> Constants.countryCode.isEmpty()
                "custom_db_filters" -> Constants.categoryList.isEmpty()
                "node_id" -> Constants.orderList.isEmpty()
                else -> true
            }
            callbacks.onFilterStateChanged(true, isEmpty, false)
            // The item count depends on the global filters, so the Clear All row may appear or
            // vanish. That calls for a full refresh rather than a per-item change. It runs straight
            // after the callback.
            notifyDataSetChanged()
        }
    }
    /**
     * Toggles the selection: with chip 2 selected, tapping 2 gives -1 and tapping 3 gives 3, and
     * both 2 and 3 are refreshed.
     */
    fun selectItem(position: Int, Filters: Filters) {
        val oldPosition = selectedPosition
        selectedPosition = if (position == selectedPosition) -1 else position

        // Positions beyond the filter list are skipped, which keeps the Clear All row out of these
        // per-item updates.
        if (oldPosition != -1 && oldPosition < filters.size) {
            notifyItemChanged(oldPosition)
        }
        if (selectedPosition != -1 && selectedPosition < filters.size) {
            notifyItemChanged(selectedPosition)
        }

        // The listener gets the new position, which is -1 after a deselect, together with the
        // tapped filter.
        onFilterSelected?.invoke(selectedPosition, Filters)
    }

    /**
     * Active state comes from the global filter values, not from selectedPosition, so a chip can
     * look active without being the selected one.
     */
    fun isFilterActive(filter: Filters): Boolean {
        return when (filter.key) {
            "price" -> Constants.countryCode.isNotEmpty()
            "node_id" -> Constants.orderList.isNotEmpty()
            "custom_db_filters" -> Constants.categoryList.isNotEmpty()
            "brand" -> Constants.savedItems.isNotEmpty()
            else -> false
        }
    }

    /**
     * storeName counts here although no chip key maps to it, so Clear All can appear while every
     * chip looks inactive.
     */
    private fun hasActiveFilters(): Boolean {
        return Constants.savedItems.isNotEmpty() || Constants.orderList.isNotEmpty() ||
                Constants.categoryList.isNotEmpty() || Constants.countryCode.isNotEmpty() || Constants.categoryList.isNotEmpty() || Constants.storeName.isNotEmpty()
    }

    /**
     * With a key, only the first chip with that key redraws, and an unknown key does nothing;
     * without a key the whole list, Clear All row included, is rebuilt.
     */
    fun refreshItem(key: String? = null) {
        if (key != null) {
            // Only update the specific filter item if a key is provided
            val index = filters.indexOfFirst { it.key == key }
            if (index != -1) notifyItemChanged(index)
        } else {
            notifyDataSetChanged()
        }
    }

    private fun applyItemStyle(itemView: View, isActive: Boolean) {
        itemView.setBackgroundResource(R.drawable.new_filter_view_bg)
        // Active state is shown through the view's selected state on the shared background
        // drawable; the padding is in pixels, not dp.
        itemView.isSelected = isActive
        itemView.setPadding(10, 10, 10, 10)
    }

    fun onFilterClick(position: Int, filter: Filters, view: View) {
        // While loading, a tap on a different chip is queued through runWhenReady; a tap on the
        // selected chip runs at once and deselects it.
        if (callbacks.isLoading() && selectedPosition != position) {
            // Hand the selection to the callbacks while loading
            callbacks.runWhenReady {
                selectItem(position, filter)
            }
            return
        }
        selectItem(position, filter)
    }

    private fun onClearAllClick(view: View) {
        // Clear All is always deferred while loading, whatever the selection.
        if (callbacks.isLoading()) {
            callbacks.runWhenReady {
                resetFilters()
            }
            return
        }
        resetFilters()
    }

    /**
     * Clears every global filter value, storeName included, and the selection; hasActiveFilters is
     * then false, so the full refresh drops the Clear All row.
     */
    private fun resetFilters() {
        Constants.savedItems.clear()
        Constants.orderList.clear()
        Constants.categoryList.clear()
        Constants.countryCode = ""
        Constants.storeName = ""
        selectedPosition = -1
        callbacks.onFilterStateChanged(true,true,true)
        refreshItem()
    }


    override fun getItemCount(): Int {
        // For example, four filters with any value set give five items, the fifth being Clear All
        // at position 4.
        return if (hasActiveFilters()) filters.size + 1 else filters.size
    }

    override fun getItemViewType(position: Int): Int {
        // Type 1 is the Clear All row and appears only at the position just past the last filter;
        // every other position is a filter chip of type 0.
        return if (hasActiveFilters() && position == filters.size) 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                holder as ProductViewHolder
                if (filters.isNotEmpty()) {
                    val filter = filters[position]
                    holder.titleView.text = filter.name
                    holder.itemView.tag = filter
                    val isActive = isFilterActive(filter)
                    applyItemStyle(holder.itemView, isActive)
                    holder.itemView.setOnClickListener {
                        onFilterClick(position, filter, it)
                    }
                }
            }
            else -> {
                holder as ClearAllViewHolder
                holder.itemView.setOnClickListener {
                    onClearAllClick(it)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> {
                val view = inflater!!.inflate(R.layout.new_filter_item, parent, false)
                ProductViewHolder(view)
            }
            else -> {
                // Programmatically create "Clear All" item
                val context = parent.context
                // The Clear All chip is built in code: a horizontal container with padding from
                // dimension resources, the shared filter background and a wrap-content size.
                val container = LinearLayout(context).apply {
                    orientation = LinearLayout.HORIZONTAL
                    setPadding(
                        context.resources.getDimensionPixelSize(R.dimen._11sdp),
                        context.resources.getDimensionPixelSize(R.dimen._4sdp),
                        context.resources.getDimensionPixelSize(R.dimen._11sdp),
                        context.resources.getDimensionPixelSize(R.dimen._4sdp)
                    )
                    background = ContextCompat.getDrawable(context, R.drawable.new_filter_view_bg)
                    layoutParams = RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    isClickable = true
                    isFocusable = true
                    gravity = Gravity.CENTER_VERTICAL
                }

                val title = AbextView(context).apply {
                    text = context.getString(R.string.clear_all)
                    setTextColor(ContextCompat.getColor(context,R.color.black))
                    // getDimension already returns pixels, so the size is applied in
                    // COMPLEX_UNIT_PX to avoid scaling it a second time.
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen._11sdp))
                    typeface = ResourcesCompat.getFont(context, R.font.spacegrotesk_medium)
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    gravity = Gravity.CENTER_VERTICAL
                }

                val icon = AppCompatImageView(context).apply {
                    setImageResource(R.drawable.freshchat_ic_cancel)
                    setColorFilter(ContextCompat.getColor(context,R.color.red))
                    layoutParams = LinearLayout.LayoutParams(
                        context.resources.getDimensionPixelSize(R.dimen._10sdp),
                        context.resources.getDimensionPixelSize(R.dimen._10sdp)
                    ).apply {
                        marginStart = context.resources.getDimensionPixelSize(R.dimen._4sdp)
                        gravity = Gravity.CENTER_VERTICAL
                    }
                }

                container.addView(title)
                container.addView(icon)

                ClearAllViewHolder(container)
            }
        }
    }

    inner class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: AbextView = itemView.findViewById(R.id.txtTitle)
    }

    inner class ClearAllViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Only one listener is kept; setting a new one replaces the previous one.
     */
    fun setOnFilterSelectedListener(listener: (position: Int, Filters: Filters?) -> Unit) {
        onFilterSelected = listener
    }

}
