/*
 * Shows either shipping methods or payment gateways as payment_dynamic_item rows; one ItemType,
 * fixed at construction, applies to every row. onBindViewHolder passes the item at the position
 * and that type to DynamicViewHolder.bind, which casts the item to the matching StoreProductData
 * class. Shipping rows get a 20sdp square icon and a visible title. Payment rows show only the
 * image, with 10sdp top and bottom margins. Images load through Glide, with no_media_banner as
 * thumbnail, placeholder and error image.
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

/**
 * items is List<Any>, so nothing checks element types here; each element must match itemType or
 * the cast in bind throws ClassCastException.
 */
class DynamicPaymentMethodAdapterScrap(
    val context: Context,
    private val items: List<Any>,
    private val itemType: ItemType
) : RecyclerView.Adapter<DynamicPaymentMethodAdapterScrap.DynamicViewHolder>() {

    override fun onBindViewHolder(
        holder: DynamicViewHolder,
        position: Int
    ) {
        // RecyclerView only requests positions below getItemCount, which is items.size.
        val item = items[position]
        holder.bind(item, itemType, context)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DynamicViewHolder {
        // attachToRoot is false, so RecyclerView attaches the row itself while parent still
        // supplies its layout params.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.payment_dynamic_item, parent, false)
        return DynamicViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    class DynamicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val productImage: ImageView = itemView.findViewById(R.id.product_img)
        private val methodTitle: TextView = itemView.findViewById(R.id.method_title)

        fun bind(item: Any, type: ItemType, context: Context) {
            when (type) {
                ItemType.SHIPPING -> {
                    val shippingItem = item as StoreProductData.ShippingMethods
                    // The params object is edited in place and then reassigned so the icon's new
                    // size takes effect.
                    val layoutParams = productImage.layoutParams
                    // getDimension returns pixels as a float, and toInt truncates; for example,
                    // 20.6 px becomes 20.
                    layoutParams.width = context.resources
                        .getDimension(R.dimen._20sdp).toInt()
                    layoutParams.height = context.resources
                        .getDimension(R.dimen._20sdp).toInt()
                    productImage.layoutParams = layoutParams
                    productImage.requestLayout()

                    // The thumbnail request shows no_media_banner while the image loads, and error
                    // shows the same drawable if loading fails.
                    Glide.with(context)
                        .load(shippingItem.image)
                        .thumbnail(Glide.with(context).load(R.drawable.no_media_banner))
                        .placeholder(R.drawable.no_media_banner)
                        .error(R.drawable.no_media_banner)
                        .into(productImage)
                    methodTitle.visibility = View.VISIBLE
                    methodTitle.text = shippingItem.title
                }
                ItemType.PAYMENT -> {
                    val paymentMethod = item as StoreProductData.Payment_Gateways
                    // GONE, rather than INVISIBLE, so the hidden title takes no space and the
                    // image alone fills the row.
                    methodTitle.visibility = View.GONE

                    Glide.with(context)
                        .load(paymentMethod.image)
                        .thumbnail(Glide.with(context).load(R.drawable.no_media_banner))
                        .placeholder(R.drawable.no_media_banner)
                        .error(R.drawable.no_media_banner)
                        .into(productImage)
                    // The cast requires the row's parent to supply MarginLayoutParams; left and
                    // right margins are kept, while top and bottom each become 10sdp.
                    val params = productImage.layoutParams as ViewGroup.MarginLayoutParams
                    val topMargin = context.resources.getDimension(R.dimen._10sdp)
                    val bottomMargin = context.resources.getDimension(R.dimen._10sdp)
                    params.setMargins(params.leftMargin, topMargin.toInt(), params.rightMargin, bottomMargin.toInt())
                    productImage.layoutParams = params
                }
            }
        }
    }
    /**
     * Chosen once per adapter; it decides both the cast and the styling applied in bind.
     */
    enum class ItemType {
        SHIPPING, PAYMENT
    }
}
