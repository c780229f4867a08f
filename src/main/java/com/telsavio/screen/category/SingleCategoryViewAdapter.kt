/*
 * Adapter for a list of category cards, each showing a Glide-loaded image, a name and a nested
 * child list that opens under the card. Tapping a row selects it. Tapping the selected row again
 * opens or closes it. Tapping a different row closes the old one, marks the new one as loading
 * through `expand` and asks `callbacks` for children with the action "childItem". The host then
 * hands the children to `setChildItems`, which stores them, clears the loading mark and rebinds so
 * the list appears. State is shared across `selectedPosition`, `selectedExpanded`, each category's
 * `isExpanded` and `expandedPositions`, and every change ends in `notifyItemChanged`.
 */
package com.telsavio.screen.category

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.mazade.ubuy.categoriesnew.adapter.ChildCategoryAdapter
import com.app.mazade.ubuy.dotsloader.loaders.TashieLoader
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.divider.MaterialDividerItemDecoration
import com.telsavio.R
import com.telsavio.api.model.category.Categories
import com.telsavio.api.model.category.Data

/**
 * `selectedPosition` defaults to `RecyclerView.NO_POSITION`, which is -1, and the code later
 * checks for the literal -1 to mean "nothing selected". `selectedExpanded` tracks only whether the
 * selected row is open.
 */
