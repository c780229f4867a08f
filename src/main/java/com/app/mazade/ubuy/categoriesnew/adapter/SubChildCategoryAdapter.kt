/*
 * Shows child categories as text rows and, when a row is tapped, either passes the tap to a host
 * callback or opens a product list itself. onBindViewHolder sets each row's name and attaches the
 * click handler. openChildCategory first writes navigation state into PreferenceConnector, then
 * chooses the target activity and its extras. That choice depends on the "onesearch_on"
 * preference, the store setting and the child's searchBy value. The list is typed List<*>, but
 * every access casts items to Child, so it must hold only Child objects.
 */
package com.app.mazade.ubuy.categoriesnew.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.widget.AbextView
import com.telsavio.R
import com.telsavio.api.model.category.Categories
import com.telsavio.api.model.category.Child
import com.telsavio.screen.productlist.NewProductListActivity
import com.telsavio.screen.scrapProductList.ScrapListActivity

/**
 * When callbacks is left null, every row tap is handled by openChildCategory inside the adapter.
 */
class SubChildCategoryAdapter(
    private val categories: List<*>,
    private val context: Context,
    private val callbacks: CategoryItemCallbacks? = null
) : RecyclerView.Adapter<SubChildCategoryAdapter.ChildViewHolder>() {

    class ChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val childText: AbextView = itemView.findViewById(R.id.tv_child_item)
    }

    interface CategoryItemCallbacks {
        fun onCategorySelected(actionType: Int, child: Int, childView: View, categories: Categories)
        fun onChildSelected(actionType: Int, child: Int, childView: View, categories: List<*>)
    }

    override fun onBindViewHolder(holder: ChildViewHolder, position: Int) {
        // This cast runs at bind time, outside the click's try block, so a non-Child item throws
        // here.
        val child = categories[position] as Child

        holder.childText.text = child.name

        // The click uses the position captured when this row was last bound.
        holder.itemView.setOnClickListener {
            try {
                // The clicked view's id is passed as actionType. This adapter only ever calls
                // onChildSelected, never onCategorySelected.
                if (null != callbacks) {
                    // Let the host handle the click when callbacks are provided
                    callbacks.onChildSelected(
                        it.id,
                        position,
                        it,
                        categories
                    )
                } else {
                    openChildCategory(categories, position)
                }
            } catch (e: Exception) {
                // Any exception thrown by the host callback falls back to the adapter's own
                // navigation, so the list still opens even if the callback partly ran.
                e.printStackTrace()
                openChildCategory(categories, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildViewHolder {
        val viewholder =
            LayoutInflater.from(parent.context).inflate(R.layout.text_view_item, parent, false)
        return ChildViewHolder(viewholder)
    }


    override fun getItemCount(): Int {
        return categories.size
    }

    private fun openChildCategory(categories: List<*>, position: Int) {
        // keyHomePage is overwritten unless it already holds "category_page_bottom".
        if (!PreferenceConnector.keyHomePage.equals("category_page_bottom")) {
            PreferenceConnector.keyHomePage = "view_all_category"
        }
        PreferenceConnector.lastSavedValue = "shop_by_department"
        val map: MutableMap<String, String> = HashMap()
        map["last_visited_department"] = "" + (categories[position] as Child).id
        // Branches are tested in order, so the onesearch check wins over the store check. For
        // example, "onesearch_on" set to "YES" with store "KW" opens NewProductListActivity,
        // because equals ignores case here.
        val intent = when {
            PreferenceConnector.getString2(context, "onesearch_on", "no").equals(
                "yes",
                true
            ) -> {
                Intent(context, NewProductListActivity::class.java).apply {
                    putExtra("category.id", (categories[position] as Child).id)
                    putExtra("key.word", (categories[position] as Child).nameEnglish)
                    putExtra("serach.key.translated", (categories[position] as Child).name)
                    putExtra("key.word.english", (categories[position] as Child).name)
                    putExtra("key.brows.node", (categories[position] as Child).browseNodeId)
                }

            }
            // The second getAmazonStore call casts context to Activity. It is reached only when
            // the store is not KW, and then a non-Activity context throws.
            PreferenceConnector.getAmazonStore(context).equals("KW", true)
                    || PreferenceConnector.getAmazonStore(context as Activity?)
                .equals("GCC", true) -> {
                Intent(context, ScrapListActivity::class.java).apply {
                    putExtra("category.id", (categories[position] as Child).id)
                    putExtra("key.word", (categories[position] as Child).nameEnglish)
                    putExtra("serach.key.translated", (categories[position] as Child).name)
                    putExtra("key.word.english", (categories[position] as Child).name)
                    putExtra("key.brows.node", (categories[position] as Child).browseNodeId)
                }
            }
            else -> {
                Intent(context, ScrapListActivity::class.java).apply {
                    // If searchBy matches none of these cases, only the three extras after this
                    // block are added. The same happens for "node_id" when the store is not "us".
                    when {
                        (categories[position] as Child).searchBy
                            .equals("keyword", true) -> putExtra(
                            "key.word",
                            (categories[position] as Child).searchText
                        )
                        (categories[position] as Child).searchBy
                            .equals("node_id", true)
                                && PreferenceConnector.getAmazonStore(context).equals(
                            "us",
                            true
                        ) -> {
                            putExtra(
                                "category.id",
                                (categories[position] as Child).searchText
                            )
                            putExtra(
                                "key.brows.node",
                                (categories[position] as Child).browseNodeId
                            )
                            putExtra(
                                "key.word",
                                (categories[position] as Child).nameEnglish
                            )
                        }
                        (categories[position] as Child).searchBy
                            .equals("brand", true) -> {
                            PreferenceConnector.lastSavedValue = "brands_icon_search"
                            putExtra("key.word", (categories[position] as Child).nameEnglish)
                        }
                    }
                    putExtra("serach.key.translated", (categories[position] as Child).name)
                    putExtra("key.word.english", (categories[position] as Child).name)
                    // Intent extras with the same key replace earlier ones, so the node_id
                    // branch's "key.brows.node" is set again here with the same value.
                    putExtra("key.brows.node", (categories[position] as Child).browseNodeId)
                }

            }
        }

        // Every branch builds an intent, so startActivity always receives one.
        context.startActivity(intent)

    }
}
