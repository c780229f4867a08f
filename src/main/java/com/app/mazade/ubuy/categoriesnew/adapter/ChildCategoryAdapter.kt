/*
 * Shows one level of subcategories from a Data object as expandable rows, each with a nested
 * RecyclerView filled by SubChildCategoryAdapter. Only one row is open at a time: expandedPosition
 * tracks it, and the expand icon's handler rebinds the old and new rows. A row tap goes to the
 * optional callbacks when they are set. When they are not, or when the callback throws,
 * openCategory builds an Intent from PreferenceConnector settings and starts a product list
 * screen. Rows without children hide the icon, get different padding and use the leaf handler.
 */
package com.app.mazade.ubuy.categoriesnew.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.Utils
import com.google.android.material.divider.MaterialDividerItemDecoration
import com.jude.easyrecyclerview.decoration.SpaceDecorationList
import com.telsavio.R
import com.telsavio.api.model.category.Categories
import com.telsavio.api.model.category.Data
import com.telsavio.screen.productlist.NewProductListActivity
import com.telsavio.screen.scrapProductList.ScrapListActivity

/**
 * callbacks is also passed to every nested SubChildCategoryAdapter, so one listener gets taps from
 * both levels.
 */
class ChildCategoryAdapter(
    private val categories: Data,
    private val context: Context,
    private var callbacks: SubChildCategoryAdapter.CategoryItemCallbacks?
) :
    RecyclerView.Adapter<ChildCategoryAdapter.ChildViewHolder>() {

    /**
     * -1 means no row is open. Any other value is an adapter position that onBindViewHolder
     * compares against.
     */
    private var expandedPosition: Int = -1

    /**
     * Views are looked up once for each inflated multi_child_category row and reused across binds.
     */
    class ChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.item_title)
        val expandIcon: ImageView = itemView.findViewById(R.id.expand_icon)
        val expandedContent: LinearLayout = itemView.findViewById(R.id.item_expanded_content)
        val childList: RecyclerView = itemView.findViewById(R.id.item_child_list)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.multi_child_category, parent, false)
        return ChildViewHolder(view)
    }

    override fun onBindViewHolder(holder: ChildViewHolder, position: Int) {
        val cat: Categories = categories.categories[position]
        val isExpanded = position == expandedPosition

        holder.titleView.text = cat.name
        // Recycled holders keep decorations from earlier binds, so all of them are removed before
        // the divider is added again. The divider's orientation comes from the layout manager
        // already on childList, which the cast requires to be a LinearLayoutManager.
        holder.childList.clearItemDecorations()
        // Add light divider
        val dividerDecoration = MaterialDividerItemDecoration(
            holder.childList.context,
            (holder.childList.layoutManager as LinearLayoutManager).orientation
        )
        dividerDecoration.dividerColor =
            ContextCompat.getColor(holder.childList.context, R.color.gray_c3)
        // Converts 1dp to whole pixels for the display density; for example, density 3.0 gives 3
        // px.
        dividerDecoration.dividerThickness = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 1f,
            holder.childList.context.resources.displayMetrics
        ).toInt()
        dividerDecoration.dividerInsetStart = 0
        dividerDecoration.dividerInsetEnd = 0

        holder.childList.addItemDecoration(dividerDecoration)
        // isExpanded comes from expandedPosition at bind time. The arrow points up when the row is
        // open and down when it is closed.
        if (isExpanded) {
            holder.expandedContent.visibility = View.VISIBLE
            holder.expandIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    this.context,
                    R.drawable.ic_arrow_up
                )
            )
        } else {
            holder.expandedContent.visibility = View.GONE
            holder.expandIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    this.context,
                    R.drawable.ic_arrow_down
                )
            )
        }

        // Hide expand icon when there are no children
        when (cat.child.isNullOrEmpty()) {
            true -> holder.expandIcon.visibility = View.GONE
            false -> holder.expandIcon.visibility = View.VISIBLE
        }
        // Set click listener for expand icon
        holder.expandIcon.setOnClickListener { onExpandClick(isExpanded, this, position, it) }
        // Set click listener for item
        holder.itemView.setOnClickListener { onItemClick(this, position, cat, it) }

        // Handle nested child list
        if (cat.child.isNullOrEmpty()) {

            // Leaf rows get start, top and bottom padding with none at the end, and their item
            // listener is replaced by onLeafClick.
            holder.titleView.setPadding(
                context.resources.getDimension(R.dimen._5sdp).toInt(),
                context.resources.getDimension(R.dimen._5sdp).toInt(),
                0,
                context.resources.getDimension(R.dimen._5sdp).toInt()
            )
            // Set click listener for item
            holder.itemView.setOnClickListener { onLeafClick(this, position, cat, it) }

        } else {
            // clearItemDecorations ran earlier in this bind, so this check finds no
            // SpaceDecorationList and the spacing decoration is added next to the Material
            // divider.
            if (!(holder.childList.hasSpaceDecoration())) {
                val dividerHeight = Utils.dpToPixels(1f, context).toInt()
                val dividerColor =
                    ContextCompat.getColor(context, R.color.category_item_divider)

                val dividerDecoration: RecyclerView.ItemDecoration =
                    SpaceDecorationList(dividerHeight, dividerColor)
                holder.childList.addItemDecoration(dividerDecoration)
            }

            // A new nested adapter and layout manager are created on every bind of a parent row.
            // cat.child is non-empty in this branch, which is what the !! relies on.
            val nestedAdapter = SubChildCategoryAdapter(cat.child!!, context, this.callbacks)
            holder.childList.layoutManager = LinearLayoutManager(context)
            holder.childList.adapter = nestedAdapter
        }

    }

    /**
     * Counts only the top-level entries of Data; the nested adapters count the children.
     */
    override fun getItemCount(): Int = categories.categories.size

    /**
     * Always removes index 0 until none are left, because indices shift after each removal.
     */
    fun RecyclerView.clearItemDecorations() {
        while (itemDecorationCount > 0) {
            removeItemDecorationAt(0)
        }
    }

    /**
     * Scans the attached decorations and returns true at the first SpaceDecorationList.
     */
    fun RecyclerView.hasSpaceDecoration(): Boolean {
        for (i in 0 until itemDecorationCount) {
            if (getItemDecorationAt(i) is SpaceDecorationList) {
                return true
            }
        }
        return false
    }


    /**
     * Picks the target screen in this order. If the onesearch_on preference is "yes",
     * NewProductListActivity opens. Otherwise a KW or GCC store opens ScrapListActivity with the
     * same extras. Otherwise ScrapListActivity gets extras chosen by searchBy; for example,
     * searchBy "node_id" on store "us" sends searchText as the category id. Before starting, it
     * sets lastSavedValue and sets keyHomePage unless keyHomePage is already category_page_bottom.
     */
    fun openCategory(category: Categories) {
        val intent: Intent
        if (PreferenceConnector.keyHomePage != "category_page_bottom") PreferenceConnector.keyHomePage =
            "view_all_category"
        PreferenceConnector.lastSavedValue = "shop_by_department"
        if (PreferenceConnector.getString2(this.context, "onesearch_on", "no")
                .equals("yes", true)
        ) {
            intent = Intent(this.context, NewProductListActivity::class.java)
            intent.putExtra("category.id", category.id)
            intent.putExtra("key.word", category.nameEnglish)
            intent.putExtra("serach.key.translated", category.name)
            intent.putExtra("key.word.english", category.name)
            intent.putExtra("key.brows.node", category.browseNodeId)
        } else if (PreferenceConnector.getAmazonStore(this.context).equals("KW", true)
            || PreferenceConnector.getAmazonStore(this.context as Activity?).equals("GCC", true)
        ) {
            intent = Intent(this.context, ScrapListActivity::class.java)
            intent.putExtra("category.id", category.id)
            intent.putExtra("key.word", category.nameEnglish)
            intent.putExtra("serach.key.translated", category.name)
            intent.putExtra("key.word.english", category.name)
            intent.putExtra("key.brows.node", category.browseNodeId)
        } else {
            intent = Intent(this.context, ScrapListActivity::class.java)
            // "keyword" passes searchText. "node_id" passes values only for the "us" store.
            // "brand" passes the English name and overwrites lastSavedValue. Any other value adds
            // no key.word extra.
            if (category.searchBy.equals("keyword", true)) {
                intent.putExtra("key.word", category.searchText)
            } else if (category.searchBy.equals(
                    "node_id",
                    true
                ) && PreferenceConnector.getAmazonStore(
                    this.context
                ).equals("us", true)
            ) {
                intent.putExtra("category.id", category.searchText)
                intent.putExtra("key.brows.node", category.browseNodeId)
                intent.putExtra("key.word", category.nameEnglish)
            } else if (category.searchBy.equals("brand", true)) {
                PreferenceConnector.lastSavedValue =
                    "brands_icon_search"
                intent.putExtra("key.word", category.nameEnglish)
            }
            // These extras are added for every searchBy value, including values that none of the
            // branches above match.
            intent.putExtra("serach.key.translated", category.name)
            intent.putExtra("key.word.english", category.name)
            intent.putExtra("key.brows.node", category.browseNodeId)
        }
        this.context.startActivity(intent)
    }

    companion object {
        /**
         * isExpanded is the value captured when the row was bound. Closing clears
         * expandedPosition. Opening rebinds the previously open row, if there is one, so that it
         * collapses, and then rebinds the tapped row. For example, with row 2 open, tapping row 5
         * sets expandedPosition to 5 and refreshes rows 2 and 5.
         */
        private fun onExpandClick(
            isExpanded: Boolean,
            adapter: ChildCategoryAdapter,
            position: Int,
            v: View
        ) {
            if (isExpanded) {
                adapter.expandedPosition = -1
                adapter.notifyItemChanged(position)
            } else {
                val previousExpanded = adapter.expandedPosition
                adapter.expandedPosition = position
                if (previousExpanded != -1) {
                    adapter.notifyItemChanged(previousExpanded)
                }
                adapter.notifyItemChanged(position)
            }
        }

        /**
         * Passes the tapped view's id, the position and the category to callbacks. If callbacks is
         * null or onCategorySelected throws, the category is opened directly; the exception is
         * printed, not rethrown.
         */
        private fun onItemClick(
            adapter: ChildCategoryAdapter,
            position: Int,
            catList: Categories,
            view: View
        ) {
            try {
                // Use the interface if available; otherwise, fallback to local logic.
                if (adapter.callbacks != null) adapter.callbacks!!.onCategorySelected(
                    view.id,
                    position,
                    view,
                    catList
                )
                else
                    adapter.openCategory(catList)
            } catch (exception: Exception) {
                exception.printStackTrace()
                adapter.openCategory(catList)
            }
        }

        /**
         * Uses the same routing as onItemClick, for rows whose category has no children. position
         * is the value captured at bind time.
         */
        private fun onLeafClick(
            adapter: ChildCategoryAdapter,
            position: Int,
            cat: Categories,
            view: View
        ) {
            try {
                if (adapter.callbacks != null) adapter.callbacks!!.onCategorySelected(
                    view.id,
                    position,
                    view,
                    cat
                )
                else
                    adapter.openCategory(cat)
            } catch (exception: Exception) {
                exception.printStackTrace()
                adapter.openCategory(cat)
            }
        }
    }


}
