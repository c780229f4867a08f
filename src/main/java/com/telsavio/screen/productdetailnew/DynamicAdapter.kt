/*
 * Shows a product's variation options in a RecyclerView, drawing each row as an image card or a
 * text card depending on whether the option has an image URL, and outlining and tinting selected
 * options in the app colour. Unless showAll is set, at most ten rows are shown, and the tenth row
 * becomes a view-all button sized to that row's measured image or title height. Tapping an
 * unselected row stores selectedPosition, redraws every row and reports to VariationCallBack.
 * View-all taps pass through a one-second debounce before onVariationClicked. The highlight itself
 * is read from each Option's flags, not from selectedPosition.
 */
package com.telsavio.screen.productdetailnew

import android.content.Context
import android.os.SystemClock
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.mazade.ubuy.utils.LOG
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import com.telsavio.R
import com.telsavio.api.model.detail.Option

class DynamicAdapter(
    private val context: Context,
    private var callBack: VariationCallBack?,
    private var options: List<Option>,
    private val heading:String,
    private val showAll:Boolean,
    private val useAltFlag: Boolean
) :
    RecyclerView.Adapter<DynamicAdapter.DynamicViewHolder>() {
    /**
     * Both methods receive the tapped view's id, the adapter position and the view itself.
     */
    interface VariationCallBack{
        fun onVariationSelected(id:Int,position: Int,view:View)
        fun onVariationClicked(id:Int,position: Int,view:View)
    }
    /**
     * This row cap applies only when showAll is false, and position 9 (the cap minus one) becomes
     * the view-all row.
     */
    private val maxVisibleCount = 10
    private var selectedPosition = -1
    /**
     * It is shared by every view-all button, so one accepted tap blocks taps on any row for the
     * next second.
     */
    private var lastClickTime: Long = 0
    /**
     * It is written only inside the posted callback, after the measured view has been laid out.
     */
    private var itemHeight: Int = 0  // Store height of item

    class DynamicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.txtTitle)
        /**
         * It is captured from the freshly inflated layout so that a recycled row can return to it
         * after a short title was centered.
         */
        private val defaultGravity = titleView.gravity
        private val container: LinearLayout = itemView.findViewById(R.id.pnv_with_img)
        private val imageCard: MaterialCardView = itemView.findViewById(R.id.item_img_lay)
        /**
         * It is kept so that an unselected row drops back from the 1sdp selected outline to the
         * layout's own stroke width.
         */
        private val defaultStrokeWidth = imageCard.strokeWidth
        private val imageView: ImageView = itemView.findViewById(R.id.product_img)
        private val nameView:TextView = itemView.findViewById(R.id.variation_name)
        private val textCard = itemView.findViewById<MaterialCardView>(R.id.card_text_v)
        private val viewAllButton = itemView.findViewById<TextView>(R.id.btn_viewall)
        fun bind(item: Option, context: Context,heading:String,useAltFlag:Boolean) {
            // The button is hidden on every bind because holders are recycled, and this one may
            // have been the view-all row before.
            viewAllButton.visibility = View.GONE
            // A null, empty or whitespace-only imgUrl selects the text card, and anything else
            // shows the image container.
            if (item.imgUrl?.trim().isNullOrEmpty()) {
                container.visibility = View.GONE
                textCard.visibility = View.VISIBLE
                titleView.text = Html.fromHtml(item.value)
                // Length is counted after HTML parsing, so a value like "<b>XL</b>" has 2
                // characters and is centered.
                if(titleView.text.length <=5){
                    titleView.gravity = Gravity.CENTER_HORIZONTAL
                } else {
                    titleView.gravity = defaultGravity
                }
            } else {
                container.visibility = View.VISIBLE
                textCard.visibility = View.GONE
                Glide.with(context)
                    .load(item.imgUrl)
                    .thumbnail(Glide.with(context).load(R.drawable.no_media_banner))
                    .error(R.drawable.no_media_banner)
                    .placeholder(R.drawable.no_media_banner)
                    .into(imageView)
                nameView.text = Html.fromHtml(item.value)
                LOG.logMessageWithTag("VariationImg", item.imgUrl)
            }
            // useAltFlag picks which of the two boolean fields marks selection, and a null value
            // counts as not selected.
            val isSelected = if (useAltFlag) item.is_selected == true else item.selected == true

            if (isSelected) {
                textCard.apply {
                    strokeColor = context.resources.getColor(R.color.app_color)
                }
                titleView.apply {
                    setTextColor(context.resources.getColor(R.color.app_color))
                }
                nameView.apply {
                    setTextColor(context.resources.getColor(R.color.app_color))
                }
                imageCard.apply {
                    // getDimension returns pixels as a float, which is truncated here to whole
                    // pixels.
                    strokeWidth = context.resources.getDimension(R.dimen._1sdp).toInt()
                    strokeColor = context.resources.getColor(R.color.app_color)
                }
            } else {
                textCard.apply {
                    strokeColor = context.resources.getColor(R.color.border_color)
                }
                titleView.apply {
                    setTextColor(context.resources.getColor(R.color.black))
                }
                nameView.apply {
                    setTextColor(context.resources.getColor(R.color.ubuy_black))
                }
                imageCard.apply {
                    strokeWidth = defaultStrokeWidth
                    strokeColor = context.resources.getColor(R.color.border_color)
                }
            }
        }
        fun getViewAllButton() = viewAllButton
        fun getContainer(): LinearLayout = container
        fun getTextCard() = textCard
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DynamicViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.new_variation_item, parent, false)
        return DynamicViewHolder(view)
    }
    override fun getItemCount():Int {
        // For example, 15 options with showAll false give 10 rows, while 4 options give 4.
        return if (showAll) options.size else minOf(options.size, maxVisibleCount)
    }
    override fun onBindViewHolder(holder: DynamicViewHolder, position: Int) {
        val item = options[position]
        holder.bind(item, context, heading,useAltFlag)
        val isSelected = if (useAltFlag) item.is_selected == true else item.selected == true
        // Selected rows get no listener, so tapping the current choice does nothing. The listener
        // set here is replaced further down for every row except the view-all row.
        if (!isSelected) {
            holder.itemView.setOnClickListener { view ->
                selectVariation(position, view)
            }
        } else {
            holder.itemView.setOnClickListener(null)
        }
        // The button is wired on every row but is visible only on the view-all row.
        holder.getViewAllButton().apply {
            setOnClickListener { view ->
                handleDebouncedClick(position, view)
            }
        }

        // This is true only when the list is truncated and this is the last visible row, for
        // example position 9 of 15 options.
        if (!showAll && options.size > maxVisibleCount && position == maxVisibleCount - 1) {
            // It mirrors bind's choice of card: an option with an image is measured by its image
            // view, and any other option by its title view.
            val viewForMeasurement = if (options[position].imgUrl?.trim()?.isNotEmpty() == true) {
                holder.itemView.findViewById<View>(R.id.product_img)
            } else {
                holder.itemView.findViewById<View>(R.id.txtTitle)
            }
            // The read is posted so that the height comes after layout, since an unlaid-out view
            // reports a height of 0.
            viewForMeasurement.post {
                // Store the height
                itemHeight = viewForMeasurement.height

                // Set view all button's height to match item height
                holder.getViewAllButton().apply {
                    visibility = View.VISIBLE
                    // The height comes from the measured view, while the width wraps the button's
                    // text.
                    layoutParams = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        itemHeight
                    )
                    gravity = Gravity.CENTER_VERTICAL
                }
                // Both cards are hidden so that the row shows only the button.
                holder.getTextCard().visibility = View.GONE
                holder.getContainer().visibility = View.GONE
            }
        } else {
            // These rows are bound again here, and the listener on unselected rows switches to the
            // null-tolerant selectVariationIfAble.
            holder.getViewAllButton().visibility = View.GONE
            holder.bind(options[position], context, heading, useAltFlag)
            if (!isSelected) {
                holder.itemView.setOnClickListener { view ->
                    selectVariationIfAble(position, view)
                }
            }
        }
    }
    /**
     * It records the position, redraws all rows and then reports the tap. callBack must be
     * non-null here because it is dereferenced with !!.
     */
    private fun selectVariation(position: Int,view: View){
        selectedPosition = position
        notifyDataSetChanged()
        callBack!!.onVariationSelected(view.id,position,view)
        options[selectedPosition]
    }
    private fun handleDebouncedClick(position: Int, view: View) {
        // For example, after a tap accepted at 5000 ms, a tap at 5600 ms is ignored and one at
        // 6100 ms is accepted. elapsedRealtime is unaffected by wall-clock changes.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return
        }
        lastClickTime = SystemClock.elapsedRealtime()

        // Perform the click action
        callBack!!.onVariationClicked(view.id,position,view)
    }
    /**
     * It behaves like selectVariation, except that a null callBack skips the report instead of
     * throwing.
     */
    private fun selectVariationIfAble(position: Int,view: View){
        selectedPosition = position
        notifyDataSetChanged()
        callBack?.onVariationSelected(view.id,position,view)
    }
}
