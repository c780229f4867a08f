/*
 * Feeds a RecyclerView with one row per cart item followed by a single footer row. getItemCount
 * adds one slot for the footer, and getItemViewType sends positions inside the item list to type 0
 * and the rest to type 1. onCreateViewHolder then picks one of two row layouts from the stored
 * store setting. ItemViewHolder.bind fills an item row from the shared cartData, mutates the bound
 * CartItems in place for quantity changes, and reports most taps to CartWishlistCallBack with the
 * tapped view's id and the row position. isListLayout is written while a holder is created and
 * read by that holder's init and by every bind, so creation order matters.
 */
package com.telsavio.api.adapter

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.LayoutDirection
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.NumberUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.StringUtils
import com.app.mazade.ubuy.utils.ViewUtils
import com.app.mazade.ubuy.widget.AbextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.nostra13.universalimageloader.core.ImageLoader
import com.telsavio.R
import com.telsavio.api.model.cartdata.CartData
import com.telsavio.api.model.cartdata.CartItems
import com.telsavio.api.model.cartdata.CustomizeDetails
import com.telsavio.api.model.wishlist.Options
import com.telsavio.screen.warranty.WarrantyPlanActivity
import com.telsavio.util.RedirectViewFromCartItem
import com.telsavio.util.Utils

/**
 * context is cast to Activity when a product image or the upgrade button is tapped, so it must be
 * an Activity. footerView is a single view instance that every footer holder wraps.
 */
