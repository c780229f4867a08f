/*
 * Renders products as grid cells showing image, name and store, and opens a detail screen on tap.
 * Images load through Glide with disk caching and a shared placeholder and error drawable. The
 * store icon comes from a stored preference, so it is the same for every cell. On click, a product
 * with a non-blank SKU goes to ScrapDetailActivity with its SKU, name, sub-store and image as
 * extras, after an analytics event unless the host is MyCartActivity. A product without a SKU
 * opens SearchViewActivity instead.
 */
package com.app.mazade.ubuy.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.mazade.ubuy.data.RecentProductItem
import com.app.mazade.ubuy.events.UbAnalyticsEvent
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.telsavio.R
import com.telsavio.screen.SearchViewActivity
import com.telsavio.screen.mycart.MyCartActivity
import com.telsavio.screen.productdetailnew.ScrapDetailActivity
import org.json.JSONException
import org.json.JSONObject

/**
 * context must be an Activity, because binding and clicks both cast it to Activity.
 * redirection_type is written to PreferenceConnector.keyIsGiftSearch and is also sent as
 * product_type in the analytics event.
 */
class ProductNotFoundItemAdapter(val context: Context, private val productList: List<RecentProductItem>, var redirection_type: String) : RecyclerView.Adapter<ProductNotFoundItemAdapter.ProductViewHolder>() {

    private val spanCount = 4

    class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val productImage: ImageView = itemView.findViewById(R.id.prduct_img)
        val productName: TextView = itemView.findViewById(R.id.tv_productname)
        val storeName: TextView = itemView.findViewById(R.id.txtStoreName)
        val storeIcon: ImageView = itemView.findViewById(R.id.ivStoreIcon)
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val product = productList[position]

        holder.productName.text = product.productName
        // The s_store string is formatted with productStore, while the click passes
        // productSubStore to the detail screen.
        holder.storeName.text = context.getString(R.string.s_store, product.productStore)

        Glide.with(context as Activity).load(product.productImage).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.no_media_banner).error(R.drawable.no_media_banner).into(holder.productImage)
        Glide.with(context as Activity).load(PreferenceConnector.getStoreFlag(context)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.no_media_banner).error(R.drawable.no_media_banner).into(holder.storeIcon)

        holder.itemView.setOnClickListener {
            val intent: Intent

            if (productList[position] != null && productList[position].productSku != null && !productList[position].productSku.equals("", ignoreCase = true)) {

                intent = Intent(context, ScrapDetailActivity::class.java)

                // Inside the cart screen no analytics event is sent; only the gift-search key is
                // set.
                if (context is MyCartActivity) {
                    PreferenceConnector.keyIsGiftSearch = redirection_type
                } else {
                    try {
                        // These are the JSON fields of the hp_products event sent under
                        // analytics_click_action. screen_name is always HomeScreen, whatever the
                        // host screen is.
                        val bundle = JSONObject()
                        bundle.put("asin", productList[position].productSku)
                        bundle.put("product_name", productList[position].productName)
                        bundle.put("product_type", redirection_type)
                        bundle.put("screen_name", "HomeScreen")

                        PreferenceConnector.keyIsGiftSearch = redirection_type
                        UbAnalyticsEvent.sendAnalyticsEvent(context, "analytics_click_action", "hp_products", bundle)
                    } catch (e: JSONException) {
                        throw RuntimeException(e)
                    }

                }

                intent.putExtra("product.id", productList[position].productSku)
                intent.putExtra("product.name", productList[position].productName)
                intent.putExtra("seller.store", productList[position].productSubStore)
                intent.putExtra("product.name", productList[position].productName)
                intent.putExtra("product_image", productList[position].productImage)
            } else {
                // Without a usable SKU, the search screen is opened with no extras.
                intent = Intent(context, SearchViewActivity::class.java)
            }
            (context as Activity).startActivity(intent)

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_gridview_lay, parent, false)
        return ProductViewHolder(view)
    }

    override fun getItemCount(): Int {
        return productList.size
    }
}
