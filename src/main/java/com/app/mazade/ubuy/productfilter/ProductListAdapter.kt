/*
 * Shows paged product results in a RecyclerView through Paging's PagingDataAdapter, with one extra
 * top-searches row. getItemViewType chooses the row kind, onCreateViewHolder inflates the matching
 * layout and holder, and onBindViewHolder hands the item to ProductListItemViewHolder.bind and
 * bindClickListeners, or hands topSearches to TopSearchesViewHolder. bind changes the
 * ProductItemData it is given: it converts prices with a stored currency rate and sets flags so
 * that a recycled row does not convert the same item twice. It reads its display rules from
 * PreferenceConnector settings, ProductListActivity.sharedBooleanFlag and
 * Constants.cachedSearchJson. Clicks go back to the caller through AdaptreCallbacks,
 * TopSearchesAdapter.OnItemClickListener and ColorVariationListener.
 */
package com.app.mazade.ubuy.productfilter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.SystemClock
import android.text.Html
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.mazade.ubuy.adapter.TopSearchesAdapter
import com.app.mazade.ubuy.custom.view.CornerLabelView
import com.app.mazade.ubuy.data.ProductItemData
import com.app.mazade.ubuy.delegates.AdaptreCallbacks
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NumberUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.StringUtils
import com.app.mazade.ubuy.widget.AbextView
import com.app.mazade.ubuy.widget.ViewBinderHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.nostra13.universalimageloader.core.ImageLoader
import com.telsavio.R
import com.telsavio.screen.membershipfeature.CustomColorDots
import com.telsavio.util.Utils
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.ArrayList
import java.util.Locale

/**
 * The context passed in must be an Activity, because init casts it. Item views for product rows
 * are later cast to ProductListActivity, so the adapter has to be hosted there.
 */