class CartListAdapter(
    private val context: Context,
    private val cartCallbacks: CartWishlistCallBack,
    private val footerView: View
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until setCartData runs. Every read goes through safe calls, so a null model counts as
     * zero items and only the footer is shown.
     */
    private var cartData: CartData? = null
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Product images go through this shared loader, while store flags and customize thumbnails are
     * loaded with Glide.
     */
    private val imageLoader: ImageLoader = ImageLoader.getInstance()

    /**
     * True when rows use cart_item_list (the store-header layout) and false for cart_item (the
     * checkbox layout). It is one adapter-wide flag and not a per-holder copy, so bind reads its
     * current value.
     */
    private var isListLayout = false
    /** The row whose upgrade button opened the warranty plans; the cart puts the chosen plan on it. */
    var warrantyItemPosition = -1

    companion object {}

    /**
     * The result is always at least 1 because the footer needs a slot. For example, 3 items give 4
     * and a null or empty list gives 1. The zero branch returns the same value as count + 1 would.
     */
    override fun getItemCount(): Int {
        val count = cartData?.data?.cartItems?.size ?: 0
        if (count == 0) return 1
        return count + 1
    }

    /**
     * Type 0 is an item row and type 1 is the footer. With 3 items, positions 0–2 are items and 3
     * is the footer. With no cartData, position 0 is the footer.
     */
    override fun getItemViewType(position: Int): Int {
        val cartItems = cartData?.data?.cartItems
        return if (cartItems != null && position < cartItems.size) {
            0
        } else {
            1
        }
    }

    /**
     * Only replaces the list inside the existing model. If setCartData has not run, or its data is
     * null, the safe call drops the list but the redraw still happens. The argument must be an
     * ArrayList at runtime, or the cast throws ClassCastException.
     */
    fun setCartItems(cartItems: List<CartItems>) {
        cartData?.data?.cartItems = cartItems as ArrayList<CartItems>
        notifyDataSetChanged()
    }

    /**
     * Swaps the whole model and redraws every row, the footer included.
     */
    fun setCartData(cartData: CartData) {
        this.cartData = cartData
        notifyDataSetChanged()
    }

    /**
     * Inner so it can read cartData, context, cartCallbacks and isListLayout from the adapter.
     * Click listeners capture the position passed to bind, so they guard against the list having
     * shrunk since then.
     */
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Container that populateOptions empties and refills with one inflated row per option on
         * each bind.
         */
        val configView: View = itemView.findViewById(R.id.cart_config_view)
        val removeView: View = itemView.findViewById(R.id.remove)
        val productTitle: TextView = itemView.findViewById(R.id.productTitleTxt)
        val quantity: TextView = itemView.findViewById(R.id.qty)
        val minusButton: View = itemView.findViewById(R.id.minuse)
        val plusButton: ImageView = itemView.findViewById(R.id.plus)
        val unitPrice: TextView = itemView.findViewById(R.id.unit_price)
        val outOfStockError: TextView = itemView.findViewById(R.id.out_of_stock_error)
        val productImgParent: View = itemView.findViewById(R.id.product_img_parent)
        val stockView: View = itemView.findViewById(R.id.is_stock)
        val borderView: View = itemView.findViewById(R.id.border)
        val productItem: View = itemView.findViewById(R.id.product_item)
        val addOnText: TextView = itemView.findViewById(R.id.add_on_text)
        val addOnView: View = itemView.findViewById(R.id.add_on_view)
        val expandIcon: ImageView = itemView.findViewById(R.id.expand_icon)
        val viewMore: View = itemView.findViewById(R.id.viewMore) // the mazade cart reads the same row as a TextView
        val vehicleDetailLayout: View = itemView.findViewById(R.id.clVehicleDetail)
        val vehicleDetailsLayout: View = itemView.findViewById(R.id.clVehicleDetails)
        val vehicleName: TextView = itemView.findViewById(R.id.tvName)
        val vehicleYear: TextView = itemView.findViewById(R.id.tvYear)
        val vehicleModel: TextView = itemView.findViewById(R.id.tvModel)
        val vehicleMake: TextView = itemView.findViewById(R.id.tvMakes)
        val vehicleEngine: TextView = itemView.findViewById(R.id.tvEngine)
        val vehicleTrim: TextView = itemView.findViewById(R.id.tvTrim)
        val vehicleOther: TextView = itemView.findViewById(R.id.tvOther)
        val otherText: TextView = itemView.findViewById(R.id.other)
        val warrantyPlansLayout = itemView.findViewById<View>(R.id.clWarrantyPlans)
        val borderView2 = itemView.findViewById<View>(R.id.border2)
        val borderView3 = itemView.findViewById<View>(R.id.border3)
        val upgradePlanButton: TextView = itemView.findViewById(R.id.btn_upgrade_plan)
        val warrantyYearText: TextView = itemView.findViewById(R.id.tvWarrantyYear)
        val warrantyCostText: TextView = itemView.findViewById(R.id.tvWarrantyCost)
        val warrantyYearLabel: TextView = itemView.findViewById(R.id.warrantyYear)
        val planName: TextView = itemView.findViewById(R.id.plan_name)
        val warrantyCostLabel: TextView = itemView.findViewById(R.id.warrantyCost)
        val warrantyPlansText: TextView = itemView.findViewById(R.id.tvWarrantyPlans)
        val wishlistButton: AppCompatImageView = itemView.findViewById(R.id.ivAddWishList)
        val productImage: ImageView = itemView.findViewById(R.id.product_img)
        /**
         * Kept nullable, but the Basic, Plus and Platinum branches dereference it with !!. A
         * layout that shows warranty details therefore needs plan_img.
         */
        val planImage: ImageView? = itemView.findViewById(R.id.plan_img)
        val customizeDetailButton : LinearLayout = itemView.findViewById(R.id.btn_view_customize_detail)
        val customizeHeaderLayout : LinearLayout = itemView.findViewById(R.id.lay_customize_header)
        val dealAlertLayout : LinearLayout = itemView.findViewById(R.id.llDealAlertView)
        val dealText : AbextView = itemView.findViewById(R.id.dealText)
        val dealTimer : AbextView = itemView.findViewById(R.id.tvTimer)



        /**
         * Found only in the list layout. In the other layout they stay null, which is why bind
         * touches them through safe calls.
         */
        var fromToStoreLayout: LinearLayout? = null
        var fromStoreFlag: ImageView? = null
        var fromStoreText: TextView? = null
        var toCountryText: TextView? = null
        var toCountryFlag: ImageView? = null
        var fromToStoreLine: View? = null

        /**
         * Found only in the non-list layout, for the same reason the store-header fields above are
         * nullable.
         */
        var selectedCheckBox: AppCompatCheckBox? = null

        /**
         * Runs inside the ItemViewHolder constructor, right after onCreateViewHolder has set
         * isListLayout for the layout it just inflated. That is why the flag matches the inflated
         * view here.
         */
        init {
            if (isListLayout) {
                fromToStoreLayout = itemView.findViewById(R.id.ll_from_to_store)
                fromStoreFlag = itemView.findViewById(R.id.from_store_flag)
                fromStoreText = itemView.findViewById(R.id.from_store)
                toCountryText = itemView.findViewById(R.id.to_country)
                toCountryFlag = itemView.findViewById(R.id.to_country_flag)
                fromToStoreLine = itemView.findViewById(R.id.ll_from_to_store_line)

            } else {
                selectedCheckBox = itemView.findViewById(R.id.is_selected)
            }
        }

        /**
         * Truncates rather than rounds. For example, 50 dp at density 2.75 gives 137.5, which
         * becomes 137 px.
         */
        private fun dpToPx(context: Context, dp: Int): Int {
            return (dp * context.resources.displayMetrics.density).toInt()
        }

        /**
         * Every section is set on every bind, because the row view is recycled and would otherwise
         * keep the last item's state. Listeners are replaced each time and capture this item and
         * position.
         */
        fun bind(position: Int) {
            // A position past the list, or a missing model, leaves the row untouched.
            val item = cartData?.data?.cartItems?.getOrNull(position) ?: return

            populateOptions(item.options, configView, position)

            itemView.tag = position
            // Only the header's visibility is decided here. The button that opens the sheet is
            // wired in onBindViewHolder.
            if(item.customize_details !=null){
                customizeHeaderLayout.visibility = View.VISIBLE
            }else{
                customizeHeaderLayout.visibility = View.GONE
            }
            val productDealData = item.productDealData
            // The deal banner needs all three: deal data, a non-empty deal text, and
            // dealPriceOptions. If any is missing, the whole banner is hidden.
            if (productDealData != null && !productDealData.dealText.isNullOrEmpty()
                && item.dealPriceOptions != null
            ) {
                dealAlertLayout.visibility = View.VISIBLE
                dealText.text = productDealData.dealText

                val dealTimerFlag = productDealData.showDealTimmer
                // The timer shows only when showDealTimmer equals "yes" in any letter case. When
                // it does, dealPriceTime must be non-null because of the !! below.
                if(!dealTimerFlag.isNullOrEmpty()){
                    if (dealTimerFlag.equals("yes", ignoreCase = true)) {
                        dealTimer.visibility = View.VISIBLE
                        Utils.startCountdown(item.dealPriceOptions!!.dealPriceTime!!, dealTimer)
                    } else {
                        dealTimer.visibility = View.GONE
                    }
                }else{
                    dealTimer.visibility = View.GONE
                }

            }else{
                dealAlertLayout.visibility = View.GONE
            }

            // The callback tells actions apart by view id, so the same handler can serve remove,
            // minus, wishlist and checkbox taps.
            removeView.setOnClickListener { view ->
                cartCallbacks.onCartAction(
                    view?.id!!,
                    position,
                    view
                )
            }

            // Handles only ACTION_UP at or below the minimum. It returns true there, which
            // consumes the event so the click listener below never runs for that press. Every
            // other event returns false and normal click handling goes on.
            minusButton.setOnTouchListener { view, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    // Stores GCC and KW always use a minimum of 1. Any other store uses
                    // item.minQty, which must then be non-null.
                    val minQty =
                        if (PreferenceConnector.getAmazonStore(context).equals("GCC", true) || PreferenceConnector.getAmazonStore(context).equals("KW", true))
                            1
                        else
                            item.minQty!!
                    val currentQty = item.qty!!

                    // At the minimum quantity the press goes to the callback; otherwise the click listener decreases it
                    val canTrigger = if (minQty > 0) currentQty <= minQty else currentQty <= 1

                    // Worked cases. GCC with qty 1: 1 <= 1, so the callback fires. Another store
                    // with minQty 0 and qty 1: the fallback 1 <= 1 fires. minQty 3 with qty 4:
                    // false, so the click listener lowers the quantity to 3.
                    if (canTrigger) {
                        cartCallbacks.onCartAction(view?.id!!, position, view)
                        return@setOnTouchListener true
                    }
                }
                false
            }

            // The icon appears only when isWishlist is present. "yes" in any case shows the
            // filled, selected state, and every other value shows the unselected icon.
            if (item.isWishlist != null) {
                wishlistButton.visibility = View.VISIBLE
                if (item.isWishlist.equals("yes", ignoreCase = true)){
                    wishlistButton.setImageResource(R.drawable.fav_filled)
                    wishlistButton.isSelected = true
                }
                else {
                    wishlistButton.setImageResource(R.drawable.ic_home_new)
                    wishlistButton.isSelected = false
                }
                wishlistButton.setOnClickListener { view ->
                    cartCallbacks.onCartAction(view.id, position, view)
                }
            } else {
                wishlistButton.visibility = View.GONE
            }

            if (item.vehicleDetails != null) {
                borderView2.visibility = View.GONE
            } else {
                borderView2.visibility = View.GONE
            }

            if (item.warrantyDetails != null) {
                borderView3.visibility = View.GONE
            } else {
                borderView3.visibility = View.GONE
            }

            // Handle vehicle details
            val vehicleDetailsData = item.vehicleDetails
            // Only the section header is shown here. The detail fields are copied in when the
            // section opens, so they reflect the item as it is at tap time.
            if (vehicleDetailsData != null) {
                vehicleDetailsLayout.visibility = View.VISIBLE

                viewMore.setOnClickListener {
                    // The row's own detail layout decides the state: a hidden layout opens on tap
                    // and a shown one closes. Constants.shouldShowIntro is still flipped on each tap.
                    if (vehicleDetailLayout.visibility != View.VISIBLE) {
                        expandIcon?.setImageResource(R.drawable.ic_arrow_up)
                        vehicleDetailLayout.visibility = View.VISIBLE

                        val vehicleDetails = vehicleDetailsData.value
                        vehicleDetails?.let {
                            vehicleName.text = it.name
                            vehicleYear.text = it.year
                            vehicleModel.text = it.model
                            vehicleMake.text = it.make
                            vehicleEngine.text = it.engine
                            vehicleTrim.text = it.trim
                            // The "other" label and value hide together when the value is null or
                            // empty.
                            if (it.other.isNullOrEmpty()) {
                                otherText.visibility = View.GONE
                                vehicleOther.visibility = View.GONE
                            } else {
                                otherText.visibility = View.VISIBLE
                                vehicleOther.visibility = View.VISIBLE
                                vehicleOther.text = it.other
                            }
                        }

                        Constants.shouldShowIntro = false
                    } else {
                        expandIcon?.setImageResource(R.drawable.ic_arrow_down)
                        vehicleDetailLayout.visibility = View.GONE
                        Constants.shouldShowIntro = true
                    }
                }
            } else {
                vehicleDetailsLayout.visibility = View.GONE
            }

            if (item.warrantyDetails != null) {
                // The section is shown whenever warrantyDetails is non-null.
                warrantyPlansLayout.visibility = View.VISIBLE
                warrantyPlansLayout.findViewById<View>(R.id.clWarrantyPlan).visibility = View.VISIBLE // the years and cost bound below: this adapter has no toggle for them
                warrantyPlansLayout.findViewById<View>(R.id.viewMoreWarranty).visibility = View.GONE // nor an arrow to toggle them
                Log.e("ViewMoreTag", "setData:2 ")
                val warrantyDetails = item.warrantyDetails
                val firstWarrantyLabel = warrantyDetails!!.label!![0]

                // value[0] and value[1] are indexed directly, so the list needs at least two
                // entries. A third entry (years) is optional through getOrNull.
                if (warrantyDetails.value[0] != null) {

                    // The label gets a trailing colon. The plan text is the value followed by a
                    // space and the plan string.
                    planName.text = warrantyDetails.value[0].label + ":"
                    val plan = "${warrantyDetails.value[0].value} ${context.resources.getString(R.string.plan)}"
                    val premiumPlanText = SpannableString(plan).apply {
                        // startIndex is the length of the value. For "Plus" it is 4, so characters
                        // 0–3 are bold and everything from the space to the end takes the tier
                        // color.
                        val startIndex = warrantyDetails.value[0].value.toString().length
                        val endIndex = plan.length

                        // Basic uses green, Plus uses app_color and Platinum uses purple, each
                        // with its own icon. Any other value leaves the text unstyled and
                        // planImage showing whatever this recycled row had before.
                        if (warrantyDetails.value[0].value.equals("Basic", ignoreCase = true)) {
                            planImage!!.setImageResource(R.drawable.basic)
                            setSpan(
                                ForegroundColorSpan(ContextCompat.getColor(context, R.color.green)),
                                startIndex,
                                endIndex,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )

                            setSpan(
                                StyleSpan(Typeface.BOLD),
                                0,
                                startIndex,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )

                        } else if (warrantyDetails.value[0].value.equals(
                                "Plus",
                                ignoreCase = true
                            )
                        ) {
                            setSpan(
                                ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_color)),
                                startIndex,
                                endIndex,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )

                            setSpan(
                                StyleSpan(Typeface.BOLD),
                                0,
                                startIndex,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            planImage!!.setImageResource(R.drawable.plus)

                        } else if (warrantyDetails.value[0].value.equals(
                                "Platinum",
                                ignoreCase = true
                            )
                        ) {
                            setSpan(
                                ForegroundColorSpan(ContextCompat.getColor(context, R.color.purple)),
                                startIndex,
                                endIndex,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            setSpan(
                                StyleSpan(Typeface.BOLD),
                                0,
                                startIndex,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            planImage!!.setImageResource(R.drawable.platinum)

                        }
                    }

                    warrantyPlansText.text = premiumPlanText
                }

                // When there is no third entry, the year views keep their previous text.
                val warrantyYears = warrantyDetails.value.getOrNull(2)
                if (warrantyYears != null) {
                    warrantyYearText.text = warrantyYears.value
                    warrantyYearLabel.text = warrantyYears.label + ":"
                }

                // The cost is written only when both its value and its label are non-null.
                // Otherwise the recycled text stays.
                if (warrantyDetails.value[1].value != null) {
                    if (warrantyDetails.value[1].label != null) {
                        warrantyCostText.text = warrantyDetails.value[1].value
                        warrantyCostLabel.text = warrantyDetails.value[1].label + ":"
                    }

                }
            } else {
                warrantyPlansLayout.visibility = View.GONE
            }

            imageLoader.displayImage(item.image, productImage)

            // Render the product title as HTML
            productTitle.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(item.name, Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(item.name)
            } ?: ""

            // Shows the bound quantity. The buttons below update this view themselves, without a
            // rebind.
            quantity.text = item.qty.toString()

            // Reached only when the touch listener above returned false, which means the quantity
            // is above the minimum.
            minusButton.setOnClickListener(View.OnClickListener {
                val itemCount = cartData?.data?.cartItems?.size ?: 0

                // Ignores taps from a row whose captured position is no longer in the list.
                if (itemCount <= position) return@OnClickListener

                val minQty = if (PreferenceConnector.getAmazonStore(context).equals("GCC", true) || PreferenceConnector.getAmazonStore(context).equals("KW", true))
                    1
                else
                    item.minQty!!

                // This local shadows the holder's quantity TextView, which is why the view is
                // reached through this.quantity below.
                var quantity = item.qty!!

                // Never goes below the minimum. With minQty 2, qty 5 becomes 4 and qty 2 stays 2.
                // With no minimum, qty 1 stays 1.
                if (minQty > 0) {
                    // Only decrease if quantity is greater than minQty
                    if (quantity > minQty) {
                        quantity--
                        item.updateQty(quantity)
                    }
                } else {
                    // Standard min quantity behavior
                    if (quantity > 1) {
                        quantity--
                        item.updateQty(quantity)
                    }
                }

                // Shows item.qty after updateQty. Plus is re-enabled and tinted black every time,
                // whether or not the quantity changed.
                this.quantity.text = item.qty.toString()
                plusButton.isEnabled = true
                plusButton.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        context,
                        R.color.ubuy_black
                    )
                )

                plusButton.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_plus
                    )
                )
            })

            // Sets plus's starting state from the bound values, and both must be non-null. For
            // example, qty 5 with maxQty 5 disables the button and greys it. A disabled view gets
            // no clicks, which is how the listener below avoids passing the maximum.
            if (item.qty!! >= item.maxQty!!) {
                plusButton.isEnabled = false
                plusButton.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        context,
                        R.color.discount_edt_border
                    )
                )

                plusButton.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_plus
                    )
                )
            } else {
                plusButton.isEnabled = true
                plusButton.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        context,
                        R.color.ubuy_black
                    )
                )

            }

            // Raises the quantity by one with no upper check of its own. It relies on the button
            // being disabled once the maximum is reached.
            plusButton.setOnClickListener(View.OnClickListener {
                val itemCount = cartData?.data?.cartItems?.size ?: 0
                if (itemCount <= position) {
                    return@OnClickListener
                }
                val quantity = item.qty!! + 1
                item.updateQty(quantity)
                item.qty = quantity
                // The qualifier is needed because the local val quantity shadows the holder's
                // TextView.
                this@ItemViewHolder.quantity.text = quantity.toString()

                // For example, with maxQty 3, qty 2 becomes 3. Since 3 < 3 is false, the button
                // disables and greys. Below the maximum it stays enabled with its current tint.
                plusButton.isEnabled = item.qty!! < item.maxQty!!
                if (!plusButton.isEnabled) {
                    plusButton.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_plus
                        )
                    )

                    plusButton.setImageTintList(
                        ColorStateList.valueOf(
                        ContextCompat.getColor(
                            context,
                            R.color.discount_edt_border
                        )
                    ))
                }
            })

            // A format resource is filled with the cart-level currency and the unit price,
            // formatted in the stored currency format, in that order.
            val currency = com.app.mazade.ubuy.utils.Utils.getStringRes(
                context,
                R.string.currnacy_price_s
            )
            unitPrice.text = StringUtils.format(
                currency,
                cartData?.data?.currency,
                NumberUtils.formatPrice(item.unitPrice, PreferenceConnector.getCurrencyFormat(context))
            )
            outOfStockError.text = item.stockMsg
            // The message view shows only when stockMsg is neither null nor blank.
            outOfStockError.visibility = if (item.stockMsg.isNullOrBlank()) View.GONE else View.VISIBLE
            // keyHomePage is written before the stale-position guard, so it is set even when the
            // tap is then ignored. Opening the item needs context to be an Activity.
            productImgParent.setOnClickListener { view ->
                PreferenceConnector.keyHomePage = "cart_product"
                val itemCount = cartData?.data?.cartItems?.size ?: 0
                if (itemCount <= position) {
                    return@setOnClickListener
                }
                RedirectViewFromCartItem.openCartItem(context as Activity, item)
            }

            stockView.visibility = View.GONE

            // Passes 0 as the position rather than this row's position.
            addOnView.setOnClickListener { view ->
                cartCallbacks.onCartAction(
                    view?.id!!, 0,view
                )
            }

            // Only "YES", in any case, shows the add-on view and its text.
            if (item.isAddon != null && item.isAddon.equals("YES", ignoreCase = true)) {
                addOnView.visibility = View.VISIBLE
                addOnText.text = item.getAddOnText()
            } else {
                addOnView.visibility = View.GONE
            }

            // The row and its border take the selected state exactly when is_stock is 0.
            productItem.isSelected = item.is_stock == 0
            borderView.isSelected = item.is_stock == 0

            productTitle.setOnClickListener { view ->
                PreferenceConnector.keyHomePage = "cart_product"
                val itemCount = cartData?.data?.cartItems?.size ?: 0
                if (itemCount <= position) {
                    return@setOnClickListener
                }
            }

            // Records the row before launching, so the result delivered with request code 999 can
            // be applied to the right item. The unit price goes to the plan screen under
            // "priceForWarranty".
            upgradePlanButton.setOnClickListener {
                warrantyItemPosition = position
                val intent = Intent(context, WarrantyPlanActivity::class.java)
                intent.putExtra("priceForWarranty", item.unitPrice)
                (context as Activity).startActivityForResult(intent, 999)
            }

            // Groups consecutive rows by source store. The header shows on row 0 and on any row
            // whose fromStore differs from the previous row's, ignoring case. For example, stores
            // A, a, B show headers on rows 0 and 2.
            if (isListLayout) {
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )

                if (position > 0) {
                    // Uses the case-insensitive String? equals, so two null stores count as the
                    // same store.
                    val isSameSourceStore = item.fromStore.equals(cartData?.data?.cartItems?.getOrNull(position -1)?.fromStore, true)

                    if (isSameSourceStore) {
                        fromToStoreLine?.visibility = View.GONE
                        fromToStoreLayout?.visibility = View.GONE
                        params.setMargins(15, 5, 15, 0)
                    } else {
                        fromToStoreLayout?.visibility = View.VISIBLE
                        fromToStoreLine?.visibility = View.GONE
                        params.setMargins(15, 20, 15, 0)
                    }
                } else {
                    fromToStoreLayout?.visibility = View.VISIBLE
                    fromToStoreLine?.visibility = View.GONE
                    params.setMargins(15, 20, 15, 0)
                }

                fromStoreFlag?.let { Glide.with(context).load(item.storeFlag).into(it) }
                fromStoreText?.text = item.fromStore
                toCountryText?.text = item.toCountry
                // Each bind runs this database lookup for the current country id, to get the
                // destination flag.
                val db: DatabaseHelper = DatabaseHelper.getInstance(context)
                val site = db.getWebsite(PreferenceConnector.getCountryId(context), 0)
                toCountryFlag?.let { Glide.with(context).load(site.flag).into(it) }
            } else {
                // The checkbox shows only when is_active is non-empty and a store has been set,
                // and it is checked for "YES" in any case. A CompoundButton flips its own checked
                // state before the click listener runs, so the callback sees the new state on the
                // view.
                if (!item.is_active.isNullOrEmpty() && PreferenceConnector.isAmazonStoreSet(context))  {
                    selectedCheckBox?.let { checkBox ->
                        checkBox.visibility = View.VISIBLE
                        checkBox.isChecked = item.is_active.equals("YES", true)

                        checkBox.setOnClickListener {
                            cartCallbacks.onCartAction(it.id, position, it)
                        }
                    }
                } else {
                    selectedCheckBox?.visibility = View.GONE
                }
            }
        }

        /**
         * The sheet opens fully expanded. Its state is set to expanded, skipCollapsed removes the
         * half-open state, and a peek height of the full screen height means any collapse still
         * shows everything. BottomSheetBehavior.from needs the sheet frame, which becomes
         * sheetView's parent once setContentView has run.
         */
        fun showCustomizeDialog(context: Context, details: CustomizeDetails) {
            val bottomSheetDialog = BottomSheetDialog(context)
            val sheetView = buildCustomizeView(context, details, bottomSheetDialog)

            bottomSheetDialog.setContentView(sheetView)
            val parent = sheetView.parent as View
            val behavior = BottomSheetBehavior.from(parent)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.skipCollapsed = true
            behavior.peekHeight = context.resources.displayMetrics.heightPixels
            // Clears the container's background and applies the rounded drawable on the sheet
            // itself, so the top corners show through.
            bottomSheetDialog.setOnShowListener { dialogInterface ->
                val bottomSheet =
                    (dialogInterface as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)
                bottomSheet?.let {
                    (it.parent as? View)?.setBackgroundColor(Color.TRANSPARENT)
                    it.setBackgroundResource(R.drawable.top_white_round_bg)
                }
            }

            bottomSheetDialog.show()
        }

        /**
         * Shows one image in an untitled dialog with a transparent window and 20 dp margins. A tap
         * on the image or outside it dismisses the dialog. If Glide fails, the dialog is dismissed
         * after logging. Both listener methods return false, so Glide still applies its normal
         * handling to the target.
         */
        private fun showImageInDialog(context: Context, imageUrl: String) {
            val dialog = Dialog(context)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setCanceledOnTouchOutside(true)

            val container = FrameLayout(context)
            val margin = Utils.dpToPxInt(context, 20)
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(margin, margin, margin, margin)
            container.layoutParams = params

            val imageView = ImageView(context)
            imageView.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            imageView.adjustViewBounds = true
            imageView.setOnClickListener { dialog.dismiss() }
            container.addView(imageView)

            Glide.with(context).load(imageUrl).listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    LOG.logMessageWithTag("ImageDialog", "Glide failed to load image. \n $e")
                    dialog.dismiss()
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    LOG.logMessageWithTag("ImageDialog", "Glide successfully loaded image.")
                    return false
                }
            }).into(imageView)
            dialog.setContentView(container)
            // Set after setContentView so the window spans the screen width and wraps the image's
            // height.
            dialog.window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            dialog.show()
        }

        /**
         * Builds the sheet content in code: a rounded root, a header with the title and a close
         * button, a weighted scroll view of alternating field rows, and a proceed button. The
         * close button and the rows get the same dialog, so they can dismiss it.
         */
        private fun buildCustomizeView(
            context: Context,
            details: CustomizeDetails,
            dialog: BottomSheetDialog
        ): View {
            val padding = Utils.dpToPxInt(context, 20)
            val textPadding = Utils.dpToPxInt(context, 12)
            // The white color set here is replaced when background is assigned the gradient below.
            // The final background is the drawable with rounded top corners.
            val rootLayout = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams =
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                setPadding(0, 0, 0,ViewUtils.toDp(20))
                setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        android.R.color.white
                    )
                ) // White background
                val drawable = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    setColor(ContextCompat.getColor(context, R.color.ubuy_white))
                    // GradientDrawable reads these as x/y pairs for top-left, top-right,
                    // bottom-right and bottom-left. Only the first two corners are rounded.
                    cornerRadii = floatArrayOf(
                        ViewUtils.toDp(16).toFloat(), ViewUtils.toDp(16).toFloat(),  // Top radius
                        ViewUtils.toDp(16).toFloat(), ViewUtils.toDp(16).toFloat(),  // Also top radius
                        0f, 0f,  // Bottom radius (no rounding)
                        0f, 0f
                    )
                }
                background = drawable
            }

            val headerLayout = RelativeLayout(context).apply {
                val layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        setMargins(
                            padding,
                            ViewUtils.toDp(10),
                            padding,
                            ViewUtils.toDp(10)
                        )
                    }
                background = ResourcesCompat.getDrawable(context.resources, R.drawable.warranty_title_bg, null)
                setLayoutParams(layoutParams)
            }

            val titleTextView = AbextView(context).apply {
                // Falls back to a fixed English title when the details carry no label.
                text = details.label ?: "Your Customized Details"
                textSize = 18f
                setTypeface(null, Typeface.BOLD)
                setTextColor(context.resources.getColor(R.color.ubuy_black, null))  // Use color resource
                val layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_START)
                    addRule(RelativeLayout.ALIGN_BOTTOM)
                    topMargin = Utils.dpToPxInt(context,20)
                }
                setLayoutParams(layoutParams)
            }

            val closeButton = ImageView(context).apply {
                val layoutParams =
                    RelativeLayout.LayoutParams(
                        Utils.dpToPxInt(context,20),
                        Utils.dpToPxInt(context,20)
                    ).apply {
                        addRule(RelativeLayout.ALIGN_TOP)
                        addRule(RelativeLayout.ALIGN_PARENT_END)
                        bottomMargin = Utils.dpToPxInt(context,20)
                    }
                setLayoutParams(layoutParams)

                setImageDrawable(
                    ResourcesCompat.getDrawable(
                        context.resources,
                        R.drawable.cross_icon,
                        null
                    )
                )
                setOnClickListener { dialog.dismiss() }
                imageTintList =
                    ColorStateList.valueOf(context.resources.getColor(R.color.ubuy_black, null))

                val adding = Utils.dpToPxInt(context,4)
                setPadding(adding, adding, adding, adding)
            }

            headerLayout.addView(titleTextView)
            headerLayout.addView(closeButton)
            rootLayout.addView(headerLayout)

            // A height of 0 with weight 1 lets the list take the space left between the header and
            // the button, and scroll inside it.
            val scrollView = ScrollView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0,
                    1f
                )
                isVerticalScrollBarEnabled = false
            }
            val contentLayout = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }

            if (details.value != null) {
                // The index is passed down so rows alternate backgrounds, with even rows white. A
                // field counts as an image when it has an image URL, or its label is "Images" or
                // contains "image" or "photo" in any case. For example, "Photo 1" with no URL
                // becomes an image row showing "N/A".
                details.value.forEachIndexed { index, field ->
                    val label = field.label ?: ""
                    val value = field.value ?: ""
                    val imageUrl = field.image ?: ""
                    val isImageField = imageUrl.isNotEmpty() ||
                      label.equals("Images", ignoreCase = true) ||
                      label.contains("image", ignoreCase = true) ||
                      label.contains("photo", ignoreCase = true)
                    
                    if (isImageField) {
                        contentLayout.addView(buildImageRow(context, label, imageUrl, textPadding, padding, index))
                    } else {
                        contentLayout.addView(buildTextRow(context, label, value, textPadding, padding, index))
                    }
                }
            }

            scrollView.addView(contentLayout)
            rootLayout.addView(scrollView)

            // Proceed button
            val proceedButton = Button(context).apply {
                layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        dpToPx(context, 50)
                    )
                        .apply {
                            topMargin = dpToPx(context, 20)
                            leftMargin = dpToPx(context, 20)
                            rightMargin = dpToPx(context, 20)
                        }
                text = context.resources.getString(R.string.proceed_to_checkout)
                textSize = 16f
                setTypeface(null, Typeface.BOLD)
                setTextColor(Color.WHITE)
                setBackground(context.resources.getDrawable(R.drawable.app_bg))
                isAllCaps = false
                // Hands the open dialog to the callback and does not dismiss it here.
                setOnClickListener { view ->
                    cartCallbacks.onSheetShown(dialog)
                }
            }
            rootLayout.addView(proceedButton)

            return rootLayout
        }

        /**
         * The comma-separated URLs are trimmed and empty pieces dropped, and at most three 36 dp
         * thumbnails are shown. For example, "a.jpg, ,b.jpg" gives two thumbnails. If nothing is
         * left, "N/A" is shown instead.
         */
        private fun buildImageRow(
            context: Context,
            label: String,
            imageUrls: String,
            padding: Int,
            margin: Int,
            index: Int
        ): View {
            val rowLayout = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                setPadding(margin, padding, margin, padding)

                setLayoutParams(layoutParams)

                // Even indexes use white and odd ones the category background, which gives the
                // striped rows.
                val backgroundColor = if (index % 2 == 0)
                    context.resources.getColor(R.color.ubuy_white)
                else context.resources.getColor(R.color.color_home_category_background)

                setBackgroundColor(backgroundColor)
            }

            val labelValueLayout = LinearLayout(context).apply {
                layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
            }

            val labelTextView = AbextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1f
                ).apply {
                    marginEnd = Utils.dpToPxInt(context, 8)
                }
                text = label
                textSize = 14f
                setTextColor(Color.parseColor("#7E7E7E"))
                // The label takes END gravity under an RTL layout direction and START otherwise.
                // The value side in buildTextRow uses the opposite pair.
                if(context.resources.configuration.layoutDirection == LayoutDirection.RTL){
                    gravity = Gravity.END
                }else{
                    gravity = Gravity.START
                }
            }

            val imageLayout = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                layoutParams = LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1f
                )
            }

            val imageUrlList = imageUrls
              .split(",")
              .map { it.trim() }
              .filter { it.isNotEmpty() }

            if (imageUrlList.isEmpty()) {
                val errorTextView = TextView(context).apply {
                    text = "N/A"
                    textSize = 14f
                    setTextColor(Color.GRAY)
                }
                imageLayout.addView(errorTextView)
            } else {
                imageUrlList.take(3).forEach { imageUrl ->
                    val imageView = ImageView(context).apply {
                        layoutParams =
                            LinearLayout.LayoutParams(
                                Utils.dpToPxInt(context, 36),
                                Utils.dpToPxInt(context, 36)
                            ).apply {
                                marginStart = Utils.dpToPxInt(context, 4)
                            }
                        scaleType = ImageView.ScaleType.CENTER_CROP
                        setBackgroundColor(Color.LTGRAY)
                    }
                    Glide.with(context)
                        .load(imageUrl)
                        .into(imageView)

                    // Each thumbnail opens its own URL when tapped.
                    imageView.setOnClickListener {
                        showImageInDialog(context, imageUrl)
                    }
                    imageLayout.addView(imageView)


                }
            }

            labelValueLayout.addView(labelTextView)
            labelValueLayout.addView(imageLayout)
            rowLayout.addView(labelValueLayout)

            return rowLayout
        }

        /**
         * Builds one label/value row in the same striped style as buildImageRow. Long free-text
         * values are shortened and get a toggle to show them in full.
         */
        private fun buildTextRow(
            context: Context,
            labelText: String,
            valueText: String,
            padding: Int,
            margin: Int,
            index: Int
        ): View {
            val rowLayout = LinearLayout(context).apply {
                layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                orientation = LinearLayout.VERTICAL
                setPadding(margin, padding, margin, padding)

                val backgroundColor = if (index % 2 == 0)
                    context.resources.getColor(R.color.ubuy_white)
                else context.resources.getColor(R.color.color_home_category_background)

                setBackgroundColor(backgroundColor)

            }

            val labelValueLayout = LinearLayout(context).apply {
                layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
            }

            val labelTextView = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1f
                ).apply {
                    marginEnd = Utils.dpToPxInt(context, 8)
                }
                text = labelText
                textSize = 14f
                setTextColor(Color.parseColor("#7E7E7E"))
                if(context.resources.configuration.layoutDirection == LayoutDirection.RTL){
                    gravity = Gravity.END
                }else{
                    gravity = Gravity.START
                }
            }

            // Shortens only when the value is over 35 characters and the label contains "demand",
            // "description" or "message" in any case. For example, a 50-character description
            // shows its first 35 characters plus "..." (38 in all).
            val displayText = if (valueText.length > 35 && (labelText.contains("demand", ignoreCase = true) || 
                labelText.contains("description", ignoreCase = true) || 
                labelText.contains("message", ignoreCase = true))) {
                "${valueText.take(35)}..."
            } else {
                valueText
            }
            
            val valueTextView = LinearLayout(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1f
                )
                orientation = LinearLayout.VERTICAL
            }
            val valueTextView2 = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                text = displayText
                textSize = 14f
                setTextColor(context.resources.getColor(R.color.ubuy_black, null))  // Use color resource
                if(context.resources.configuration.layoutDirection == LayoutDirection.RTL){
                    gravity = Gravity.START
                }else{
                    gravity = Gravity.END
                }
            }
            valueTextView.addView(valueTextView2)

            // The toggle is added only when shortening happened, here detected by displayText
            // being shorter than the original.
            if (displayText.length < valueText.length) {
                val viewMoreView = TextView(context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    text = context.resources.getString(R.string.view_more)
                    textSize = 12f
                    setTextColor(context.resources.getColor(R.color.app_color))
                    setPadding(
                        0,
                        Utils.dpToPxInt(context, 2),
                        0,
                        0
                    )

                    setOnClickListener {
                        // Decides the direction from whether the shown text contains "...".
                        // Shortened text expands to the full value, and otherwise it goes back to
                        // the short form. The link text swaps between view more and view less.
                        if (valueTextView2.text.toString().contains("...")) {
                            valueTextView2.text = valueText
                            this.text = context.resources.getString(R.string.view_less)
                        } else {
                            valueTextView2.text = displayText
                            this.text = context.resources.getString(R.string.view_more)
                        }
                    }
                    if(context.resources.configuration.layoutDirection == LayoutDirection.RTL){
                        gravity = Gravity.START
                    }else{
                        gravity = Gravity.END
                    }
                }
                valueTextView.addView(viewMoreView)
            }

            labelValueLayout.addView(labelTextView)
            labelValueLayout.addView(valueTextView)
            rowLayout.addView(labelValueLayout)

            return rowLayout
        }
    }

    /**
     * Wraps the single footerView passed to the adapter. It widens whatever layout params the view
     * already has to match the parent, and a view with no params is left as is.
     */
    class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.layoutParams?.let {
                it.width = ViewGroup.LayoutParams.MATCH_PARENT
                itemView.layoutParams = it
            }
        }
    }

    /**
     * Clears the container first, so rebinding a recycled row does not pile up options. Each
     * option gets one inflated row with its label, and an HTML-parsed value whose weight is forced
     * to 2. The value's params are cast to LinearLayout.LayoutParams, so its parent in that layout
     * must be a LinearLayout.
     */
    private fun populateOptions(options: List<Options>, containerLayout: View, position: Int) {
        val layout = (containerLayout as ViewGroup).apply { removeAllViews() }

        for (i in options.indices) {
            // Inflated with no parent, so the row's root layout attributes from XML are not
            // applied. The row is then added to the container with default params.
            val itemLayout = inflater.inflate(R.layout.cart_configuration_itrm, null)
            val featuresLayout = itemLayout.findViewById<LinearLayout>(R.id.features_layout)

            val optionText = options[i].label
            setTextById(R.id.name, optionText, itemLayout)

            val layoutParams = itemLayout.findViewById<View>(R.id.value).layoutParams as LinearLayout.LayoutParams
            layoutParams.weight = 2f
            itemLayout.findViewById<View>(R.id.value).layoutParams = layoutParams
            itemLayout.findViewById<TextView>(R.id.value).text = Html.fromHtml(options[i].value)

            layout.addView(itemLayout)

            // Taps on an option go to onWishlistAction rather than onCartAction, with the view id
            // and the row position.
            featuresLayout.setOnClickListener { view ->
                cartCallbacks.onWishlistAction(
                    view?.id!!,position, view
                )
            }
        }
    }

    private fun setTextById(id: Int, text: String?, view: View) {
        // A null text shows as empty. The id must exist in the view, or the !! throws.
        view.findViewById<TextView>(id)!!.text = text ?: ""
    }

    /**
     * Footer rows need no binding. For item rows, the customize button is wired after bind. At tap
     * time it reads the item again at this position and requires it to still exist with non-null
     * customize_details.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 0) {
            val itemViewHolder = holder as ItemViewHolder
            itemViewHolder.bind(position)

            itemViewHolder.customizeDetailButton.setOnClickListener{

                val details = cartData!!.data!!.cartItems!![position].customize_details!!
                itemViewHolder.showCustomizeDialog(context, details)

            }

        }
    }

    /**
     * Stores KW and GCC (in any case) use cart_item with the checkbox, and every other store uses
     * cart_item_list with the store header. isListLayout is assigned before ItemViewHolder is
     * constructed, so the holder's init finds the matching views.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                // For item layout
                val view = if(PreferenceConnector.getAmazonStore(context).equals("KW", true) || PreferenceConnector.getAmazonStore(context).equals("gcc", true)){
                    isListLayout = false

                    LayoutInflater.from(parent.context).inflate(R.layout.cart_item, parent, false)
                } else {
                    isListLayout = true

                    LayoutInflater.from(parent.context).inflate(R.layout.cart_item_list, parent, false)
                }
                ItemViewHolder(view)
            }

            // Every footer holder wraps the same footerView instance from the constructor.
            1 -> FooterViewHolder(footerView)
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }
}
