/*
 * Shows a filter list in a RecyclerView as a flattened tree. Each FilterData row carries a level,
 * expanding a row inserts its options right after it in the same list, and collapsing removes the
 * deeper rows that follow it. Each row keeps two flags: isSelected marks it as expanded, and
 * isExpanded marks it as chosen. With filterkey "brand" the rows are checkboxes whose values are
 * kept in Constants.brandNames; with "node_id" they form an indented category tree whose single
 * chosen value is kept in Constants.currencyCode. Changes are reported through FilterCallBacks and
 * redrawn with notifyDataSetChanged.
 */
package com.app.mazade.ubuy.productfilter

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.mazade.ubuy.utils.Constants
import com.telsavio.R

class FilterDynamicDataAdapter(
    itemList: MutableList<FilterData>,
    private val context: Context,
    var filterkey: String,
    var filterCallBack: FilterCallBacks,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This is the caller's list itself, not a copy, so expanding and collapsing rows also changes
     * the list the caller passed in.
     */
    private val items: MutableList<FilterData> = itemList
    /**
     * This flag is shared by every holder of this adapter. bind turns it off while it sets
     * checkBox.isChecked, so the checkbox listener does not treat the bound state as a user
     * change.
     */
    private var listenerEnabled = true

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The level becomes the view type. onCreateViewHolder inflates the same layout for every type,
     * so this only keeps recycled holders in separate pools per level.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].level
    }

    /**
     * Removes the run of rows after position that are deeper than the parent, clears isSelected on
     * each, and marks the parent collapsed. nextPosition never advances, because each removal
     * shifts the next row into it. The stack holds the parent plus any expanded descendants met on
     * the way, and a row no deeper than the top pops it. For example, collapsing at level 0 over
     * levels 0,1,2,1,0 removes the three deeper rows and stops at the second 0.
     */
    fun collapseItem(position: Int) {
        val parent = items[position]
        parent.isSelected = false
        var nextPosition = position + 1

        val parentsStack = ArrayDeque<FilterData>()
        parentsStack.add(parent)

        while (nextPosition < items.size && !parentsStack.isEmpty()) {
            val previousParent = parentsStack.first()
            if (items[nextPosition]
                    .level > previousParent.level
            ) {
                if (items[nextPosition].isSelected) parentsStack.addFirst(items[nextPosition])
                items[nextPosition].isSelected = false
                items.removeAt(nextPosition)
            } else {
                parentsStack.removeFirst()
            }
        }
    }

    /**
     * Expands the row if it is collapsed, then walks the deeper rows that follow. It recursively
     * expands each one that has options and is not yet expanded, so the whole subtree ends up
     * open. Children inserted by a recursive call land after nextPosition and are walked too,
     * because they are deeper than the parent. The walk stops at the first row that is no deeper
     * than the parent.
     */
    fun refreshSelection(position: Int) {
        val parent: FilterData = items[position]
        if (!parent.isSelected) {
            expandItem(position)
        }
        var nextPosition = position + 1
        while (nextPosition < items.size) {
            if (items[nextPosition].level > parent.level) {
                if ((parent.value == Constants.currencyCode) == (position == 0)) {
                    if (items[nextPosition].hasOptions() && !items[nextPosition].isSelected) refreshSelection(nextPosition)
                } else {
                    if (items[nextPosition].hasOptions() && !items[nextPosition].isSelected) refreshSelection(
                        nextPosition
                    )
                }
                nextPosition++
            } else {
                break
            }
        }
    }

    /**
     * Inserts parent.options in order directly after the parent without checking whether they are
     * already shown. toggleExpansion and refreshSelection call it only when isSelected is false.
     */
    fun expandItem(position: Int) {
        var nextPosition = position + 1
        val parent = items[position]
        parent.isSelected = true
        for (child in parent.options) {
            items.add(nextPosition++, child)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only ItemViewHolder.
        val item = items[position]
        (holder as ItemViewHolder).bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.filter_item_layout, parent, false)
        return ItemViewHolder(itemView)
    }

    /**
     * An empty catFilters does nothing. Otherwise every row with options is fully expanded, and
     * then the whole list is redrawn. items.indices is fixed before the loop starts, so rows
     * inserted during the loop shift into later indices instead of extending it.
     */
    fun applyCategoryFilters(catFilters: String) {
        if (catFilters.isNotEmpty()) {
            for (i in items.indices) {
                if (items[i].hasOptions()) {
                    refreshSelection(i)
                }
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Uses isSelected as the current state, flipping the row between expanded and collapsed.
     */
    private fun toggleExpansion(position: Int) {
        if (items[position].isSelected) {
            collapseItem(position)
        } else {
            expandItem(position)
        }
        notifyDataSetChanged()
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.itemName)
        var checkBox: CheckBox = itemView.findViewById(R.id.checkBox)
        var expandIcon: ImageView = itemView.findViewById(R.id.expandCollapseIcon)
        var selectedIcon: ImageView = itemView.findViewById(R.id.selected)

        init {
            expandIcon.setOnClickListener {
                val position = bindingAdapterPosition
                // NO_POSITION means the holder has no current row. Rows without options ignore the
                // icon.
                if (position != RecyclerView.NO_POSITION && items[position].hasOptions()) {
                    toggleExpansion(position)
                }
            }


            itemView.setOnClickListener {
                val position = bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                val model = items[position]

                if (model.isExpanded) {
                    // Clicking the selected item again clears the selection
                    model.isExpanded = false
                    Constants.currencyCode = ""

                } else {

                    // Single choice: the chosen flag is cleared on every shown row before this row
                    // is marked. Its value goes to Constants.currencyCode, which bind compares
                    // against to show the selected icon.
                    for (i in items.indices){
                        items[i].isExpanded = false;
                    }

                    model.isExpanded = true
                    Constants.currencyCode = model.value

                    // Choosing a row also toggles its expansion, so choosing a row that is already
                    // expanded collapses it.
                    toggleExpansion(position)
                }
                filterCallBack.onSelectionChanged(true)


            }

            // Central listener for CheckBox selection changes
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                // Ignore changes made while the item is being bound
                if (listenerEnabled) {
                    val position = bindingAdapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        val model = items[position]
                        model.isExpanded = isChecked // Update the model

                        if (isChecked) {
                            // The contains check keeps brandNames free of duplicates, so remove
                            // takes out the only matching entry.
                            if (!Constants.brandNames.contains(model.value)) {
                                Constants.brandNames.add(model.value)
                            }
                        } else {
                            Constants.brandNames.remove(model.value)
                        }
                        filterCallBack.onSelectionChanged(true)

                    }
                }
            }
        }

        fun bind(item: FilterData) {
            // Disable the checkbox listener while setting the checked state from data
            listenerEnabled = false


            if (filterkey.equals("brand", ignoreCase = true)) {
                nameView.text = Html.fromHtml(item.name)
                nameView.isAllCaps = true
                checkBox.visibility = View.VISIBLE
                expandIcon.visibility = View.GONE
                itemView.isSelected = false
                // A disabled view does not perform clicks from touch, so brand rows change only
                // through the checkbox.
                itemView.isEnabled = false

                // A row whose value matches any stored brand, ignoring case, is marked checked. A
                // row with no match keeps whatever isExpanded value it already had.
                if (Constants.brandNames.isNotEmpty()) {
                    for (i in Constants.brandNames.indices) {
                        if (item.value.equals(Constants.brandNames[i], ignoreCase = true)) {
                            item.isExpanded = true
                        }
                    }
                }
                // Set while listenerEnabled is false, so binding does not add or remove brands.
                checkBox.isChecked = item.isExpanded
            } else if (filterkey.equals("node_id", ignoreCase = true)) {
                nameView.text = Html.fromHtml(item.name)
                checkBox.visibility = View.GONE
                // The left padding is the level times _10sdp, so a level 2 row is indented twice
                // as far as a level 1 row.
                nameView.setPadding(
                    (item.level * context.resources.getDimensionPixelSize(R.dimen._10sdp)),
                    context.resources.getDimensionPixelSize(R.dimen._5sdp),
                    context.resources.getDimensionPixelSize(R.dimen._5sdp),
                    context.resources.getDimensionPixelSize(R.dimen._5sdp)
                )
                if (item.hasOptions()) {
                    // Shows a minus icon when the row is expanded and a plus icon when it is
                    // collapsed.
                    val image =
                        if (item.isSelected) R.drawable.circle_minus_selectore else R.drawable.circle_plus_

                    expandIcon.visibility = View.VISIBLE
                    expandIcon.setImageResource(image)
                } else {
                    expandIcon.visibility = View.GONE
                }

                // The chosen row shows the selected mark instead of the expand icon. Other rows
                // restore the expand icon when they have options, because a recycled view may
                // still carry the earlier state.
                if ((item.value == Constants.currencyCode)) {
                    selectedIcon.visibility = View.VISIBLE
                    expandIcon.visibility = View.GONE
                } else {
                    selectedIcon.visibility = View.GONE
                    expandIcon.visibility = if (item.hasOptions()) View.VISIBLE else View.GONE
                }
            } else {
                // Any other filterkey sets no row content and reports onCategoryChanged(false) on
                // every bind.
                filterCallBack.onCategoryChanged(false)
            }

            listenerEnabled = true // Re-enable listener after data is set
        }


    }

    /**
     * onSelectionChanged is sent with true after each row click and checkbox change.
     * onCategoryChanged is sent with false when bind meets a filterkey other than "brand" or
     * "node_id".
     */
    interface FilterCallBacks {
        fun onCategoryChanged(isSelected: Boolean)
        fun onSelectionChanged(isSelected: Boolean)
    }
}
