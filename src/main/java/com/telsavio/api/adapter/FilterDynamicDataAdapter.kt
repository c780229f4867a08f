/*
 * Shows a tree of filter options as a flat RecyclerView list: expanding a row inserts its options
 * right after it, and collapsing removes every deeper row below it. items holds the visible rows
 * and is changed in place by expandItem, collapseItem and applyFilter, and toggleItem or
 * applySelectedFilters then redraws the list. ItemViewHolder binds rows in one of two modes chosen
 * by filterKey. In "brand" mode, checkbox rows sync Constants.savedItems. In "node_id" mode, rows
 * are indented by level and a tap picks one value into Constants.currencyCode.
 */
package com.telsavio.api.adapter

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.mazade.ubuy.utils.Constants
import com.telsavio.R
import com.telsavio.api.model.productlist.AmazonFillterOption
import kotlin.collections.ArrayDeque

/**
 * filterKey picks the bind mode, and filterCallBacks hears every selection change made in the
 * holders.
 */
class FilterDynamicDataAdapter(
    private var items: MutableList<AmazonFillterOption>,
    private val context: Context,
    var filterKey: String,
    var filterCallBacks: FilterCallBacks,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Shared by every holder rather than kept per row; bind clears it on entry and sets it back on
     * exit.
     */
    private var checkEnabled = true
    override fun getItemCount(): Int = items.size

    /**
     * Returns the nesting depth as the view type, but onCreateViewHolder ignores viewType, so
     * every level inflates the same layout.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].level
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder comes from onCreateViewHolder, so the cast to ItemViewHolder holds.
        val item = items[position]
        (holder as ItemViewHolder).bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.filter_item_layout, parent, false)
        return ItemViewHolder(view)
    }

    // Function to collapse the item
    private fun collapseItem(position: Int) {
        // Removes each row after position that is deeper than the item, stopping at the first row
        // at or above its level, and clears isExpanded on each removed row so a later expand shows
        // one level.
        val item = items[position]
        item.isExpanded = false

        var allItems = position + 1

        // Use a stack to handle nested collapsing
        val stack = ArrayDeque<AmazonFillterOption>()
        stack.add(item)

        // allItems never advances, because each removal shifts the next row into the same index.
        // Example with rows A0 (expanded), B1 (expanded), C2, D1, E0, collapsing A: B is pushed
        // and removed, then C is removed. D is not deeper than B, so B pops; D is deeper than A
        // and is removed. E pops A, which leaves A, E.
        while (allItems < items.size && stack.isNotEmpty()) {
            val top = stack.first()
            if (items[allItems].level > top.level) {
                if (items[allItems].isExpanded) {
                    stack.addFirst(items[allItems])
                }
                items[allItems].isExpanded = false
                items.removeAt(allItems)
            } else {
                stack.removeFirst()
            }
        }
    }

    /**
     * Expands every row with options, recursing into children, then redraws once; an empty
     * catFilters changes nothing. totalItems is read before expansion, so rows pushed past that
     * count are reached only through the recursion.
     */
    fun applySelectedFilters(catFilters: String) {
        if (catFilters.isNotEmpty()) {
            val totalItems = items.size
            for (i in 0 until totalItems) {
                if (!items[i].options.isNullOrEmpty()) {
                    applyFilter(i)
                }
            }

            notifyDataSetChanged()
        }
    }

    /**
     * Expands the row if needed, then walks the deeper rows below it and recurses into each one
     * that has options and is not yet expanded.
     */
    private fun applyFilter(position: Int) {
        val selectedItem = items[position]
        if (!selectedItem.isExpanded) {
            expandItem(position)
        }
        var allItems = position + 1
        while (allItems < items.size && items[allItems].level > selectedItem.level) {
            if (selectedItem.value.orEmpty()
                    .startsWith(Constants.currencyCode) != (position == 0)
            ) {
                if (!items[allItems].options.isNullOrEmpty() && !items[allItems].isExpanded) {
                    applyFilter(allItems)
                }
            } else {
                if (!items[allItems].options.isNullOrEmpty() && !items[allItems].isExpanded) {
                    applyFilter(allItems)
                }
            }
            allItems++
        }
    }

    // Function to expand the item
    private fun expandItem(position: Int) {
        // Inserts the same option objects in order, so their selected and isExpanded flags carry
        // over between expand and collapse; null options inserts nothing but still marks the row
        // expanded.
        val item = items[position]
        item.isExpanded = true
        val subItems = item.options ?: emptyList()
        var insertPosition = position + 1
        for (subItem in subItems) {
            items.add(insertPosition++, subItem)
        }
    }

    // Toggle item expand/collapse
    private fun toggleItem(position: Int) {
        val item = items[position]
        if (item.isExpanded) {
            collapseItem(position)
        } else {
            expandItem(position)
        }
        // Full redraw, since rows were inserted or removed without range notifications.
        notifyDataSetChanged()
    }

    /**
     * Clears selected at every depth below the given list; a null list ends the recursion.
     */
    private fun clearSelected(options: List<AmazonFillterOption>?) {
        options?.forEach {
            it.selected = false
            clearSelected(it.options)
        }
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameView: TextView = itemView.findViewById(R.id.itemName)
        private var checkBox: CheckBox = itemView.findViewById(R.id.checkBox)
        private var expandIcon: ImageView = itemView.findViewById(R.id.expandCollapseIcon)
        private var selectedIcon: ImageView = itemView.findViewById(R.id.selected)

        init {
            // Set once per holder; each handler looks up its row through bindingAdapterPosition at
            // event time, because the holder is reused for other rows.
            expandIcon.setOnClickListener { onExpandClick(this, this@FilterDynamicDataAdapter, it) }
            itemView.setOnClickListener { onItemClick(this, this@FilterDynamicDataAdapter, it) }
            checkBox.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
                onCheckedChange(
                    this@FilterDynamicDataAdapter, this, isChecked
                )
            }
        }

        private fun onExpandClick(
            holder: ItemViewHolder,
            adapter: FilterDynamicDataAdapter,
            view: View
        ) {
            val position = holder.bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return
            val item = adapter.items[position]
            // A row without options has nothing to show, so its icon tap does nothing.
            if (!item.options.isNullOrEmpty()) {
                adapter.toggleItem(position)
            }
        }

        private fun onItemClick(holder: ItemViewHolder, adapter: FilterDynamicDataAdapter, view: View) {
            val position = holder.bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return
            val item = adapter.items[position]
            // Tapping the selected row clears the single choice. Tapping another row clears
            // selected on all rows and their nested options, then selects the tapped row and
            // toggles it.
            if (item.selected) {
                item.selected = false
                Constants.currencyCode = ""

            } else {
                for (option in adapter.items) {
                    option.selected = false
                    adapter.clearSelected(option.options)
                }
                item.selected = true
                Constants.currencyCode = item.value.orEmpty()
                // toggleItem redraws the list; the deselect branch calls no notify method itself.
                adapter.toggleItem(position)
            }
            adapter.filterCallBacks.onFilterUpdated(true)

        }

        private fun onCheckedChange(
            adapter: FilterDynamicDataAdapter,
            holder: ItemViewHolder,
            isChecked: Boolean
        ) {
            // False while bind runs, so setting checkBox.isChecked there does not change
            // Constants.savedItems or fire callbacks.
            if (adapter.checkEnabled) {
                val position = holder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val item = adapter.items[position]
                    item.selected = isChecked
                    if (isChecked) {
                        // Keeps Constants.savedItems free of duplicates.
                        if (!Constants.savedItems.contains(item.value.orEmpty())) {
                            Constants.savedItems.add(item.value.orEmpty())
                        }
                    } else {
                        // remove drops only the first match, and the add branch keeps at most one
                        // copy.
                        Constants.savedItems.remove(item.value.orEmpty())
                    }
                    adapter.filterCallBacks.onFilterUpdated(true)
                }
            }
        }

        fun bind(item: AmazonFillterOption) {
            val adapter = this@FilterDynamicDataAdapter
            adapter.checkEnabled = false

            when {
                // filterKey is compared ignoring case.
                adapter.filterKey.equals("brand", ignoreCase = true) -> {
                    nameView.text = Html.fromHtml(item.name)
                    nameView.isAllCaps = true
                    checkBox.visibility = View.VISIBLE
                    expandIcon.visibility = View.GONE
                    itemView.isSelected = false
                    // A disabled view performs no clicks, so only the checkbox changes selection
                    // here.
                    itemView.isEnabled = false

                    // Matching ignores case and only ever sets selected, never clears it; a saved
                    // "ABC" marks a row whose value is "abc".
                    if (Constants.savedItems.isNotEmpty()) {
                        for (i in 0..<Constants.savedItems.size) {
                            if (item.value.orEmpty().equals(Constants.savedItems[i], ignoreCase = true)) {
                                item.selected = true
                            }
                        }
                    }
                    checkBox.isChecked = item.selected
                }

                adapter.filterKey.equals("node_id", ignoreCase = true) -> {
                    nameView.text = Html.fromHtml(item.name)
                    checkBox.visibility = View.GONE
                    itemView.isEnabled = true
                    // Indents by level, so a level 2 row gets twice the _10sdp size as left
                    // padding.
                    nameView.setPadding(
                        /* left = */item.level * adapter.context.resources.getDimensionPixelSize(
                            R.dimen._10sdp
                        ),
                        /* top = */adapter.context.resources.getDimensionPixelSize(R.dimen._5sdp),
                        /* right = */adapter.context.resources.getDimensionPixelSize(R.dimen._5sdp),
                        /* bottom = */adapter.context.resources.getDimensionPixelSize(R.dimen._5sdp)
                    )

                    if (!item.options.isNullOrEmpty()) {
                        val icon =
                            if (item.isExpanded) R.drawable.circle_minus_selectore else R.drawable.circle_plus_
                        expandIcon.visibility = View.VISIBLE
                        expandIcon.setImageResource(icon)
                    } else {
                        expandIcon.visibility = View.GONE
                    }

                    // The chosen row shows the selected mark in place of expandIcon; a row without
                    // options shows neither.
                    if (Constants.currencyCode.isNotEmpty() && item.value.orEmpty().startsWith(Constants.currencyCode)) {
                        // Prefix match: with currencyCode "12", rows valued "12" and "123" both
                        // show the mark.
                        selectedIcon.visibility = View.VISIBLE
                        expandIcon.visibility = View.GONE
                    } else {
                        selectedIcon.visibility = View.GONE
                        expandIcon.visibility = if (!item.options.isNullOrEmpty()) View.VISIBLE else View.GONE
                    }
                }

                else -> {
                    // Leaves the row's views as last bound and reports false for any other
                    // filterKey.
                    adapter.filterCallBacks.onFilterStateChanged(false)
                }
            }

            // Lets user taps on the checkbox update selection again.
            adapter.checkEnabled = true
        }
    }

    fun updateData(
        newList: List<AmazonFillterOption>,
        newFilterKey: String
    ) {
        // Rows keep any isExpanded and selected flags already set on these same objects.
        items = newList.toMutableList() // Create a new mutable list
        filterKey = newFilterKey
        notifyDataSetChanged()
    }

    /**
     * onFilterUpdated(true) follows every item tap and every user checkbox change, and
     * onFilterStateChanged(false) follows a bind under an unknown filterKey.
     */
    interface FilterCallBacks {
        fun onFilterUpdated(value: Boolean)
        fun onFilterStateChanged(value: Boolean)
    }
}
