/*
 * Shows related ads as image-and-title rows in a RecyclerView, fed by one of two lists. A
 * non-empty store product list takes priority for binding, counting and clicks, and otherwise rows
 * come from newDetailItems. Each tap goes to AdsCallBack together with the row's position and the
 * whole list the row came from.
 */
package com.telsavio.screen.productdetailnew

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.mazade.ubuy.data.StoreProductData
import com.bumptech.glide.Glide
import com.telsavio.R
import com.telsavio.api.model.detail.RelatedAds

class HorizontalAdsAdapter(private val context: Context,
    private val newDetailItems: List<RelatedAds>,
    private val storeProductItems: List<StoreProductData.related_ads>,
    private val adsCallBack: AdsCallBack
)
    : RecyclerView.Adapter<HorizontalAdsAdapter.BannerViewHolder>() {
    /**
     * This factory serves callers that have only new-detail ads. It leaves the store list empty,
     * so every branch below takes the newDetailItems path.
     */
    companion object {
        fun create(
            context: Context,
            newDetailItems: List<RelatedAds>,
            adsCallBack: AdsCallBack
        ): HorizontalAdsAdapter {
            return HorizontalAdsAdapter(
                context = context,
                newDetailItems = newDetailItems,
                storeProductItems = emptyList(),
                adsCallBack = adsCallBack
            )
        }

    }
    /**
     * The holder is declared inner so that binding can reach the adapter's context for Glide.
     */
    inner class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imageView: ImageView = itemView.findViewById(R.id.ads_pro_img)
        private val titleView: TextView = itemView.findViewById(R.id.ads_pro_title)
        /**
         * It takes the whole list and indexes it with the ViewHolder's own position property
         * instead of a passed index.
         */
        fun bindNewDetail(item: List<RelatedAds>) {
            Glide.with(context).load(item[position].productImage).into(imageView)
            titleView.text = item[position].productTitle
        }

        fun bindStoreProduct(item: StoreProductData.related_ads) {
            Glide.with(context).load(item.productImage).into(imageView)
            titleView.text = item.productTitle
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_ad_banner, parent, false)
        return BannerViewHolder(view)
    }
    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        // getItemCount makes the same store-list check, so counting and binding choose the same
        // list for a given state.
        if (storeProductItems.isNotEmpty()) {
            holder.bindStoreProduct(storeProductItems[position])
            holder.itemView.setOnClickListener { view ->
                handleStoreProductClick(position, view)
            }
        } else {
            newDetailItems?.let { items ->
                holder.bindNewDetail(items)
                holder.itemView.setOnClickListener { view ->
                    handleNewDetailClick(position, view)
                }
            }
        }
    }
    override fun getItemCount(): Int = when {
        storeProductItems.isNotEmpty() -> storeProductItems.size
        // Whenever the store list is empty, one row is shown for each item in newDetailItems.
        newDetailItems != null -> newDetailItems.size
        else -> 0
    }
    private fun handleStoreProductClick(position: Int, view: View) {
        // The callback receives the full store list, so it can look up the tapped ad by position
        // itself.
        adsCallBack.onStoreProductClick(position, view, storeProductItems)
    }

    private fun handleNewDetailClick(position: Int, view: View) {
        adsCallBack.onNewDetailClick(position, view, newDetailItems)
    }

    /**
     * Each method gets the tapped row's position, its view and the list that row was bound from.
     */
    interface AdsCallBack {
        fun onStoreProductClick(position: Int, view: View, items: List<Any>)
        fun onNewDetailClick(position: Int, view: View, items: List<Any>)
    }
}
