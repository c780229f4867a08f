/*
 * Shows either shipping options or payment gateway logos in a RecyclerView, with the kind chosen
 * once by the ItemType passed to the constructor. Every row is inflated from the same layout, and
 * bindItem casts the untyped item to the class that ItemType names, so the list's contents must
 * match it. Shipping rows get a fixed-size icon and a title, while payment rows show only the
 * logo.
 */
package com.telsavio.screen.productdetailnew

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.telsavio.R
import com.telsavio.api.model.detail.PaymentGateways
import com.telsavio.api.model.detail.ShippingData

/**
 * Because items is List<Any>, a mismatch between its elements and itemType shows up only as a cast
 * failure at bind time.
 */
class DynamicPaymentMethodAdapter(private val context: Context,
                                   private val items: List<Any>,private val itemType: ItemType) : RecyclerView.Adapter<DynamicPaymentMethodAdapter.DynamicViewHolder>() {

    class DynamicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imageView = itemView.findViewById<ImageView>(R.id.product_img)
        private val titleView = itemView.findViewById<TextView>(R.id.method_title)

        /**
         * itemType is fixed for the adapter, so every row takes the same branch, and the size and
         * visibility set in one branch never need resetting for the other.
         */
        fun bindItem(item: Any, itemType: ItemType, context: Context) {
            when (itemType) {
                ItemType.SHIPPING -> {
                    val shippingData = item as ShippingData
                    // The icon is forced to a 20sdp square, with the same dimension read once for
                    // each side.
                    imageView.layoutParams = imageView.layoutParams.apply {
                        width=context.resources.getDimension(R.dimen._20sdp).toInt()
                        height=context.resources.getDimension(R.dimen._20sdp).toInt()
                    }
                    imageView.requestLayout()
                    // Glide shows no_media_banner while loading, as the thumbnail, and when the
                    // load fails.
                    Glide.with(context)
                        .load(shippingData.image_path)
                        .thumbnail(Glide.with(context).load(R.drawable.no_media_banner))
                        .error(R.drawable.no_media_banner)
                        .placeholder(R.drawable.no_media_banner)
                        .into(imageView)
                    titleView.visibility = View.VISIBLE
                    titleView.text = shippingData.title
                    // Only single-line titles are centered vertically, and multi-line titles keep
                    // the layout's gravity.
                    if(titleView.maxLines == 1){
                        titleView.gravity =  Gravity.CENTER_VERTICAL
                    }
                }
                ItemType.PAYMENT -> {
                    val paymentGateway = item as PaymentGateways
                    // Payment rows show the gateway logo alone, at the layout's own image size.
                    titleView.visibility = View.GONE
                    Glide.with(context)
                        .load(paymentGateway.image_path)
                        .thumbnail(Glide.with(context).load(R.drawable.no_media_banner))
                        .error(R.drawable.no_media_banner)
                        .placeholder(R.drawable.no_media_banner)
                        .into(imageView)
                }
            }
        }
    }

    enum class ItemType {
        SHIPPING,  // For shipping data
        PAYMENT   // For payment method data
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DynamicViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.payment_dynamic_item, parent, false)
        return DynamicViewHolder(view)
    }
    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: DynamicViewHolder, position: Int) {
        val item = items[position]
        holder.bindItem(item, itemType, context)
    }
}
