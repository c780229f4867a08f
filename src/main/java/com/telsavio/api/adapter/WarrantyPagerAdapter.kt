/*
 * Shows three fixed warranty pages: warranty orders whose status is active or in warranty,
 * requests whose status is pending, and claims whose status is anything but not claimed. Each page
 * holds its own vertical list. On every page bind the outer adapter filters its three raw lists by
 * status text and hands the result to PagerViewHolder. That holder either shows an empty-state
 * message or builds a WarrantyItemAdapter whose type equals the page index. The inner row holder
 * fills one row layout for all three record kinds by casting each item to the model for its type,
 * then relabeling, hiding and filling the rows. Rows start expanded only when their page has
 * exactly one entry and flip on tap, while buttons launch a web view or the order screen through
 * Intents.
 */
package com.telsavio.api.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.mazade.ubuy.WebDetailView
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.widget.AbextView
import com.bumptech.glide.Glide
import com.telsavio.R
import com.telsavio.api.model.warranty.WarrantyClaims
import com.telsavio.api.model.warranty.WarrantyOrders
import com.telsavio.api.model.warranty.WarrantyRequests
import com.telsavio.screen.orderlist.OrderViewActivity

/**
 * The three lists are typed as Any, but each must hold only its own model: WarrantyOrders in the
 * first, WarrantyClaims in the second and WarrantyRequests in the third. The filters and binders
 * cast every element, so any other element type throws ClassCastException.
 */
