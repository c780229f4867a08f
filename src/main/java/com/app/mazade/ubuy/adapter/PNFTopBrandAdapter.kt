/*
 * Shows brand or category names as tappable titles and opens a product search screen for the
 * tapped entry. Each bind stores the entry in the row's tag and attaches a click listener. On
 * click, the listener reads the onesearch_on preference to choose between NewProductListActivity
 * and ScrapListActivity, records where the search came from in PreferenceConnector, and sends
 * either a brand key or a category id along with the English name as extras.
 */
package com.app.mazade.ubuy.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.mazade.ubuy.data.topproduct.List
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R
import com.telsavio.screen.productlist.NewProductListActivity
import com.telsavio.screen.scrapProductList.ScrapListActivity
import java.util.ArrayList

/**
 * The items are the data class named List from the topproduct package, not Kotlin's List.
 * redirectionType is copied into PreferenceConnector.keyIsGiftSearch on every click.
 */
class PNFTopBrandAdapter(private val context: Context, private var productList: ArrayList<List>, private val redirectionType: String) : RecyclerView.Adapter<PNFTopBrandAdapter.ProductViewHolder>() {

    private var inflater: LayoutInflater? = null

    class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.txtTitle)
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        if (productList.isNotEmpty()) {
            holder.titleView.text = productList[position].nameEn
            holder.itemView.tag = productList[position]
            holder.itemView.setOnClickListener {
                PreferenceConnector.keyIsGiftSearch = redirectionType

                var intent = if (PreferenceConnector.getString2(context, "onesearch_on", "no") == "yes") {
                    Intent(context, NewProductListActivity::class.java)
                } else {
                    Intent(context, ScrapListActivity::class.java)
                }
                // The item is read back from the tag rather than from position, so the click acts
                // on whatever item this holder was last bound to.
                val data = holder.itemView.tag as List

                // A null or empty categoryId marks a brand entry, which is searched by brandKey
                // under the brands_icon_search tag; otherwise the category id is sent and the
                // search is tagged pnf_category.
                if (data.categoryId.isNullOrEmpty()) {
                    PreferenceConnector.lastSearchTag = "brands_icon_search"
                    intent.putExtra(Constants.searchKeyPref, data.brandKey)
                    intent.putExtra("key.word.english", data.nameEn)
                    intent.putExtra("key.word", data.nameEn)
                } else {
                    PreferenceConnector.lastSearchTag = "pnf_category"
                    intent.putExtra("category.id", data.categoryId)
                    intent.putExtra("key.word.english", data.nameEn)
                    intent.putExtra("key.word", data.nameEn)
                }
                context.startActivity(intent)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        inflater = LayoutInflater.from(parent.context)
        val view = inflater!!.inflate(R.layout.pnf_top_brand_item, parent, false)
        return ProductViewHolder(view)
    }

    override fun getItemCount(): Int {
        return productList.size
    }
}
