/*
 * Shows a mutable list of notification items in a RecyclerView, lets the user swipe a row left to
 * delete it after a confirmation dialog, and keeps each item's read status in the database.
 * onBindViewHolder chooses one of two layouts for each row. It calls bindOrderNumber, bindCoupon
 * and bindButton to fill the order number, the coupon and the action button. Every click goes
 * through callbacks.onOrderAction and then markItemRead. swipeCallback has to be given to an
 * ItemTouchHelper from outside. Its onSwiped goes through confirmDelete, which removes the item
 * from both the database and the items list.
 */
package com.app.mazade.ubuy.newnotifaction

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.app.mazade.ubuy.data.notificationdata.NotificationItem
import com.app.mazade.ubuy.data.notificationdata.OrderInfo
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.Utils
import com.app.mazade.ubuy.widget.AbextView
import com.bumptech.glide.Glide
import com.telsavio.R
import com.telsavio.db.DatabaseViewModel

/**
 * items is changed in place when a row is deleted, so the caller's list shrinks too. readAllView
 * is a view outside the list that every bind shows or hides and gives a click listener. callbacks
 * must be non-null by the time any click happens, because every listener dereferences it with !!.
 */
class NotificationItemAdapter(
    private val items: MutableList<NotificationItem.OrderItem>,
    private val context: Context,
    private var callbacks: NotificationCallbacks?,
    private val viewModel: DatabaseViewModel,
    private val readAllView: TextView,
) : RecyclerView.Adapter<NotificationItemAdapter.ItemViewHolder>() {

    /**
     * Starts at 0 and is only read or written inside confirmDelete. It becomes -1 when the list
     * empties after a delete or when the dialog's other option is chosen.
     */
    private var selectedPosition: Int = 0 // Default selection

    /**
     * The drag flags are 0 and the swipe flag is only LEFT, so rows cannot be reordered. A left
     * swipe is the only gesture that reaches onSwiped.
     */
    val swipeCallback =
        object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                if (direction == ItemTouchHelper.LEFT) {
                    // The row stays swiped off screen until the dialog's answer leads to
                    // notifyItemRemoved or notifyItemChanged for this position, which redraws it.
                    confirmDelete(viewHolder.bindingAdapterPosition)
                }
            }

            override fun onChildDraw(
                c: Canvas,
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                dX: Float,
                dY: Float,
                actionState: Int,
                isCurrentlyActive: Boolean
            ) {
                // The red background and label are drawn only while swiping. super is still called
                // below so the row itself moves by dX.
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    // Once an item is removed, a holder may still be drawn for a position past
                    // the end of the list. Such a holder draws nothing, and super is not called
                    // for it.
                    if (viewHolder.bindingAdapterPosition >= items.size)
                        return

                    val itemView = viewHolder.itemView
                    val paint = Paint()
                    val textOffset = 10  // Text margin from the left
                    val iconWidth = 200f
                    val iconMargin = 20  // Margin for the icon from the text
                    val deleteLabel = context.resources.getString(R.string.delete)
                    val textColor = Color.WHITE
                    val backgroundRect: Rect
                    val textPosition: Int
                    val backgroundPaint: Int

                    if (dX > 0) {
                        // Swiping to the right
                        backgroundRect =
                            Rect(itemView.left, itemView.top, (itemView.left + dX).toInt(), itemView.bottom)
                        textPosition = itemView.left + textOffset
                        backgroundPaint = Color.GREEN
                    } else {
                        // Swiping to the left, position the rectangle from the right edge
                        val textWidth = iconWidth + (iconMargin * context.resources.displayMetrics.density)
                        backgroundRect =
                            Rect((itemView.right + dX).toInt(), itemView.top, itemView.right, itemView.bottom)
                        textPosition = (itemView.right - textWidth.toInt())
                        backgroundPaint = Color.RED
                    }
                    // drawText treats y as the text baseline, so placing it at the row's vertical
                    // middle puts the letters slightly above center.
                    val centerY = itemView.top + (itemView.height / 2)

                    // Draw the background rectangle
                    paint.color = backgroundPaint
                    c.drawRect(backgroundRect, paint)

                    // Draw the label text
                    paint.color = textColor
                    // 17 is scaled by the font density. With scaledDensity 3 the text is 51 px
                    // tall.
                    paint.textSize = (17 * context.resources.displayMetrics.scaledDensity)
                    c.drawText(deleteLabel, textPosition.toFloat(), centerY.toFloat(), paint)
                }
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            }
        }

    /**
     * notificationLayout and containerLayout both look up R.id.notification_view_layout, so they
     * are the same LinearLayout. The background set on one and the visibility set on the other
     * land on one view.
     */
    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val headlineView: TextView = itemView.findViewById(R.id.notificationTitle)
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
        val cartCard: CardView = itemView.findViewById(R.id.img_cart)
        val orderNumberView: TextView = itemView.findViewById(R.id.order_number)
        val trackButton1: AbextView = itemView.findViewById(R.id.btn_track_1)
        val trackButton2: AbextView = itemView.findViewById(R.id.btn_track_2)
        val notificationImage: ImageView = itemView.findViewById(R.id.notification_image)
        val messageView: TextView = itemView.findViewById(R.id.textmessage)
        val notificationLayout: LinearLayout = itemView.findViewById(R.id.notification_view_layout)
        val dataLayout: LinearLayout = itemView.findViewById(R.id.data_view_layout)
        val containerLayout: LinearLayout = itemView.findViewById(R.id.notification_view_layout)
        val statusView: TextView = itemView.findViewById(R.id.notification_status_view)
        val couponLayout: LinearLayout = itemView.findViewById(R.id.lay_coupon_code)
        val couponIcon: ImageView = itemView.findViewById(R.id.coupon_title)
        val couponCodeView: TextView = itemView.findViewById(R.id.tv_coupon_code)
    }

    /**
     * The dialog callback acts only on options 3 and 4. Option 3 deletes the item at position;
     * option 4 only redraws the row, which brings a swiped row back into place.
     */
    private fun confirmDelete(position: Int) {
        Utils.showOkCancelDialogByRes(
            R.string.delete_notification,
            context,
            { option: Int ->
                when (option) {
                    3 -> {
                        if (position < items.size) {
                            // The id is read before removeAt, because after removal the same index
                            // holds the next item.
                            viewModel.deleteNotification(items[position].orderInfo.id.toInt())
                            items.removeAt(position)
                            // The adapter is told of the removal at once; the change notification
                            // follows 500 ms later.
                            notifyItemRemoved(position)
                            // After 500 ms the adapter redraws whatever row then sits at position.
                            Handler().postDelayed({
                                if (items.isEmpty()) {
                                    selectedPosition = -1
                                }
                                notifyItemChanged(position)

                            }, 500)

                        }
                    }

                    4 -> {
                        if (selectedPosition != -1) {
                            selectedPosition = -1
                        }
                        notifyItemChanged(position)
                    }
                }
            },
            R.string.yes,
            R.string.no
        )
    }

    private fun bindOrderNumber(item: NotificationItem.OrderItem, orderNumberView: TextView) {
        val url = item.orderInfo.url
        // For "…?order_id=12345&x=1" this shows "Order Number: 12345". If "order_id" appears
        // without digits after "=", the view is hidden.
        if (!url.isNullOrEmpty() && url.contains("order_id")) {
            val regex = Regex("order_id=(\\d+)")  // Extract only the digits of the order id
            val matchResult = regex.find(url)
            // Group 1 holds only the digits, so "order_id=12345abc" still yields "12345".
            val orderId = matchResult?.groupValues?.get(1)

            orderId?.let {
                orderNumberView.visibility = View.VISIBLE
                orderNumberView.text = "Order Number: $it"  // Use the extracted order ID
            } ?: run {
                orderNumberView.visibility = View.GONE
            }
        } else {
            orderNumberView.visibility = View.GONE
        }
    }

    /**
     * The lookbehind match takes only the run of letters and digits after "coupan_code=". For
     * "...?coupan_code=SAVE10&x=1" the code is "SAVE10", and for "coupan_code=AB-12" it is "AB".
     * In both branches the layout is hidden when neither the URL nor the coupan_code field gives a
     * code.
     */
    fun bindCoupon(item: NotificationItem.OrderItem, couponLayout: LinearLayout, couponCodeView: TextView) {
        val url = item.orderInfo.url
        if (!url.isNullOrEmpty() && url.contains("coupan_code")) {
            val regex = Regex("(?<=coupan_code=)[a-zA-Z0-9]+")  // Extract the alphanumeric coupon code
            val matchResult = regex.find(url)
            val couponCode = matchResult?.value

            // When the URL yields a code, couponLayout is shown with that code. The coupan_code
            // field is used only when there is no URL match.
            couponCode?.let {
                couponLayout.visibility = View.VISIBLE
                couponCodeView.text = couponCode  // Use the extracted coupon code
            } ?: run {
                if (!item.orderInfo.coupan_code.isNullOrEmpty()) {
                    couponLayout.visibility = View.VISIBLE
                    couponCodeView.text = item.orderInfo.coupan_code
                } else {
                    couponLayout.visibility = View.GONE
                }
            }
        } else {
            if (!item.orderInfo.coupan_code.isNullOrEmpty()) {
                couponLayout.visibility = View.VISIBLE
                couponCodeView.text = item.orderInfo.coupan_code
            } else {
                couponLayout.visibility = View.GONE
            }
        }
    }

    /**
     * The row is redrawn from items, and this method does not change that item's status. Only the
     * database record is set to "read" here.
     */
    private fun markItemRead(position: Int, notificationId: Int) {
        notifyItemChanged(position)
        viewModel.updateStatus(notificationId, "read")
    }

    /**
     * Sets every stored notification's status and hides readAllView. It does not tell the adapter
     * that any row has changed.
     */
    private fun markAllAs(status: String) {
        viewModel.updateAllStatus(status)
        readAllView.visibility = View.GONE
    }

    /**
     * The last argument of onOrderAction is "item" for a click on the whole row. For the action
     * button it is the order type itself for cart and order types, "promo" for promo, and "Shop"
     * for detail.
     */
    interface NotificationCallbacks {
        fun onOrderAction(id: Int, position: Int, view: View?, orderInfo: OrderInfo?, type: String?)
        fun onDismissed()

    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun getItemCount(): Int = items.size


    /**
     * Holders are recycled, so each bind sets the listeners, visibilities and texts again for the
     * item now at position.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        val notificationId = item.orderInfo.id.toInt()

        // Copies the coupon text the view shows at the moment of the click, not the text it had
        // when it was bound.
        holder.couponIcon.setOnClickListener {
            // Get the ClipboardManager
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

            // Create a ClipData object with the text to copy
            val clip = ClipData.newPlainText("label", holder.couponCodeView.text)

            // Copy text to clipboard
            clipboard.setPrimaryClip(clip)
        }

        // Bind images based on whether the image URL is present
        val image = item.orderInfo.image
        // A non-empty image URL selects the card layout, which loads the image and uses
        // trackButton2. Otherwise the plain order layout with trackButton1 is used.
        if (!image.isNullOrEmpty()) {
            holder.containerLayout.setBackgroundResource(R.drawable.white_round_bg)
            holder.notificationLayout.visibility = View.GONE
            holder.dataLayout.visibility = View.VISIBLE
            // When there is a title but no subTitle, the title appears both in titleView and in
            // messageView.
            if (!item.orderInfo.subTitle.isNullOrEmpty()) {
                holder.messageView.text = item.orderInfo.subTitle
            } else {
                holder.messageView.text = item.orderInfo.title
            }
            bindOrderNumber(item, holder.orderNumberView)
            bindCoupon(item, holder.couponLayout, holder.couponCodeView)
            if (!item.orderInfo.title.isNullOrEmpty()) {
                holder.titleView.visibility = View.VISIBLE
                holder.titleView.text = item.orderInfo.title
                holder.cartCard.radius = 5f
                holder.cartCard.setCardBackgroundColor(holder.cartCard.context.resources.getColor(R.color.white))
                holder.messageView.layoutParams =
                    (holder.messageView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        setMargins(
                            0,
                            holder.messageView.context.resources.getDimensionPixelSize(R.dimen._2sdp),
                            0,
                            holder.messageView.context.resources.getDimensionPixelSize(R.dimen._10sdp)
                        )
                    }
            } else {
                holder.titleView.visibility = View.GONE
            }

            // equals on a nullable type returns false for null, so a missing type takes the FIT_XY
            // branch.
            if (item.orderInfo.type.equals("detail")) {
                holder.notificationImage.scaleType = ImageView.ScaleType.FIT_CENTER
            } else {
                holder.notificationImage.scaleType = ImageView.ScaleType.FIT_XY
                holder.notificationImage.background = context.getDrawable(R.drawable.rounded_layout)
                holder.messageView.layoutParams =
                    (holder.messageView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        setMargins(
                            0,
                            holder.messageView.context.resources.getDimensionPixelSize(R.dimen._2sdp),
                            0,
                            holder.messageView.context.resources.getDimensionPixelSize(R.dimen._15sdp)
                        )
                    }
            }
            // The URL is trimmed so that surrounding whitespace in the stored value does not
            // change the request. The placeholder image is also shown when the load fails.
            Glide.with(context)
                .load(image.trim())
                .placeholder(R.drawable.no_media_banner)
                .error(R.drawable.no_media_banner)
                .into(holder.notificationImage)

            bindButton(holder.trackButton2, holder, item, notificationId)
        } else {

            holder.containerLayout.setBackgroundResource(R.drawable.order_background)
            holder.notificationLayout.visibility = View.VISIBLE
            holder.dataLayout.visibility = View.GONE
            if (!item.orderInfo.title.isNullOrEmpty()) {
                holder.headlineView.text = item.orderInfo.title
            } else
                holder.headlineView.text = item.orderInfo.subTitle
            bindOrderNumber(item, holder.orderNumberView)
            bindCoupon(item, holder.couponLayout, holder.couponCodeView)

            bindButton(holder.trackButton1, holder, item, notificationId)
            // This runs after bindButton, so trackButton1's visibility has already been decided.
            // If either the order number or the button is hidden, the headline gets 10sdp margins
            // and 5sdp padding.
            if (holder.orderNumberView.visibility == View.GONE || holder.trackButton1.visibility == View.GONE) {
                val margin = context.resources.getDimensionPixelSize(R.dimen._10sdp)
                val layoutParams = holder.headlineView.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(margin, margin, margin, margin)
                val padding = context.resources.getDimensionPixelSize(R.dimen._5sdp)
                holder.headlineView.layoutParams = layoutParams
                holder.headlineView.setPadding(padding, padding, padding, padding)
            }
        }

        // Manage notification status
        if (item.orderInfo.status.equals("read")) {
            holder.statusView.visibility = View.GONE
        } else
            holder.statusView.visibility = View.VISIBLE

        // readAllView is shared by all rows, so each bind sets its visibility again from the
        // stored count. For example, "3" shows it, while "0", "" or "abc" hides it.
        val notificationCount = PreferenceConnector.getString2(context, PreferenceConnector.keyNotificationCount, "")!!
        // A missing or unparsable count counts as zero
        if ((notificationCount.toIntOrNull() ?: 0) >= 1) {
            readAllView.visibility = View.VISIBLE
        } else {
            readAllView.visibility = View.GONE
        }

        // Mark all notifications as read when readAllView is clicked
        readAllView.setOnClickListener {
            markAllAs("read")
        }

        // Click listener for the whole item view
        holder.itemView.setOnClickListener { view ->
            val currentPosition = holder.bindingAdapterPosition
            // A click during a removal animation can arrive when the holder has no position. The
            // click is then ignored.
            if (currentPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            // item is the object captured at bind time, while currentPosition is read when the
            // click happens.
            callbacks!!.onOrderAction(view.id, currentPosition, view, item.orderInfo, "item")
            markItemRead(currentPosition, notificationId)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_pager_item, parent, false)
        return ItemViewHolder(view)
    }

    /**
     * The type checks run in order: the three cart types, then any type containing "order" (for
     * example "order_update"), then "promo", then "detail". Any other non-empty, empty or null
     * type hides the button, whatever buttonTitle holds.
     */
    private fun bindButton(trackButton: AbextView, holder: ItemViewHolder, item: NotificationItem.OrderItem, id: Int) {

        // The background and text color are replaced only when dark mode is on. Otherwise the
        // button keeps the look it already has.
        if (Utils.isDarkModeEnabled(context)) {
            trackButton.background = context.getDrawable(R.drawable.btn_bg_round_corner)
            trackButton.setTextColor(context.resources.getColor(R.color.white))
        }

        // Set button text if available
        if (!item.orderInfo.buttonTitle.isNullOrEmpty()) {
            // This visibility can still be overridden below when the type does not match any known
            // action.
            trackButton.visibility = View.VISIBLE
            trackButton.text = item.orderInfo.buttonTitle
        } else {
            trackButton.visibility = View.GONE
        }

        // Set specific click listeners based on order type
        item.orderInfo.type?.let { type ->
            if (type.isNotEmpty() && (type == "cart" || type == "abandoned_cart" || type == "payment_declined")) {
                // Cart-related types pass their own type to the callback
                trackButton.setOnClickListener { buttonView ->
                    callbacks!!.onOrderAction(buttonView.id, holder.bindingAdapterPosition, buttonView, item.orderInfo, item.orderInfo.type)
                    // The position is read at click time and is not checked against NO_POSITION
                    // before it is passed on.
                    markItemRead(holder.bindingAdapterPosition, id)
                }
            } else if (type.isNotEmpty() && type.contains("order")) {
                // Order types pass their own type to the callback
                trackButton.setOnClickListener { buttonView ->
                    callbacks!!.onOrderAction(buttonView.id, holder.bindingAdapterPosition, buttonView, item.orderInfo, item.orderInfo.type)
                    markItemRead(holder.bindingAdapterPosition, id)
                }
            } else {
                // Promo and detail types pass fixed action names
                if(type=="promo") {
                    trackButton.setOnClickListener { buttonView ->
                        callbacks!!.onOrderAction(buttonView.id, holder.bindingAdapterPosition, buttonView, item.orderInfo,"promo")
                        markItemRead(holder.bindingAdapterPosition, id)
                    }
                }
                else if(type=="detail"){
                    trackButton.setOnClickListener { buttonView ->
                        callbacks!!.onOrderAction(buttonView.id, holder.bindingAdapterPosition, buttonView, item.orderInfo,"Shop")
                        markItemRead(holder.bindingAdapterPosition, id)
                    }
                }
                else {
                    // Unknown type: hide the button
                    trackButton.visibility = View.GONE
                }
            }
        } ?: run {
            // No type: hide the button
            trackButton.visibility = View.GONE
        }
    }
}