class SingleCategoryViewAdapter(
    val categories: MutableList<Categories>,
    private val context: Context,
    private val callbacks: CategoryItemCallbacks,
    private var selectedPosition: Int = RecyclerView.NO_POSITION,
    private var selectedExpanded: Boolean = false
) : RecyclerView.Adapter<SingleCategoryViewAdapter.CategoryViewHolder>() {

    interface CategoryItemCallbacks {
        /**
         * `action` is "childItem" when a row needs its children loaded and "moreitem" when a
         * category with a `webUrl` is tapped. The whole list is passed so the host can read the
         * category at `position`.
         */
        fun onCategoryAction(viewId: Int, position: Int, view: View, action: String, categories: List<Categories>)
    }

    // Positions whose child items are being loaded; these show the loader instead of the child list.
    private val expandedPositions = mutableSetOf<Int>()


    class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardLayout: LinearLayout = itemView.findViewById(R.id.card_layout)
        val categoryImage: ImageView = itemView.findViewById(R.id.category_image)
        val categoryNameLayout: RelativeLayout = itemView.findViewById(R.id.category_name_layout)
        val categoryName: TextView = itemView.findViewById(R.id.category_name)
        val childRecycler: RecyclerView = itemView.findViewById(R.id.category_child_recycler)
        val expandIcon: ImageView = itemView.findViewById(R.id.expand_icon)
        val loadMoreLoader: TashieLoader = itemView.findViewById(R.id.loadMoreHome)
    }

    /**
     * Marks a row as loading and rebinds it, so it shows the loader and hides its child list.
     */
    fun expand(position: Int) {
        expandedPositions.add(position)
        notifyItemChanged(position)
    }

    /**
     * Clears the loading mark and rebinds the row. Removing a position that is not in the set does
     * nothing.
     */
    fun collapse(position: Int) {
        expandedPositions.remove(position)
        notifyItemChanged(position)
    }

    override fun getItemCount(): Int = categories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.single_category_item_view, parent, false)
        return CategoryViewHolder(view)
    }
    /**
     * Handles children arriving for a row: it becomes the selected, open row and any other
     * previously selected row is closed. Positions at or beyond `categories.size` are ignored. For
     * example, with row 2 selected, children for row 5 open row 5 and close row 2. `callback` runs
     * only after both rows have been notified.
     */
    fun setChildItems(position: Int, childItems: Data,callback: (() -> Unit)?) {
        if (position < categories.size) {
            val prevSelected = selectedPosition
            selectedPosition = position
            categories[position].data = childItems
            categories[position].isExpanded = true
            selectedExpanded = true
            // This is `collapse` rather than a close: it removes the loading mark so the bind
            // shows the new children, while `isExpanded` stays true.
            collapse(position)
            if (prevSelected != -1 && prevSelected != position) {
                categories[prevSelected].isExpanded = false
                collapse(prevSelected)
                notifyItemChanged(prevSelected)
            }
            notifyItemChanged(position)
            callback?.invoke()
        }
    }
    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = categories[position]
        holder.categoryName.text = category.name
        // `context` must be an Activity, because any other Context fails this cast.
        Glide.with(context as Activity)
            .load(category.image)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.no_media_banner)
            .error(R.drawable.no_media_banner)
            .into(holder.categoryImage)

        // View holders are reused, so old dividers are removed first. Otherwise each bind would
        // add one more divider decoration.
        clearItemDecorations(holder.childRecycler)

        // The child list must already have a `LinearLayoutManager` when it is bound. A null or
        // different manager throws on this cast.
        val materialDividerItemDecoration = MaterialDividerItemDecoration(
            holder.childRecycler.context,
            (holder.childRecycler.layoutManager as LinearLayoutManager).orientation
        ).apply {
            dividerColor = ContextCompat.getColor(holder.childRecycler.context, R.color.gray_c3)
            // Converts 1dp to pixels and truncates the result, so a density of 2.0 gives a 2px
            // line.
            dividerThickness = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                1f,
                holder.childRecycler.context.resources.displayMetrics
            ).toInt()
            dividerInsetStart = 0
            dividerInsetEnd = 0
        }
        holder.childRecycler.addItemDecoration(materialDividerItemDecoration)

        if (expandedPositions.contains(position)) {
            holder.loadMoreLoader.visibility = View.VISIBLE

        } else {
            holder.loadMoreLoader.visibility = View.GONE
        }
        // Listeners are set again on every bind so they capture the current `position`, and the
        // adapter is passed in as `this`.
        holder.categoryImage.setOnClickListener { onItemClick(category, this, position, it) }
        holder.categoryNameLayout.setOnClickListener { onExpandClick(this, position, it) }
        val layoutManager = holder.childRecycler.layoutManager as? LinearLayoutManager
        // The child list's first visible item is read before its layout manager is replaced below.
        // If there is no manager, the row's own position is used instead.
        val scrollPosition = layoutManager?.findFirstVisibleItemPosition() ?: position
        if (category.isExpanded) {
            val childData = category.data
            // Children are shown only when the row is open, has at least one child and is not
            // still loading.
            if (childData != null && childData.categories.isNotEmpty() && !expandedPositions.contains(
                    position
                )
            ) {

                holder.childRecycler.visibility = View.VISIBLE
                // A fresh layout manager and adapter are created on each bind, which resets the
                // child list's scroll.
                holder.childRecycler.layoutManager = LinearLayoutManager(context)
                holder.childRecycler.adapter = ChildCategoryAdapter(category.data!!, context, null)
            } else {
                holder.childRecycler.visibility = View.GONE
            }
            holder.expandIcon.setImageResource(R.drawable.ic_arrow_up)
            holder.cardLayout.background =
                ContextCompat.getDrawable(context, R.drawable.category_new_border)
        } else {
            holder.childRecycler.visibility = View.GONE
            holder.expandIcon.setImageResource(R.drawable.ic_arrow_down)
            holder.cardLayout.background =
                ContextCompat.getDrawable(context, R.drawable.category_card_bg)
        }

        // Restore the child list's first visible item once the row has been laid out again.
        holder.itemView.post {
            scrollToPosition(holder.childRecycler.layoutManager as? LinearLayoutManager, scrollPosition)
        }
    }
    private fun scrollToPosition(layoutManager: LinearLayoutManager?, position: Int) {
        layoutManager?.scrollToPositionWithOffset(position, 0)
    }

    companion object {
        /**
         * When the category has no `webUrl`, a tap selects or toggles the row just like
         * `onExpandClick`. When it has one, the tap is reported as "moreitem" and the selection is
         * left unchanged.
         */
        private fun onItemClick(
            category: Categories,
            adapter: SingleCategoryViewAdapter,
            position: Int,
            view: View
        ) {
            if (category.webUrl.isNullOrEmpty()) {
                // Tapping the selected row again flips it. Only closing calls `collapse`, and
                // reopening reuses the stored `data` without a new "childItem" request. For
                // example, with row 3 open, one tap closes it and a second tap shows its children
                // again.
                if (adapter.selectedPosition == position) {

                    adapter.selectedExpanded = !adapter.selectedExpanded
                    adapter.categories[position].isExpanded = adapter.selectedExpanded
                    if (!adapter.selectedExpanded) {
                        adapter.collapse(position)
                    }
                } else {
                    // A different row was tapped. The old row is closed and the new row is marked
                    // loading before its children are requested.
                    val previousSelected = adapter.selectedPosition
                    adapter.selectedPosition = position
                    adapter.selectedExpanded = true
                    if (previousSelected != -1) {
                        adapter.categories[previousSelected].isExpanded = false
                        adapter.collapse(previousSelected)
                        adapter.notifyItemChanged(previousSelected)
                    }

                    adapter.categories[position].isExpanded = true
                    adapter.expand(position)
                    adapter.callbacks.onCategoryAction(
                        view.id,
                        position,
                        view,
                        "childItem",
                        adapter.categories
                    )
                }
                adapter.notifyItemChanged(position)
            } else {
                adapter.callbacks.onCategoryAction(
                    view.id,
                    position,
                    view,
                    "moreitem",
                    adapter.categories
                )
            }
        }

        /**
         * Same selection logic as the `webUrl`-less branch of `onItemClick`, used for taps on the
         * name area, so these taps never raise "moreitem".
         */
        private fun onExpandClick(
            adapter: SingleCategoryViewAdapter,
            position: Int,
            view: View
        ) {
            if (adapter.selectedPosition == position) {
                adapter.selectedExpanded = !adapter.selectedExpanded
                adapter.categories[position].isExpanded = adapter.selectedExpanded
                if (!adapter.selectedExpanded) {
                    adapter.collapse(position)
                }
            } else {
                val previousSelected = adapter.selectedPosition
                adapter.selectedPosition = position
                adapter.selectedExpanded = true
                if (previousSelected != -1) {
                    adapter.categories[previousSelected].isExpanded = false
                    adapter.collapse(previousSelected)
                    adapter.notifyItemChanged(previousSelected)
                }

                adapter.categories[position].isExpanded = true
                adapter.expand(position)
                adapter.callbacks.onCategoryAction(
                    view.id,
                    position,
                    view,
                    "childItem",
                    adapter.categories
                )
            }
            adapter.notifyItemChanged(position)
        }
    }

    /**
     * Always removes index 0 until the count reaches zero, because each removal shifts the
     * remaining indices down.
     */
    private fun clearItemDecorations(recyclerView: RecyclerView) {
        while (recyclerView.itemDecorationCount > 0) {
            recyclerView.removeItemDecorationAt(0)
        }
    }
}