class ProductListAdapter(
    mContext: Context,
    adaptreCallbacks: AdaptreCallbacks,
    onItemClickListener: TopSearchesAdapter.OnItemClickListener,
    colorVariationListener: ProductListItemViewHolder.ColorVariationListener
) : PagingDataAdapter<ProductItemData, BaseViewHolder<*>>(PRODUCT_COMPARATOR) {
    /**
     * The caller fills this list. It is read each time the top-searches row is bound, so a change
     * shows once that row is bound again.
     */
    var topSearches = ArrayList<String>()
    private val context : Context
    private val inflater : LayoutInflater
    /**
     * View type for product rows. 0 inflates row_product_item and any other value except 5
     * inflates row_product_item_1.
     */
    var productViewType = 0
    private var topSearchesViewType = 5
    private val callbacks: AdaptreCallbacks
    private val colorVariationListener : ProductListItemViewHolder.ColorVariationListener
    private val viewBinderHelper = ViewBinderHelper()

    var itemClickListener : TopSearchesAdapter.OnItemClickListener

    init {
        context = mContext
        // Throws ClassCastException if the context is not an Activity. The inflater is taken from
        // the activity.
        val activity = context as Activity
        inflater = activity.layoutInflater
        callbacks = adaptreCallbacks
        itemClickListener = onItemClickListener
        this.colorVariationListener = colorVariationListener
        viewBinderHelper.setOpenOnlyOne(true)
    }

    /**
     * Only adapter position 12 becomes the top-searches row, and only when the "userLanguage"
     * preference (default "en") equals "en", ignoring case. For example, with language "ar",
     * position 12 is an ordinary product row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 12 && PreferenceConnector.getString2(context, "userLanguage", "en").equals("en", true)){
            topSearchesViewType
        } else {
            productViewType
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        // getItem returns null for Paging placeholders, and a null item leaves the holder unbound.
        // The top-searches row also needs a non-null item at its position, but it shows only the
        // topSearches list.
        if (position < itemCount) {
            val item = getItem(position)
            if (item != null) {
                if (holder is ProductListItemViewHolder) {
                    holder.bind(item, position)
                    holder.bindClickListeners(position, item)
                } else if (holder is TopSearchesViewHolder) {
                    holder.bindTopSearches(topSearches)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        // viewType 0 is checked before topSearchesViewType. So when productViewType is 0, product
        // rows use row_product_item, and any other product type falls through to
        // row_product_item_1.
        val view: View = when {
            viewType == 0 -> {
                inflater.inflate(R.layout.row_product_item, parent, false)
            }
            viewType == topSearchesViewType -> {
                inflater.inflate(R.layout.row_top_searches, parent, false)
            }
            else -> {
                inflater.inflate(R.layout.row_product_item_1, parent, false)
            }
        }
        // The holder class follows the view type alone. Every type except the top-searches value
        // gets a ProductListItemViewHolder.
        return if (viewType == topSearchesViewType) {
            TopSearchesViewHolder(view)
        } else {
            ProductListItemViewHolder(view, callbacks, colorVariationListener)
        }
    }

    /**
     * An inner class, so it can read the outer context and itemClickListener when it builds the
     * nested TopSearchesAdapter.
     */
    inner class TopSearchesViewHolder(itemView: View) : BaseViewHolder<List<String>>(itemView) {
        private val mTopSearchesRecycler: RecyclerView
        private val txtTitle: AbextView
        init {
            mTopSearchesRecycler = itemView.findViewById(R.id.recyclerTopSearches)
            txtTitle = itemView.findViewById(R.id.txtTitle)
        }

        fun bindTopSearches(output: ArrayList<String>) {
                // An empty list sets the row height to 0 and hides the row, so the slot takes no
                // space in the list.
                if (output.isEmpty()) {
                    val layoutParams = itemView.layoutParams
                    layoutParams.height = 0
                    itemView.layoutParams = layoutParams

                    itemView.visibility = View.GONE
                    return
                } else {
                    // Holders are recycled, so the height and visibility a previous empty bind set
                    // to 0 and GONE are restored here.
                    val layoutParams = itemView.layoutParams
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    itemView.layoutParams = layoutParams

                    itemView.visibility = View.VISIBLE
                    txtTitle.visibility = View.VISIBLE
                    mTopSearchesRecycler.visibility = View.VISIBLE
                    // A new TopSearchesAdapter and layout manager are made on every bind. The
                    // nested list always shows the current contents of output.
                    val adapter = TopSearchesAdapter(
                        output,
                        context,
                        itemClickListener
                    )
                    // Two rows that scroll sideways. The searches fill column by column across the
                    // two rows.
                    val layoutManager = GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false)
                    mTopSearchesRecycler.layoutManager = layoutManager
                    mTopSearchesRecycler.adapter = adapter
                    // The end padding, with clipToPadding off, lets the last items scroll into the
                    // padded area rather than being cut at the padding edge.
                    mTopSearchesRecycler.setPadding(0, 0, context.resources.getDimensionPixelSize(R.dimen._15sdp), 0)
                    mTopSearchesRecycler.clipToPadding = false
                    // The value is a third of the screen width in pixels. For example, a
                    // 1080-pixel-wide screen gives 360.
                    adapter.selectedPosition = context.resources.displayMetrics.widthPixels/3
                }
        }
    }

    /**
     * The holder reads BaseViewHolder's context and casts it to ProductListActivity in init. bind
     * then takes data from preferences and the item, and bindClickListeners wires the row and
     * color-dot clicks.
     */
    @SuppressLint("SetTextI18n")
    class ProductListItemViewHolder(
            itemView: View,
            private val callbacks: AdaptreCallbacks?,
            private val colorVariationListener: ColorVariationListener
    ) : BaseViewHolder<ProductItemData>(
            itemView) {
        private val imageLoader: ImageLoader
        private val rowView: View
        private val productImage: ImageView
        private val titleView: AbextView
        private val oldPriceView: AbextView
        private var productInfoView: AbextView? = null
        private val priceView: AbextView
        private val brandView: AbextView
        private val primeImage: ImageView
        private val energyImage: ImageView
        private val addToCartView: View
        private val addToWishView: View
        private val inStockImage: View
        private val discountImage: CornerLabelView
        private val menuInflater: MenuInflater
        private val ratingBar: RatingBar
        private val bestSellerView: AbextView
        private val discountView: AbextView
        private val ratingTxt: AbextView
        private val deliveryTxt: AbextView
        private val ratingLayout: LinearLayout
        private val freeShippingImage: ImageView
        private val colorDots: CustomColorDots
        private val colorPalette = listOf(
            Color.BLUE,
            Color.RED,
            Color.GREEN,
            Color.parseColor("#FFA500"),
            Color.BLACK
        )

        /**
         * The caller implements this interface. It receives taps on a color dot (the item, the
         * chosen variation and an index) and taps on the add-color button.
         */
        interface ColorVariationListener {
            fun onColorVariationClicked(
                productListItem: ProductItemData,
                colorVariation: ProductItemData.ColorVariation,
                position: Int
            )

            fun onAddColorClicked(productListItem: ProductItemData)
        }

        init {
            rowView = itemView
            productImage = itemView.findViewById(R.id.product_img)
            titleView = itemView.findViewById(R.id.productTitleTxt)
            oldPriceView = itemView.findViewById(R.id.priceOldTxt)
            bestSellerView = itemView.findViewById(R.id.tvBestSeller)
            discountView = itemView.findViewById(R.id.tvDiscount)
            priceView = itemView.findViewById(R.id.priceTxt)
            inStockImage = itemView.findViewById(R.id.is_stock)
            brandView = itemView.findViewById(R.id.brand_name)
            primeImage = itemView.findViewById(R.id.prime1)
            freeShippingImage = itemView.findViewById(R.id.free_shipping)
            energyImage = itemView.findViewById(R.id.ivEnergyPopup)
            addToCartView = itemView.findViewById(R.id.add_to_cart)
            addToWishView = itemView.findViewById(R.id.add_to_wish)
            discountImage = itemView.findViewById(R.id.discount)
            // Any other host activity throws ClassCastException here. The activity is used only to
            // get its menuInflater.
            val activity = context as ProductListActivity
            menuInflater = activity.menuInflater
            ratingBar = itemView.findViewById(R.id.ratingBar)
            ratingTxt = itemView.findViewById(R.id.txtRating)
            deliveryTxt = itemView.findViewById(R.id.txtDelivery)
            ratingLayout = itemView.findViewById(R.id.llRating)
            imageLoader = ImageLoader.getInstance()
            colorDots = itemView.findViewById(R.id.available_colors)
        }

        /**
         * bind steps through pricing, title, rating, delivery, brand, energy label, images, price
         * text, stock and wishlist state. If the activity is destroyed, the early returns at the
         * energy label and the main image skip every later step, including the price and the
         * listeners.
         */
        fun bind(productListItem: ProductItemData, pos: Int) {
            // A local variable, so the 1-second guard is shared only by the listeners made in this
            // one call to bind. A later bind starts again from 0.
            var lastClickTime: Long = 0

            // With variations present, the dots view gets the color list and is shown; without
            // them it is hidden. bindClickListeners sets the dot listeners again after bind.
            if (productListItem.colorVariation != null) {
                colorDots.visibility = View.VISIBLE
                colorDots.setColorStrings(productListItem.colorVariation!!)

                productListItem.colorVariation!!.forEachIndexed { index, colorVariant ->
                    val btnColor = colorDots.getChildAt(pos)
                    btnColor?.setOnClickListener {
                        // Prevent double-click within 1 second
                        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return@setOnClickListener
                        lastClickTime = SystemClock.elapsedRealtime()
                        // Call the listener method
                        colorVariationListener.onColorVariationClicked(productListItem, productListItem.colorVariation!![pos], index)
                    }
                }
            } else {
                colorDots.visibility = View.GONE
            }
            // The conversion runs only when all of these hold: the "currency_rate" preference is
            // not empty, the item is not yet converted, the store is neither KW nor GCC, a price
            // exists and "onesearch_on" is "no".
            if (PreferenceConnector.getString2(context, "currency_rate", "") != null &&
                !PreferenceConnector.getString2(
                    context,
                    "currency_rate",
                    ""
                ).equals("", true) &&
                !productListItem.isAlreadyConvert &&
                !"KW".equals(PreferenceConnector.getAmazonStore(context), true) &&
                !"GCC".equals(PreferenceConnector.getAmazonStore(context), true) &&
                productListItem.price != null &&
                "no".equals(PreferenceConnector.getString2(context, "onesearch_on", "no"), true)
            ) {
                try {
                    // Each price is multiplied by the rate and rounded up. For example, price
                    // "10.0" at rate "3.25" gives 32.5, then ceil gives 33.0, stored as "33.0".
                    val regularPrice = productListItem.price!!.toDouble()
                    if (productListItem.specialPrice == null) {
                        productListItem.specialPrice = "0"
                    }
                    val specialPrice = productListItem.specialPrice!!.toDouble()
                    val getItRegularPrice = regularPrice * PreferenceConnector.getString2(context, "currency_rate", "").toDouble()
                    val getItSpecialPrice = specialPrice * PreferenceConnector.getString2(context, "currency_rate", "").toDouble()
                    // The item's currency code is replaced by the stored one, ignoring case, so
                    // the label matches the converted amounts.
                    if (!productListItem.currencyCode.equals(PreferenceConnector.getString2(
                            context,
                            "currency_code",
                            ""
                        ), true)
                    ) {
                        productListItem.currencyCode = PreferenceConnector.getString2(context,"currency_code", "")
                    }
                    productListItem.price = kotlin.math.ceil(getItRegularPrice).toString()
                    productListItem.specialPrice = kotlin.math.ceil(getItSpecialPrice).toString()
                    // The item is marked as converted only after both prices are written. A parse
                    // failure jumps to the catch before this, so the prices stay unconverted and a
                    // later bind tries again.
                    productListItem.isAlreadyConvert = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // In one-search mode the prices move along by one, once per item: special takes
                // price and price takes oldPrice. For example, price 30 and oldPrice 40 become
                // special 30 and price 40.
                if ("yes".equals(PreferenceConnector.getString2(context,"onesearch_on", "no"), true) && !productListItem.isAlreadyConvert) {
                    productListItem.specialPrice = productListItem.price
                    productListItem.price = productListItem.oldPrice
                    productListItem.isAlreadyConvert = true
                }
                // This branch sets the currency code from the preference on every bind, even when
                // no conversion happens.
                productListItem.currencyCode = PreferenceConnector.getString2(context,"currency_code", "")
            }
            // Each item's sku is added to the shared cached JSON only once. If the cache is still
            // null, isAdded stays false, so a later bind adds it.
            if (!productListItem.isAdded) {
                val cachedJson = Constants.cachedSearchJson
                if (cachedJson != null) {
                    cachedJson.put(productListItem.sku)
                    productListItem.isAdded = true
                }
            }
            // The info line and the "(substoreOrUbuy)" title prefix are shown only on devices that
            // Utils.isDebugDeviceAllowed accepts, and only when substoreOrUbuy is set.
            if (productListItem.substoreOrUbuy != null && Utils.isDebugDeviceAllowed(context)) {
                productInfoView = itemView.findViewById(R.id.txtProductInfo)
                if (productInfoView != null) {
                    if (productListItem.info != null) {
                        if (productListItem.info.isNotEmpty()) {
                            productInfoView!!.text = productListItem.info.toString()
                            productInfoView!!.visibility = View.VISIBLE
                        } else {
                            productInfoView!!.visibility = View.GONE
                        }
                    } else {
                        productInfoView!!.visibility = View.GONE
                    }
                }
                // sharedBooleanFlag chooses displayName when true and localName otherwise. The
                // title is parsed as HTML, so markup in the name is rendered rather than shown as
                // text.
                if (ProductListActivity.sharedBooleanFlag) {
                    titleView.text =
                        Html.fromHtml("(" + productListItem.substoreOrUbuy + ") " + productListItem.displayName)
                } else {
                    titleView.text =
                        Html.fromHtml("(" + productListItem.substoreOrUbuy + ") " + productListItem.localName)
                }
            } else {
                if (ProductListActivity.sharedBooleanFlag) {
                    titleView.text = Html.fromHtml(productListItem.displayName)
                } else {
                    titleView.text = Html.fromHtml(productListItem.localName)
                }
            }
            if (productListItem.substoreOrUbuy != null) {
                if (Utils.isDebugDeviceAllowed(context)) {
                    if (ProductListActivity.sharedBooleanFlag) {
                        titleView.text =
                            Html.fromHtml("(" + productListItem.substoreOrUbuy + ") " + productListItem.displayName)
                    } else {
                        titleView.text =
                            Html.fromHtml("(" + productListItem.substoreOrUbuy + ") " + productListItem.localName)
                    }
                } else {
                    if (ProductListActivity.sharedBooleanFlag) {
                        titleView.text = Html.fromHtml(productListItem.displayName)
                    } else {
                        titleView.text = Html.fromHtml(productListItem.localName)
                    }
                }
            } else {
                if (ProductListActivity.sharedBooleanFlag) {
                    titleView.text = Html.fromHtml(productListItem.displayName)
                } else {
                    titleView.text = Html.fromHtml(productListItem.localName)
                }
            }
            // A rating of exactly 0.0 hides the whole rating block.
            if (productListItem.rating == 0.0) {
                ratingLayout.visibility = View.GONE
            } else {
                ratingLayout.visibility = View.VISIBLE
                val unusualSymbols =
                    DecimalFormatSymbols(Locale.ENGLISH)
                // The "#.0" pattern with English symbols always uses a dot and one decimal. For
                // example, 4.56 gives "4.6", 4.0 gives "4.0" and 0.5 gives ".5".
                val rating = DecimalFormat("#.0", unusualSymbols).format(productListItem.rating)
                ratingTxt.text = "$rating"
                ratingBar.rating = productListItem.rating.toFloat()
            }
            if (productListItem.delivery != null && productListItem.delivery!!.isNotEmpty()) {
                deliveryTxt.visibility = View.VISIBLE
                deliveryTxt.text = Html.fromHtml(productListItem.delivery)
            } else {
                deliveryTxt.visibility = View.GONE
            }

            if (productListItem.brand != null && productListItem.brand!!.isNotEmpty()) {
                brandView.visibility = View.VISIBLE
                brandView.text = Html.fromHtml(productListItem.brand)
            } else {
                brandView.visibility = View.GONE
            }
            // The label is trimmed, then matched exactly and with case. For example, "A+ " matches
            // "A+", but "a+" goes to the else branch.
            if (productListItem.energyPopup != null) {
                energyImage.visibility = View.VISIBLE
                val energyRes = when (productListItem.energyPopup!!.trim()) {
                    "G" -> R.drawable.energy_g
                    "E" -> R.drawable.energy_e
                    "F" -> R.drawable.energy_f
                    "A++" -> R.drawable.energy_a_pp
                    "B" -> R.drawable.energy_b
                    "C" -> R.drawable.energy_c
                    "D" -> R.drawable.energy_d
                    "A" -> R.drawable.energy_a
                    "A+" -> R.drawable.energy_a_p
                    "A+++" -> R.drawable.energy_a_ppp
                    else -> {
                        // An unknown label hides the image and gives 0, so the check below skips
                        // the Glide load.
                        energyImage.visibility = View.GONE
                        0
                    }
                }
                if (energyRes != 0) {
                    // Glide refuses to start a load for a destroyed activity. Returning here also
                    // skips the rest of bind.
                    if (context is Activity && (context as Activity).isDestroyed) {
                        return
                    }
                    Glide.with(context).load(energyRes).into(energyImage)
                }
            } else {
                energyImage.visibility = View.GONE
            }

            // The same destroyed-activity check again, for the case where no energy label was
            // loaded above.
            if (context is Activity && (context as Activity).isDestroyed) {
                return
            }

            // Until the image arrives, the row shows the no_media_banner placeholder. The same
            // drawable is used when loading fails.
            Glide.with(context).load(productListItem.image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.no_media_banner)
                .error(R.drawable.no_media_banner).into(productImage)
            // Any non-empty value other than "no" or "false" (ignoring case) counts as prime and
            // gives the app-color tint. For example, "yes" or "1" turns it on.
            if (productListItem.isPrime != null && productListItem.isPrime!!.isNotEmpty() && !productListItem.isPrime.equals("no", true) && !productListItem.isPrime.equals("false", true)
            ) {
                primeImage.isSelected = true
                primeImage.imageTintList =
                    ColorStateList.valueOf(context.resources.getColor(R.color.app_color))
            } else {
                primeImage.isSelected = false
                primeImage.imageTintList =
                    ColorStateList.valueOf(context.resources.getColor(R.color.gray_2))
            }
            // When bestSeller is null, the badge keeps the visibility it had from the last item
            // bound to this holder.
            if (productListItem.bestSeller != null) {
                if (productListItem.bestSeller == "yes") {
                    bestSellerView.visibility = View.VISIBLE
                } else {
                    bestSellerView.visibility = View.GONE
                }
            }
            // The free-shipping image shows only when the item offers free shipping and the stored
            // country id is KW.
            if (productListItem.isFreeShipping && "KW".equals(PreferenceConnector.getCountryId(context), true)) {
                freeShippingImage.visibility = View.VISIBLE
                Glide.with(context).load(productListItem.freeShippingImage)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.no_media_banner)
                    .error(R.drawable.no_media_banner).into(freeShippingImage)
            } else {
                freeShippingImage.visibility = View.GONE
            }

            priceView.visibility = View.VISIBLE
            // This branch is for when the "amazon" preference is false. It shows a struck old
            // price and the corner percent label only when the special price is above 0 and below
            // the regular price.
            if (!PreferenceConnector.getBoolean2(context, "amazon", true) && productListItem.price != null) {
                if (NumberUtils.toFloat(productListItem.specialPrice) > 0 && NumberUtils.toFloat(productListItem.specialPrice) < NumberUtils.toFloat(productListItem.price)) {
                    oldPriceView.text = StringUtils.format(
                        com.app.mazade.ubuy.utils.Utils.getStringRes(context, R.string.currnacy_price_s),
                        productListItem.currencyCode
                        , "" + NumberUtils.formatPrice(productListItem.price, PreferenceConnector.getCurrencyFormat(context))
                    )
                    priceView.text = StringUtils.format(
                        com.app.mazade.ubuy.utils.Utils.getStringRes(context, R.string.currnacy_price_s),
                        productListItem.currencyCode
                        , "" + NumberUtils.formatPrice(productListItem.specialPrice, PreferenceConnector.getCurrencyFormat(context))
                    )
                    oldPriceView.visibility = View.VISIBLE

                    discountImage.visibility = View.VISIBLE
                    // The percent comes from NumberUtils.discountPercent. For example, price 100
                    // with special 80 passes the check above.
                    discountImage.setPercent(NumberUtils.discountPercent(NumberUtils.toFloat(productListItem.price), NumberUtils.toFloat(productListItem.specialPrice)))
                } else if (NumberUtils.toFloat(productListItem.specialPrice) > 0 && NumberUtils.toFloat(productListItem.specialPrice) < NumberUtils.toFloat(productListItem.price)) {
                    discountImage.visibility = View.GONE
                    oldPriceView.visibility = View.INVISIBLE
                    priceView.text = StringUtils.format(
                        com.app.mazade.ubuy.utils.Utils.getStringRes(context, R.string.currnacy_price_s),
                        productListItem.currencyCode
                        , "" + NumberUtils.formatPrice(productListItem.specialPrice, PreferenceConnector.getCurrencyFormat(context))
                    )
                } else {
                    // If there is no valid special price, the regular price is shown alone. The
                    // old price is made INVISIBLE rather than GONE, so it still takes up its
                    // space.
                    discountImage.visibility = View.GONE
                    oldPriceView.visibility = View.INVISIBLE
                    priceView.text = StringUtils.format(
                        com.app.mazade.ubuy.utils.Utils.getStringRes(context, R.string.currnacy_price_s),
                        productListItem.currencyCode
                        , "" + NumberUtils.formatPrice(productListItem.price, PreferenceConnector.getCurrencyFormat(context))
                    )
                }
            } else if (productListItem.price != null) {
                // When the "amazon" preference is true and the special price parses to 0, the raw
                // price string is shown without formatPrice.
                if (NumberUtils.toFloat(productListItem.specialPrice) == 0F && productListItem.typeId != null && "virtual".equals(productListItem.typeId, true)) {
                    oldPriceView.visibility = View.INVISIBLE
                    discountView.visibility = View.INVISIBLE
                    priceView.text = StringUtils.format(
                        com.app.mazade.ubuy.utils.Utils.getStringRes(context, R.string.currnacy_price_s),
                        productListItem.currencyCode
                        , "" + productListItem.price
                    )
                } else if (NumberUtils.toFloat(productListItem.specialPrice) == 0F) {
                    oldPriceView.visibility = View.INVISIBLE
                    discountView.visibility = View.INVISIBLE
                    priceView.text = StringUtils.format(
                        com.app.mazade.ubuy.utils.Utils.getStringRes(context, R.string.currnacy_price_s),
                        productListItem.currencyCode
                        , "" + productListItem.price
                    )
                } else if (PreferenceConnector.getBoolean2(context, "amazon", true) && NumberUtils.toFloat(productListItem.price) == 0F) {
                    // When the regular price parses to 0, only the special price is shown. The
                    // price view is hidden if the special price is null.
                    oldPriceView.visibility = View.INVISIBLE
                    discountView.visibility = View.INVISIBLE
                    if (productListItem.specialPrice == null) {
                        priceView.visibility = View.INVISIBLE
                    } else {
                        priceView.visibility = View.VISIBLE
                        priceView.text = StringUtils.format(
                            com.app.mazade.ubuy.utils.Utils.getStringRes(context, R.string.currnacy_price_s),
                            productListItem.currencyCode
                            , "" + NumberUtils.formatPrice(productListItem.specialPrice, PreferenceConnector.getCurrencyFormat(context))
                        )
                    }
                } else {
                    // The old price and an "off" text appear only when the regular price is above
                    // the special price. Otherwise both are hidden.
                    if (NumberUtils.toFloat(productListItem.price) > NumberUtils.toFloat(productListItem.specialPrice)) {
                        oldPriceView.text = StringUtils.format(
                            com.app.mazade.ubuy.utils.Utils.getStringRes(context, R.string.currnacy_price_s),
                            productListItem.currencyCode
                            , "" + NumberUtils.formatPrice(productListItem.price, PreferenceConnector.getCurrencyFormat(context))
                        )
                        oldPriceView.visibility = View.VISIBLE
                        // The percent is rounded up. For example, price 200 with special 150 gives
                        // 1 − 0.75 = 0.25, times 100 is 25, so the text is "25% ".
                        val discount = kotlin.math.ceil((1 - productListItem.specialPrice!!.toDouble() / productListItem.price!!.toDouble()) * 100).toInt().toByte()
                        discountView.text = "$discount% " + com.app.mazade.ubuy.utils.Utils.getStringRes(context, R.string.discount_off)
                        discountView.visibility = View.VISIBLE
                    } else {
                        oldPriceView.visibility = View.INVISIBLE
                        discountView.visibility = View.INVISIBLE
                    }
                    // A non-empty priceRange replaces the formatted special price as the main
                    // price text.
                    if (productListItem.priceRange != null && productListItem.priceRange!!.isNotEmpty()) {
                        priceView.text = StringUtils.format(
                            com.app.mazade.ubuy.utils.Utils.getStringRes(context, R.string.currnacy_price_s),
                            productListItem.currencyCode
                            , "" + productListItem.priceRange
                        )
                    } else {
                        priceView.text = StringUtils.format(
                            com.app.mazade.ubuy.utils.Utils.getStringRes(context, R.string.currnacy_price_s),
                            productListItem.currencyCode
                            , "" + NumberUtils.formatPrice(productListItem.specialPrice, PreferenceConnector.getCurrencyFormat(context))
                        )
                    }
                }
            } else {
                // With no price, the old price, discount and price views are all hidden. None of
                // them is GONE, so the row keeps its height.
                oldPriceView.visibility = View.INVISIBLE
                discountView.visibility = View.INVISIBLE
                priceView.visibility = View.INVISIBLE
            }
            // The add-to-cart view is hidden in both modes. When "amazon" is true, the corner
            // discount label is also hidden, and out-of-stock items show the stock marker.
            if (PreferenceConnector.getBoolean2(context, "amazon", true)) {
                addToCartView.visibility = View.GONE
                if ("yes".equals(productListItem.inStock, ignoreCase = true)) {
                    inStockImage.visibility = View.GONE
                } else {
                    inStockImage.visibility = View.VISIBLE
                }
                discountImage.visibility = View.GONE
            } else {
                addToCartView.visibility = View.GONE
                // Outside "amazon" mode, stock decides the wishlist button: shown when in stock,
                // INVISIBLE with the discount label hidden when not.
                if ("yes".equals(productListItem.inStock, ignoreCase = true)) {
                    inStockImage.visibility = View.GONE
                    addToWishView.visibility = View.VISIBLE
                } else {
                    addToWishView.visibility = View.INVISIBLE
                    discountImage.visibility = View.GONE
                    inStockImage.visibility = View.VISIBLE
                }
            }
            // Callbacks may be null here, and then the tap does nothing. The callback gets the
            // tapped view's id, the position and the whole row view.
            addToCartView.setOnClickListener { v -> callbacks?.onItemClick(v.id, pos, rowView) }
            // The callback runs first, then the selected state flips in place. The next bind does
            // not reset the selected state.
            addToWishView.setOnClickListener { v ->
                callbacks?.onItemClick(v.id, pos, rowView)
                if (addToWishView.isSelected) {
                    addToWishView.isSelected = false
                } else {
                    addToWishView.isSelected = true
                }
            }
        }

        /**
         * Runs after bind for product rows. It replaces the dot listeners set in bind and uses its
         * own 1-second guard, shared by the listeners made in this call.
         */
        @SuppressLint("ClickableViewAccessibility")
        fun bindClickListeners(pos: Int, productListItem: ProductItemData) {
            var lastClickTime: Long = 0 // Store the last click timestamp

            // Dot children are matched to variations by index, so child i selects
            // colorVariation[i]. If there are fewer children than variations, getChildAt returns
            // null and the ?. skips that index.
            productListItem.colorVariation?.forEachIndexed { index, colorVariant ->
                colorDots.getChildAt(index)?.apply {
                    isClickable = true // Ensure child is clickable
                    // The touch listener is installed only when the first click arrives. From then
                    // on, a touch that ends on the dot triggers performClick. It returns false, so
                    // normal touch handling goes on.
                    setOnClickListener { view ->
                        // A touch that ends on the dot is also forwarded as a click
                        view.setOnTouchListener { v, event ->
                            if (event.action == MotionEvent.ACTION_UP) v.performClick()
                            false
                        }
                        // Prevent double-click within 1 second
                        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return@setOnClickListener
                        lastClickTime = SystemClock.elapsedRealtime()
                        // Call the listener method
                        colorVariationListener.onColorVariationClicked(productListItem, productListItem.colorVariation!![index], index)
                    }

                    // Set click listener for the add color button
                    colorDots.getChildAt(colorDots.childCount - 1)?.apply {
                        // The last child of the dots view is treated as the add-color button. Its
                        // listener is set again on each pass of the loop, and the last assignment
                        // stays.
                        isClickable = true // Ensure child is clickable
                        setOnClickListener {
                            // Call the listener method for adding a new color
                            colorVariationListener.onAddColorClicked(productListItem)
                        }
                    }
                }
            }

            // A row tap needs non-null callbacks, because !! throws a NullPointerException
            // otherwise. It passes the row's own view id and the position.
            itemView.setOnClickListener { v -> callbacks!!.onItemClick(v.id, pos, v) }
        }
    }

    companion object {
        /**
         * Items with the same id are the same item. Their contents count as unchanged while
         * displayName is equal, so a change to price alone does not rebind the row through the
         * diff.
         */
        private val PRODUCT_COMPARATOR: DiffUtil.ItemCallback<ProductItemData> = object : DiffUtil.ItemCallback<ProductItemData>() {
            override fun areItemsTheSame(oldItem: ProductItemData, newItem: ProductItemData): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: ProductItemData, newItem: ProductItemData): Boolean {
                return oldItem.displayName == newItem.displayName
            }
        }
        const val MAX_COLOR_DOTS = 8
    }
}