class WarrantyPagerAdapter(
    val context: Context,
    private var warrantyOrders: ArrayList<Any>,
    private var warrantyOrdersClaims: ArrayList<Any>,
    private var warrantyOrdersReq: ArrayList<Any>
) : RecyclerView.Adapter<WarrantyPagerAdapter.PagerViewHolder>() {


    /**
     * Each page is one item_warranty_pager view that holds its own inner RecyclerView and its own
     * empty-state view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PagerViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_warranty_pager, parent, false)
        return PagerViewHolder(view)
    }

    /**
     * The page position selects both the source list and the filter, and it is passed on as the
     * inner adapter's type. The filtering runs again on every bind, and each result is copied into
     * a new ArrayList.
     */
    override fun onBindViewHolder(holder: PagerViewHolder, position: Int) {
        // Bind data based on position
        when (position) {
            0 -> {
                val transactions = warrantyOrders.filter { it ->
                    val status = it as WarrantyOrders
                    // The English status takes priority: when warrantyStatusEn is non-empty,
                    // warrantyStatus is never looked at. For example, "Active" in warrantyStatusEn
                    // is kept because it lowercases to "active", while a blank warrantyStatusEn
                    // falls back to comparing warrantyStatus.
                    if (status.warrantyStatusEn.isNullOrEmpty().not()) {
                        status.warrantyStatusEn?.lowercase() == "active" || status.warrantyStatusEn?.lowercase() == "in warranty"
                    } else {
                        status.warrantyStatus?.lowercase() == "active" || status.warrantyStatus?.lowercase() == "in warranty"
                    }
                }
                holder.bindItems(position, ArrayList(transactions))

            }

            1 -> {
                val transactions = warrantyOrdersReq.filter { it ->
                    val status = it as WarrantyRequests
                    // Only status_en is checked, case-insensitively, so "Pending" and "PENDING"
                    // pass, while a null status_en drops the request.
                    status.status_en?.lowercase() == "pending"
                }
                holder.bindItems(position, ArrayList(transactions))

            }

            2 -> {
                val transactions = warrantyOrdersClaims.filter { it ->
                    val status = it as WarrantyClaims
                    // A non-empty claim_status_en decides alone, so "Not Claimed" there drops the
                    // claim even when claimStatus says "Pending". When claim_status_en is blank,
                    // claimStatus must be non-empty and must not be "not claimed". A claim with
                    // both fields null or empty is dropped.
                    if (status.claim_status_en.isNullOrEmpty().not()) {
                        return@filter status.claim_status_en?.lowercase() != "not claimed"
                    } else if (status.claimStatus.isNullOrEmpty()
                            .not() && status.claimStatus?.lowercase() != "not claimed"
                    ) {
                        return@filter true
                    }
                    return@filter false
                }
                holder.bindItems(position, ArrayList(transactions))
            }
        }
    }

    /**
     * The count is fixed at three: page 0 is orders, page 1 is requests and page 2 is claims,
     * whatever the list sizes.
     */
    override fun getItemCount(): Int = 3


    inner class PagerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val recyclerView: RecyclerView = itemView.findViewById(R.id.rvTransactions)
        private val noDataView: LinearLayout = itemView.findViewById(R.id.no_data_view)
        private val emptyStateView: TextView = itemView.findViewById(R.id.tvEmptyState)

        /**
         * A non-empty list shows the RecyclerView and gets a fresh adapter. An empty list hides
         * the RecyclerView and shows a page-specific message instead.
         */
        fun bindItems(position: Int, items: ArrayList<Any>) {
            // Set up RecyclerView adapter with different types of items
            if (items.isNotEmpty()) {
                recyclerView.visibility = View.VISIBLE
                noDataView.visibility = View.GONE

                // Set up RecyclerView adapter

                setupAdapter(position, items)
            } else {
                // Show no data view
                recyclerView.visibility = View.GONE
                noDataView.visibility = View.VISIBLE

                // Set appropriate empty state message
                emptyStateView.text = when (position) {
                    0 -> context.getString(R.string.no_warranty_orders)
                    1 -> context.getString(R.string.no_extend_warranty)
                    2 -> context.getString(R.string.no_claim_found)
                    else -> context.getString(R.string.no_warranty_orders)
                }


                // Only the requests page gets horizontal padding of _10sdp on each side of the
                // message. The other pages keep whatever padding the view already has.
                if (position == 1) {
                    emptyStateView.setPadding(
                        context.resources.getDimensionPixelSize(R.dimen._10sdp),
                        0,
                        context.resources.getDimensionPixelSize(R.dimen._10sdp),
                        0
                    )
                }
            }

        }

        /**
         * A new LinearLayoutManager and a new adapter are attached on every bind, so the inner
         * list is rebuilt from the freshly filtered items.
         */
        fun setupAdapter(position: Int, list: ArrayList<Any>) {
            recyclerView.layoutManager = LinearLayoutManager(itemView.context)
            val adapter = when (position) {
                0 -> {
                    WarrantyItemAdapter(context, list, position)
                }

                1 -> {
                    WarrantyItemAdapter(context, list, position)
                }

                2 -> {
                    WarrantyItemAdapter(context, list, position)
                }

                else -> {
                    // The else branch only handles positions outside 0 to 2 and gives an empty
                    // list of type 0.
                    WarrantyItemAdapter(context, ArrayList(), 0)
                }
            }
            recyclerView.adapter = adapter

        }
    }

    /**
     * The type (0 order, 1 request, 2 claim) decides which binder and which cast every row in this
     * list uses. The list size also decides whether the rows start expanded.
     */
    inner class WarrantyItemAdapter(
        val context: Context, private val items: ArrayList<Any>, private val type: Int
    ) : RecyclerView.Adapter<WarrantyItemAdapter.WarrantyViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WarrantyViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.warranty_detail_rcv_item, parent, false)
            return WarrantyViewHolder(view)
        }

        /**
         * One row layout serves all three record kinds. Each binder sets its own labels, row
         * visibility and click listeners, because a recycled holder keeps whatever the previous
         * bind left.
         */
        inner class WarrantyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            // Referencing views from warranty_detail_rcv_item.xml
            private val productIcon: android.widget.ImageView =
                itemView.findViewById(R.id.ivProductIcon)
            private val productName: AbextView = itemView.findViewById(R.id.tvProductName)

            val expandCollapseIcon: android.widget.ImageView =
                itemView.findViewById(R.id.ivExpandCollapse)
            val otherDataLayout: LinearLayout = itemView.findViewById(R.id.other_data_lay)
            private val paymentButton: AbextView = itemView.findViewById(R.id.btn_payment)
            val expandLayout: RelativeLayout = itemView.findViewById(R.id.lay_expend)
            /**
             * The Handler is created without a Looper argument, so it posts to the thread that
             * created this holder. Its only use is the delayed collapse after the claim button is
             * tapped.
             */
            private val handler = Handler()

            // Row layouts
            private val productIdRow: LinearLayout = itemView.findViewById(R.id.layoutProductIdRow)
            private val userDetailRow: LinearLayout = itemView.findViewById(R.id.layoutUserDetailRow)
            private val warrantyDatesRow: LinearLayout =
                itemView.findViewById(R.id.layoutWarrantyDatesRow)

            private val productId: AbextView = itemView.findViewById(R.id.tvProductId)
            private val orderPlaced: AbextView = itemView.findViewById(R.id.tvOrderPlaced)
            private val orderNumber: AbextView = itemView.findViewById(R.id.tvOrderNumber)
            private val tvQty: AbextView = itemView.findViewById(R.id.tv_qty)

            private val warrantyStatus: AbextView = itemView.findViewById(R.id.tvWarrantyStatus)
            private val warrantyPlan: AbextView = itemView.findViewById(R.id.tvWarrantyPlan)
            private val warrantyStartDate: AbextView =
                itemView.findViewById(R.id.tvWarrantyStartDate)
            private val warrantyEndDate: AbextView = itemView.findViewById(R.id.tvWarrantyEndDate)
            private val warrantyCost: AbextView = itemView.findViewById(R.id.tvWarrantyCost)
            private val claimStatus: AbextView = itemView.findViewById(R.id.tvClaimStatus)

            private val orderDetailButton: AbextView = itemView.findViewById(R.id.btn_order_detail)

            private val tvReqDate: AbextView = itemView.findViewById(R.id.tv_req_date)
            private val tvEmail: AbextView = itemView.findViewById(R.id.tv_email)
            private val tvWarrantyStatusTitle: AbextView = itemView.findViewById(R.id.tv_warranty_sts_title)
            private val tvWarrantyPlanTitle: AbextView = itemView.findViewById(R.id.tv_warranty_plan_title)
            private val tvStatusTitle: AbextView = itemView.findViewById(R.id.tv_status)
            private val tvOrderNumberTitle: AbextView = itemView.findViewById(R.id.order_number_title)
            private val tvQtyTitle: AbextView = itemView.findViewById(R.id.tv_qty_title)

            /**
             * Bind warranty data to views
             */
            fun bind(item: Any) {
                when (type) {
                    0 -> bindOrder(item as WarrantyOrders)
                    1 -> bindRequest(item as WarrantyRequests)
                    2 -> bindClaim(item as WarrantyClaims)
                }
                // When the page has exactly one entry, its details start open with an up arrow;
                // when it has two or more, all start collapsed. Because this runs on every bind, a
                // row the user expanded is reset when it is rebound.
                if (items.size == 1) {
                    otherDataLayout.visibility = View.VISIBLE
                    expandCollapseIcon.setImageResource(R.drawable.up_arrow)
                } else {
                    otherDataLayout.visibility = View.GONE
                    expandCollapseIcon.setImageResource(R.drawable.down_arrow)
                }

            }

            /**
             * Order rows show the product ID and warranty date rows and hide the user detail row.
             */
            private fun bindOrder(order: WarrantyOrders) {
                // Show product ID row, hide user detail row
                productIdRow.visibility = View.VISIBLE
                userDetailRow.visibility = View.GONE
                warrantyDatesRow.visibility =
                    View.VISIBLE


                tvWarrantyStatusTitle.text = context.getString(R.string.warranty_status)
                tvWarrantyPlanTitle.text = context.getString(R.string.warranty_plans)
                tvStatusTitle.text = context.getString(R.string.claim_status)
                tvOrderNumberTitle.text = context.getString(R.string.order_number)
                tvQtyTitle.text = context.getString(R.string.qty)

                // On order rows the payment button is labelled as a claim action, and it only
                // appears when claimUrl is non-empty.
                paymentButton.setText(
                    ContextCompat.getString(context, R.string.claim_warranty)
                )

                productName.text = order.itemName
                orderNumber.text = order.orderNumber
                // The image is loaded only when productImage is non-null. The placeholder shows
                // while loading and again on error.
                order.productImage?.let { imageUrl ->
                    Glide.with(itemView.context)
                        .load(imageUrl)
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .into(productIcon)
                }

                productId.text = order.productId.toString()
                orderPlaced.text = order.createdAt
                tvQty.text = order.qtyOrdered.toString()

                warrantyStatus.text = order.warrantyStatus
                warrantyStatus.setTextColor(getStatusColor(order.warrantyStatus))

                warrantyPlan.text = order.warrantyPlan
                warrantyStartDate.text = order.warrantyStartDate
                warrantyEndDate.text = order.warrantyEndDate

                // The currency and cost are joined with one space, so "USD" and 120 render as "USD
                // 120".
                warrantyCost.text = "${order.currency} ${order.warratyCost}"

                // Configure claim status
                claimStatus.text = order.claimStatus

                // Configure payment button
                if (!order.claimUrl.isNullOrEmpty()) {
                    paymentButton.visibility = View.VISIBLE
                    // The tap works only with a network connection; without one it shows a short
                    // no_network toast. The URL is passed under "web.url" and started for a result
                    // with request code 17, which needs context to be an Activity, because the
                    // cast throws for any other Context.
                    paymentButton.setOnClickListener { v ->

                        if (com.app.mazade.ubuy.utils.Utils.isNetworkAvailable(context)) {
                            val intent = Intent(context, WebDetailView::class.java)
                            intent.putExtra("web.url", order.claimUrl)
                            (context as Activity).startActivityForResult(intent, 17);
                            // 400 ms after the web screen is launched, the details collapse and
                            // the arrow points down again.
                            handler.postDelayed({
                                otherDataLayout.visibility = View.GONE
                                expandCollapseIcon.setImageResource(R.drawable.down_arrow)
                            }, 400)
                        } else {
                            Toast.makeText(
                                context,
                                context.getString(R.string.no_network),
                                Toast.LENGTH_SHORT
                            ).show()
                        }

                    }
                } else {
                    paymentButton.visibility = View.GONE
                }

                // OrderViewActivity receives the order ID as a String, the warranty status, and
                // the order number under "incrementid".
                orderDetailButton.setOnClickListener {
                    val intent = Intent(context, OrderViewActivity::class.java)
                    intent.putExtra("order_id", order.orderId.toString())
                    intent.putExtra("order_status", order.warrantyStatus)
                    intent.putExtra("incrementid", order.orderNumber)
                    context.startActivity(intent)
                }
            }

            /**
             * Claim rows reuse the order slots under other labels. The plan slot shows
             * claimVerifiedDate under claim_expiry_date, the order number slot shows productId
             * under item_id, and the qty slot shows the explanation at 11sp. The payment button is
             * always hidden.
             */
            private fun bindClaim(order: WarrantyClaims) {
                paymentButton.visibility = View.GONE
                productIdRow.visibility = View.GONE
                userDetailRow.visibility = View.VISIBLE
                warrantyDatesRow.visibility = View.GONE
                tvWarrantyStatusTitle.text = context.getString(R.string.warranty_status)
                tvWarrantyPlanTitle.text = context.getString(R.string.claim_expiry_date)
                tvStatusTitle.text = context.getString(R.string.claim_status)
                tvOrderNumberTitle.text = context.getString(R.string.item_id)
                tvQtyTitle.text = context.getString(R.string.explanation)
                productName.text = order.itemName
                // The item_id label sits over this slot, but the value written into it is the
                // claim's productId.
                orderNumber.text = order.productId
                tvReqDate.text = order.requestDate
                order.productImage?.let { imageUrl ->
                    Glide.with(itemView.context)
                        .load(imageUrl)
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .into(productIcon)
                }
                tvEmail.text = PreferenceConnector.getUserEmail(tvEmail.context)
                tvEmail.textSize = 10F
                tvQty.textSize = 11F
                // toString() turns a null explanation into the text "null".
                tvQty.text = order.explaination.toString()
                warrantyStatus.text = order.claimStatus
                warrantyCost.text = "${order.currency} ${order.claimAmount}"
                // The claim status goes through the status color map, so any value that isn't one
                // of the listed status words gets ubuy_black.
                warrantyStatus.setTextColor(getStatusColor(order.claimStatus))
                claimStatus.text = order.claimStatus
                warrantyPlan.text = order.claimVerifiedDate

            }

            /**
             * Request rows show the user detail row, with the stored user email at 10sp and the
             * request date. The status slot is titled warranty_plan and holds warrantyPlan, but
             * its color comes from order.status. The claim status line falls back to "Not Claimed"
             * when status is null.
             */
            private fun bindRequest(order: WarrantyRequests) {

                // Show user detail row, hide product ID row
                productIdRow.visibility = View.GONE
                userDetailRow.visibility = View.VISIBLE
                warrantyDatesRow.visibility = View.GONE
                tvWarrantyStatusTitle.text = context.getString(R.string.warranty_plan)
                tvWarrantyPlanTitle.text = context.getString(R.string.warranty_year)
                tvStatusTitle.text = context.getString(R.string.status)
                tvOrderNumberTitle.text = context.getString(R.string.order_)
                tvQtyTitle.text = context.getString(R.string.product_id)

                if (order.paymentLink.isNullOrEmpty().not()) {
                    paymentButton.visibility = View.VISIBLE
                    // Unlike the claim button on order rows, this link opens with startActivity,
                    // with no network check and no request code.
                    paymentButton.setOnClickListener {
                        val intent = Intent(context, WebDetailView::class.java)
                        intent.putExtra("web.url", order.paymentLink)

                        context.startActivity(intent)
                    }
                } else {

                    paymentButton.visibility = View.GONE
                }


                tvEmail.text = PreferenceConnector.getUserEmail(tvEmail.context)
                tvEmail.textSize = 10F
                tvReqDate.text = order.requestCreatedAt
                // Bind request data to views
                productName.text = order.itemName
                orderNumber.text = order.orderNumber

                tvQty.text = order.productId.toString()
                order.productImage?.let { imageUrl ->
                    Glide.with(itemView.context)
                        .load(imageUrl)
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .into(productIcon)
                }


                productId.text = order.productId.toString()
                orderPlaced.text = order.requestCreatedAt
                warrantyStatus.text = order.warrantyPlan
                // The color follows order.status even though the text shows warrantyPlan, so a
                // "pending" request is drawn orange whatever its plan name.
                warrantyStatus.setTextColor(getStatusColor(order.status))

                warrantyPlan.text = order.warrantyYear

                warrantyCost.text = "${order.currencyCode} ${order.warratyCost}"

                // Configure claim status

                claimStatus.text = order.status ?: "Not Claimed"

                // The no-op listener replaces any listener left on this button, so tapping it on a
                // request row does nothing.
                orderDetailButton.setOnClickListener { doNothing(it) }
            }

            private fun doNothing(view: View?) {
                // Do nothing
            }


            /**
             * Get appropriate color for status text
             */
            private fun getStatusColor(status: String?): Int {
                // The match is case-insensitive on the lowercased status. "active", "in warranty",
                // "completed" and "credited" give dark green, "pending" gives dark orange and
                // "revoked" gives dark red. A null status or any other text gives ubuy_black; for
                // example, "REVOKED" becomes red.
                return when (status?.lowercase()) {
                    "active" -> ContextCompat.getColor(
                        itemView.context,
                        android.R.color.holo_green_dark
                    )

                    "in warranty" -> ContextCompat.getColor(
                        itemView.context,
                        android.R.color.holo_green_dark
                    )

                    "completed" -> ContextCompat.getColor(
                        itemView.context,
                        android.R.color.holo_green_dark
                    )

                    "pending" -> ContextCompat.getColor(
                        itemView.context,
                        android.R.color.holo_orange_dark
                    )

                    "revoked" -> ContextCompat.getColor(
                        itemView.context,
                        android.R.color.holo_red_dark
                    )

                    "credited" -> ContextCompat.getColor(
                        itemView.context,
                        android.R.color.holo_green_dark
                    )

                    else -> ContextCompat.getColor(itemView.context, R.color.ubuy_black)
                }
            }
        }

        /**
         * The expanded state lives only in otherDataLayout's visibility: a visible layout is
         * hidden and the arrow points down, otherwise it is shown and the arrow points up.
         */
        private fun toggleExpand(holder: WarrantyViewHolder, v: View) {

            if (holder.otherDataLayout.visibility == View.VISIBLE) {
                holder.otherDataLayout.visibility = View.GONE
                holder.expandCollapseIcon.setImageResource(R.drawable.down_arrow)
            } else {
                holder.otherDataLayout.visibility = View.VISIBLE
                holder.expandCollapseIcon.setImageResource(R.drawable.up_arrow)
            }
        }

        /**
         * The whole expand area toggles its own holder. The listener is set before bind, and bind
         * then sets the initial expanded or collapsed state.
         */
        override fun onBindViewHolder(holder: WarrantyViewHolder, position: Int) {
            holder.expandLayout.setOnClickListener { v ->
                toggleExpand(
                    holder,
                    v
                )
            }
            holder.bind(items[position])
        }

        /**
         * The row count equals the filtered list handed to this adapter, and that list is never
         * changed after construction.
         */
        override fun getItemCount(): Int = items.size
    }

    companion object
}
