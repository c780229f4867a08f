/*
 * Shows product variation options as rows from new_variation_item. An option with an image URL is
 * drawn as an image card with a name, and any other option as a text card. Highlighting follows
 * each option's own selected value, "yes" or otherwise. Rows whose selected is "no" get a click
 * listener. It records the position, rebinds every row and forwards the click to
 * VariationCallBack. The English or default label is chosen through
 * ScrapDetailActivity.isEnglish().
 */
package com.telsavio.api.adapter

import android.content.Context
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.widget.AbextView
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import com.telsavio.R
import com.telsavio.api.model.scrapdetail.Options
import com.telsavio.screen.productdetailnew.ScrapDetailActivity

class DynamicScrapAdapter(
    val  context: Context,
    var callback: VariationCallBack?,
    val options: List<Options>,
    val heading: String,
    val selectable: Boolean
) :
    RecyclerView.Adapter<DynamicScrapAdapter.DynamicViewHolder>() {

    /**
     * Stores the last clicked position, but bind highlights from each option's selected field
     * rather than from this value.
     */
    private var selectedPosition: Int = -1  // Initially nothing is selected
    private val maxItems = 10


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DynamicViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.new_variation_item, parent, false)

        return DynamicViewHolder(view)
    }


    override fun getItemCount(): Int = options.size
    // Interface for click callback
    interface VariationCallBack {
        fun onVariationClick(productId: Int, position: Int, view: View)
    }

    override fun onBindViewHolder(holder: DynamicViewHolder, position: Int) {
        val item = options[position]
        holder.bind(item, context,heading)
        // selected must be non-null or the !! throws. The else branch clears the listener because
        // holders are recycled: a holder last bound to a "no" row would otherwise stay clickable
        // with an old position.
        if (item.selected!! == "no")
            holder.itemView.setOnClickListener { v -> onOptionClicked(position,v) }
        else
            holder.itemView.setOnClickListener(null)
    }


    private fun onOptionClicked(position: Int, v: View) {
        selectedPosition = position
        // Rebinds all rows before the callback runs. What is drawn still depends only on the
        // options' selected values.
        notifyDataSetChanged()
        // callback must be set before any click. The productId argument receives the clicked
        // view's id, not a value from the option.
        callback!!.onVariationClick(v.id, position, v)
        val currentItem = options[selectedPosition]
    }

    // ViewHolder for a single variation option
    class DynamicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val title: AbextView = itemView.findViewById(R.id.txtTitle)
        private val imageContainer: LinearLayout = itemView.findViewById(R.id.pnv_with_img)
        private val imageCard: MaterialCardView = itemView.findViewById(R.id.item_img_lay)
        private val variationName: AbextView = itemView.findViewById(R.id.variation_name)
        private val productImage: ImageView = itemView.findViewById(R.id.product_img)
        private val textCard = itemView.findViewById<MaterialCardView>(R.id.card_text_v)
        private val viewAllButton = itemView.findViewById<AbextView>(R.id.btn_viewall)
        /**
         * Captured once when the holder is created, so a recycled holder can restore the layout's
         * gravity after a short title centered it.
         */
        private val defaultTitleGravity = title.gravity


        fun bind(item: Options, context: Context, heading: String) {
            // The view-all button is hidden on every bind, whichever card type is shown.
            viewAllButton.visibility = View.GONE
            if (!item.imgUrl.isNullOrEmpty()) {
                imageContainer.visibility = View.VISIBLE
                textCard.visibility = View.GONE

                // Load image using Glide
                Glide.with(context)
                    .load(item.imgUrl)
                    .thumbnail(Glide.with(context).load(R.drawable.no_media_banner))
                    .placeholder(R.drawable.no_media_banner)
                    .error(R.drawable.no_media_banner)
                    .into(productImage)

                // en_value is used only when English is active and it is non-null. Otherwise value
                // is shown, even in English mode.
                if (ScrapDetailActivity.isEnglish() && item.en_value != null) {
                    variationName.text = Html.fromHtml(item.en_value)
                } else {
                    variationName.text = Html.fromHtml(item.value)
                }
                LOG.logMessageWithTag("VariationImg", item.imgUrl)

            } else {
                imageContainer.visibility = View.GONE
                textCard.visibility = View.VISIBLE

                if (ScrapDetailActivity.isEnglish() && item.en_value != null) {
                    title.text = Html.fromHtml(item.en_value)
                } else {
                    title.text = Html.fromHtml(item.value)
                }
                // A title is centered only when its rendered text is 5 characters or fewer. For
                // example "XL" (2) is centered, while "Medium" (6) keeps the default gravity.
                if (title.text.length <= 5) {
                    title.gravity = Gravity.CENTER_HORIZONTAL
                } else {
                    title.gravity = defaultTitleGravity
                }
            }

            // Update UI elements
            if (item.selected!! == "yes") {
                textCard.setStrokeColor(context.resources.getColor(R.color.app_color))
                title.setTextColor(context.resources.getColor(R.color.app_color))
                variationName.setTextColor(context.resources.getColor(R.color.app_color))
                // The stroke width is set only for selected items. The unselected branch changes
                // only colors, so a recycled image card keeps the 1sdp width.
                imageCard.strokeWidth = context.resources.getDimension(R.dimen._1sdp).toInt()
                imageCard.setStrokeColor(context.resources.getColor(R.color.app_color))
            } else {
                textCard.setStrokeColor(context.resources.getColor(R.color.border_color))
                title.setTextColor(context.resources.getColor(R.color.variation_text_color))
                variationName.setTextColor(context.resources.getColor(R.color.ubuy_black))
                imageCard.setStrokeColor(context.resources.getColor(R.color.border_color))
            }
        }
    }
}
