/*
 * Lists top brands or categories by name and, on tap, opens a product list screen filtered by the
 * tapped entry. Each row's model is stored in its view tag so the click handler can read it back.
 * openProductList picks the target activity from the onesearch_on preference and records
 * redirectionType and a search-source label in PreferenceConnector. It then passes either a brand
 * key or a category id as extras.
 */
package com.telsavio.api.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R
import com.telsavio.api.model.topproduct.List
import com.telsavio.screen.productlist.NewProductListActivity
import com.telsavio.screen.scrapProductList.ScrapListActivity

class PNFTopBrandAdapterNew(
    private val context: Context,
    private val productList: ArrayList<List>,
    private val redirectionType: String
) : RecyclerView.Adapter<PNFTopBrandAdapterNew.ProductViewHolder>() {

    private lateinit var inflater: LayoutInflater
    private var listType: ListType = ListType.TYPE_B // Default type

    enum class ListType {
        TYPE_B, TYPE_C
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        // The inflater comes from the parent's context on each creation and is only used here.
        inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.pnf_top_brand_item, parent, false)
        return ProductViewHolder(view)
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {

        if (productList.isNotEmpty()) {

            holder.titleView.text = productList[position].name

            // The tag is overwritten on each bind, so a recycled row always opens the entry it
            // currently shows.
            holder.itemView.tag = productList[position]
            holder.itemView.setOnClickListener { openProductList(holder) }

        }
    }

    override fun getItemCount(): Int {
        return productList.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setListType(type: ListType) {
        this.listType = type
        notifyDataSetChanged()
    }

    private fun openProductList(holder: ProductViewHolder) {
        PreferenceConnector.keyHomePage = redirectionType
        var newIntent: Intent? = null
        // Any value other than "yes", including a missing one that defaults to "no", selects
        // ScrapListActivity.
        if (PreferenceConnector.getString2(context, "onesearch_on", "no") == "yes") {
            newIntent = Intent(context, NewProductListActivity::class.java)
        } else {
            newIntent = Intent(context, ScrapListActivity::class.java)
        }
        val listObj = holder!!.itemView.tag as List

        // A missing or empty category id means the entry is a brand, searched by its brand key;
        // otherwise it is treated as a category.
        if (listObj.categoryId == null || listObj.categoryId!!.isEmpty()) {
            PreferenceConnector.lastSavedValue = "brands_icon_search"
            newIntent.putExtra(Constants.searchKeyPref, listObj.brandKey)
            newIntent.putExtra("key.word.english", listObj.nameEn)
            newIntent.putExtra("key.word", listObj.name)

        } else {
            PreferenceConnector.lastSavedValue = "pnf_category"
            newIntent.putExtra("category.id", listObj.categoryId)
            newIntent.putExtra("key.word.english", listObj.nameEn)
            newIntent.putExtra("key.word", listObj.name)
        }

        context.startActivity(newIntent)

    }

    inner class ProductViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.txtTitle)

    }
}
