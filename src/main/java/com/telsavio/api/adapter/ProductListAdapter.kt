/*
 * Drives a paged product list in which most positions show a product row and six fixed positions
 * show section carousels. getItemViewType maps positions 10, 23, 30, 39, 48 and 57 to view types 5
 * to 10. For three of these positions the type depends on the size of the matching SectionProducts
 * list. onCreateViewHolder inflates one of two layouts and builds the holder for the type, and
 * onBindViewHolder dispatches on the holder's class. Binding a product row or a trending or deal
 * card reads the stored wishlist into wishStateBySku, which favorite taps read back before
 * reporting through OtherSectionCallbacks.
 */
package com.telsavio.api.adapter

import com.app.mazade.ubuy.data.WishListLocalDataItems
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.SystemClock
import android.text.Html
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.mazade.ubuy.adapter.TopSearchesAdapter
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.delegates.AdaptreCallbacks
import com.app.mazade.ubuy.productfilter.ProductListActivity
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NumberUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.StringUtils
import com.app.mazade.ubuy.utils.Utils
import com.app.mazade.ubuy.widget.AbextStrikeView
import com.app.mazade.ubuy.widget.AbextView
import com.app.mazade.ubuy.widget.ViewBinderHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.telsavio.R
import com.telsavio.api.model.productlist.AmazonFillterOption
import com.telsavio.api.model.productlist.ProductItemData
import com.telsavio.api.model.productlist.ProductsData
import com.telsavio.api.model.productlist.SectionProducts
import com.telsavio.screen.membershipfeature.CustomColorDots
import com.telsavio.screen.productlist.NewProductListActivity
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * The section lists, related searches and brands live in public vars beside the paged
 * ProductItemData, not inside it. Assigning one does not notify the adapter. getItemViewType and
 * the binds read the current value whenever RecyclerView next asks, so a change shows only when
 * the affected position is next asked for its type or bound again.
 */
class ProductListAdapter(
    private val mContext: Context,
    private var adaptreCallbacks: AdaptreCallbacks,
    var otherSectionCallbacks: OtherSectionCallbacks,
    var onItemClickListener: TopSearchesAdapter.OnItemClickListener,
    private var colorVariationListener: ProductListItemViewHolder.ColorVariationListener,
    var topRatedProducts:  SectionProducts? = null,
    var trendingProducts:  SectionProducts? = null,
    var hotDiscountProducts:  SectionProducts? = null,
    var dealProducts:  SectionProducts? = null,
    var relatedSearch: ArrayList<String> = arrayListOf(),
    var topBrand: ArrayList<AmazonFillterOption> = arrayListOf()
) : PagingDataAdapter<ProductItemData, BaseViewHolder<*>>(PRODUCT_COMPARATOR) {
    /**
     * Returned for every position outside the fixed section positions, and for positions 10, 39
     * and 48 when their list is null or empty. onCreateViewHolder builds a product row for any
     * value outside 5..10, so the default 0 gives product rows. A value inside 5..10 would turn
     * every ordinary position into that section holder.
     */
    var defaultViewType: Int = 0

    /**
     * The cast runs at construction, so mContext must be an Activity; any other Context throws
     * ClassCastException here. Every holder view is inflated with this activity's inflater.
     */
    private val inflater: LayoutInflater = (mContext as Activity).layoutInflater

    private val viewBinderHelper = ViewBinderHelper()

    // State map to track wishlist state per SKU
    private val wishStateBySku = mutableMapOf<String, Boolean>()

    /**
     * Check if product is in wishlist (helper method)
     */
    private fun isInWishList(productSkuOrUbuySku: String): Boolean {
        // Reads the stored wishlist for the current country and store (as the list's heart writes it) on every call. Each bind
        // therefore costs one database read. A match on productSku or varSku counts, ignoring
        // case.
        try {
            // getWishListData is keyed by the country name and store preference as they stand at
            // call time, so switching either makes later binds read a different stored list.
            val wishListLocalDataModel = DatabaseHelper.getInstance(mContext).getWishListData(
                PreferenceConnector.getCountryName(mContext),
                PreferenceConnector.getAmazonStore(
                    mContext
                )
            )

            if (wishListLocalDataModel != null && !wishListLocalDataModel.items.isNullOrEmpty()) {
                for (item in wishListLocalDataModel.items) {
                    // The key passed in is never null, so a stored item with a null productSku or
                    // varSku cannot match on that field. The comparison ignores case, which is why
                    // the upper-cased key AB12 built in onBindViewHolder still finds an entry
                    // stored as ab12.
                    if (item.productSku.equals(productSkuOrUbuySku, ignoreCase = true) ||
                        item.varSku.equals(productSkuOrUbuySku, ignoreCase = true)
                    ) {
                        // The first match ends the scan, so duplicate entries in the stored list
                        // change nothing.
                        return true
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception in the lookup is only printed. Control then falls through to return
            // false, so a failed read shows the product as not wishlisted and records false in
            // wishStateBySku.
            e.printStackTrace()
        }
        return false
    }

    init {
        // Runs once per adapter instance, before any holder exists.
        viewBinderHelper.enable(true)
    }

    companion object {
        /**
         * Items are matched by id, and contents are compared with equals on the whole item, so an
         * item whose price or image changed under the same id and name is rebound by a diff.
         */
        private val PRODUCT_COMPARATOR: DiffUtil.ItemCallback<ProductItemData> =
            object : DiffUtil.ItemCallback<ProductItemData>() {
                override fun areItemsTheSame(
                    oldItem: ProductItemData, newItem: ProductItemData
                ): Boolean {
                    return oldItem.id.equals(newItem.id)
                }

                override fun areContentsTheSame(
                    oldItem: ProductItemData, newItem: ProductItemData
                ): Boolean {
                    return oldItem == newItem
                }
            }

        /**
         * Applies the default top and bottom margin to a section view.
         */
        fun applyDefaultMargins(sectionView: View, context: Context) {
            val params = sectionView.layoutParams
            // Only margin-capable layout params are changed; any other params type leaves the
            // view's margins as they are, without a warning.
            if (params is ViewGroup.MarginLayoutParams) {
                val marginDp = context.resources.getDimensionPixelSize(R.dimen._5sdp)
                // The dimension already resolves to pixels, so it is applied as px without
                // further scaling.
                val marginPxF = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX,
                    marginDp.toFloat(),
                    context.resources.displayMetrics
                )
                // applyDimension with COMPLEX_UNIT_PX returns its input unchanged, so marginPx
                // equals the pixel size read above; 8 px stays 8. Only top and bottom are set, so
                // left and right margins keep whatever the layout gave them.
                val marginPx = marginPxF.toInt()
                params.topMargin = marginPx
                params.bottomMargin = marginPx
                // Reassigning layoutParams and requesting layout make the new margins apply on the
                // next layout pass. Editing the params object's fields alone does not schedule
                // that pass.
                sectionView.layoutParams = params
                sectionView.requestLayout()
            }
        }
    }

    /**
     * Returns the wishlist state last recorded for the given SKU.
     */
    fun isProductWishListed(productSku: String): Boolean {
        // wishStateBySku is private and is written only when a product row or a trending or deal
        // card binds. This method therefore returns the state from that bind, and after a toggle
        // it keeps the old value until the row or card binds again. An unknown key returns false.
        return wishStateBySku[productSku] ?: false
    }

    /**
     * Worked example for position 10: one trending product gives 5, built as
     * TopRatedProductViewHolder, and three products give 7, built as TrendingProducts. A null or
     * empty list gives defaultViewType. Positions 39 and 48 follow the same rule with the hot
     * discount and deal lists, giving 9 and 10 for more than one product.
     */
    override fun getItemViewType(position: Int): Int {
        try {
            // Only exact positions match, so a paged list shorter than 11 items shows no sections.
            // A section shown at a position takes the place of the paged product at that index.
            if (position == 10) {
                val isSize = trendingProducts?.productList?.size ?: 0
                return if (isSize == 1) {
                    5
                } else if (isSize > 1) {
                    7
                } else {
                    defaultViewType
                }
            }
        } catch (e: Exception) {

        }

        try {
            if (position == 23) {
                // Position 23 always builds the brand carousel; TopBrandViewHolder hides itself
                // when fewer than two brands are set.
                return 8
            }
        } catch (e: Exception) {

        }

        try {
            if (position == 30) {
                // Position 30 always gives type 5 and is bound with topRatedProducts, whatever its
                // size. An empty or null list collapses that row in bindSection instead of falling
                // back to a product row.
                return 5
            }
        } catch (e: Exception) {

        }

        try {
            if (position == 39) {
                val isSize = hotDiscountProducts?.productList?.size ?: 0
                return if (isSize == 1) {
                    5
                } else if (isSize > 1) {
                    9
                } else {
                    defaultViewType
                }
            }
        } catch (e: Exception) {

        }
        try {
            if (position == 48) {
                val isSize = dealProducts?.productList?.size ?: 0
                return if (isSize == 1) {
                    5
                } else if (isSize > 1) {
                    10
                } else {
                    defaultViewType
                }
            }
        } catch (e: Exception) {

        }
        try {
            if (position == 57) {
                // Position 57 always builds the related-search grid, which collapses itself when
                // relatedSearch is empty.
                return 6
            }
        } catch (e: Exception) {

        }
       return defaultViewType
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<*>, position: Int
    ) {
        // Guards against a position past the current item count, for which getItem would throw
        // IndexOutOfBoundsException.
        if (position >= itemCount) {
            return
        }

        // getItem returns null for a placeholder that has not loaded. The holder is then left as
        // last bound, and section holders are skipped too, because every branch below runs only
        // after this check. The getItem call also tells the paging library which index is being
        // viewed.
        val itemData = getItem(position) ?: return

        if (holder is ProductListItemViewHolder) {
            // Worked example: ubuy_sku ab-1 becomes AB-1 under the default locale, and with
            // ubuy_sku null and sku x9 the key is x9. With both null the key is the empty string.
            // onFavoriteClick rebuilds the key the same way to find this entry.
            val skuKey = (itemData.ubuy_sku?.uppercase(Locale.getDefault()) ?: itemData.sku ?: "")
            val isWish = isInWishList(skuKey)
            // Recording before bindItem keeps the map and the heart icon in step for this bind, so
            // a tap reports the same state the icon shows.
            wishStateBySku[skuKey] = isWish

            holder.bindItem(
                itemData, position, isWish
            )
            // Attached after bindItem, which never touches the row click, so every product row has
            // this listener. The position it captures is the one at bind time.
            holder.bindClickListener(position)
            
        } else if (holder is TopRatedProductViewHolder) {
            // View type 5 can come from four positions, so the section is chosen by position. For
            // 10, 39 and 48 the size check repeats getItemViewType's rule. If the list changed
            // size since then, the holder is not rebound and keeps its previous content.
            if (position == 10) {
                if ((trendingProducts?.productList?.size ?: 0) == 1) {
                    holder.bindSection(trendingProducts)
                }
            } else if (position == 30) {
                holder.bindSection(topRatedProducts)
            } else if (position == 39) {
                if ((hotDiscountProducts?.productList?.size ?: 0) == 1) {
                    holder.bindSection(hotDiscountProducts)
                }
            } else if (position == 48) {
                if ((dealProducts?.productList?.size ?: 0) == 1) {
                    holder.bindSection(dealProducts)
                }
            }
        } else if (holder is TrendingProducts) {
            // TrendingProducts, HotDiscountViewHolder and DealProductsViewHolder are created only
            // for lists of more than one product. Each bindSection checks the size again and
            // collapses otherwise.
            if ((trendingProducts?.productList?.size ?: 0) > 1) {
                holder.bindSection(trendingProducts)
            }
        } else if (holder is HotDiscountViewHolder) {
            if ((hotDiscountProducts?.productList?.size ?: 0) > 1) {
                holder.bindSection(hotDiscountProducts)
            }
        } else if (holder is DealProductsViewHolder) {
            if ((dealProducts?.productList?.size ?: 0) > 1) {
                holder.bindSection(dealProducts)
            }
        } else if (holder is TopBrandViewHolder) {
            // Brands and searches are passed as the live lists, and both holders build a new inner
            // adapter from them on each bind.
            holder.bindBrands(topBrand)
        } else if (holder is TopSearchesViewHolder) {
            holder.bindSearches(relatedSearch)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): BaseViewHolder<*> {
        // Types 5 to 10 share the row_top_searches layout, so every section holder finds the same
        // recyclerTopSearches and txtTitle ids, and section_item_lay where it uses one. Any other
        // type inflates the product row layout.
        val view: View = if (viewType in 5..10) {
            inflater.inflate(R.layout.row_top_searches, parent, false)
        } else {
            inflater.inflate(R.layout.new_product_item_lay, parent, false)
        }

        // The section holders are inner classes and read the adapter's lists, callbacks and
        // wishStateBySku directly. The product row holder is nested, so it is handed the adapter
        // and callbacks explicitly.
        return when (viewType) {
            5 -> TopRatedProductViewHolder(view)
            6 -> TopSearchesViewHolder(view)
            7 -> TrendingProducts(view)
            8 -> TopBrandViewHolder(view)
            9 -> HotDiscountViewHolder(view)
            10 -> DealProductsViewHolder(view)
            else -> ProductListItemViewHolder(
                view, adaptreCallbacks, otherSectionCallbacks, colorVariationListener, this
            )
        }
    }

    /**
     * Represents a single product item in the product list.
     * Holds references to UI views for displaying product details
     * such as images, prices, ratings, and interactive elements.
     */
    class ProductListItemViewHolder(
        view: View, private val callbacks: AdaptreCallbacks?, // Callback for general item clicks
        private val otherSectionCallbacks: OtherSectionCallbacks, // Callback for section-specific clicks (like favorite)
        private val colorVariationListener: ColorVariationListener, // Callback for color variation selection
        private val adapter: ProductListAdapter // Reference to adapter for accessing data and methods
    ) : BaseViewHolder<ProductItemData?>(view) {

        // Main container for the item view.
        private val rootView: View = view

        // ImageView to display the product's main image.
        private val productImage: ImageView = itemView.findViewById(R.id.product_img)

        // TextView to display the product's title/name.
        private val titleView: AbextView = itemView.findViewById(R.id.productTitleTxt)

        // TextView to display the product's rating.
        private val ratingView: AbextView = itemView.findViewById(R.id.txtRating)

        // ImageView for the favorite/wishlist icon.
        private val favoriteIcon: ImageView = itemView.findViewById(R.id.iv_favorite)

        // LinearLayout that wraps the rating information (stars and number).
        private val ratingLayout: LinearLayout = itemView.findViewById(R.id.llRating)

        // ImageView to display the store's country flag.
        private val countryFlag: ImageView = itemView.findViewById(R.id.iv_country_flag)

        // TextView to display store information.
        private val storeView: AbextView = itemView.findViewById(R.id.tv_store_info)

        // TextView to display the product's current price.
        private val priceView: AbextView = itemView.findViewById(R.id.tv_price)

        // AbextStrikeView to display the product's original price (strikethrough).
        private val originalPriceView: AbextStrikeView = itemView.findViewById(R.id.tv_Sprice)

        // TextView to display the discount percentage.
        private val discountView: AbextView = itemView.findViewById(R.id.tv_discount)

        // LinearLayout that wraps the discount information.
        private val discountLayout: LinearLayout = itemView.findViewById(R.id.lay_discount)

        // LinearLayout that wraps the best seller indicator.
        private val bestSellerLayout: LinearLayout = itemView.findViewById(R.id.viewBestSeller)

        // ImageView to display the energy label.
        private val energyIcon: ImageView = itemView.findViewById(R.id.ivEnergy)

        // CustomColorDots view to display available color variations.
        private val colorDots: CustomColorDots = itemView.findViewById(R.id.available_colors)

        // TextView to display the product's brand name.
        private val brandView: AbextView = itemView.findViewById(R.id.brand_name)

        // TextView for displaying purchase-related information.
        private val purchaseInfoView: AbextView =
            itemView.findViewById(R.id.tv_purchase_info)

        // ImageView for the shipping icon, tinted by express delivery status.
        protected var shippingIcon: ImageView =
            itemView.findViewById(R.id.shipping_ic)

        // TextView to display the product info on debug devices.
        protected var productInfoView: AbextView =
            itemView.findViewById(R.id.txtProductInfo)

        // LinearLayout that wraps the store information.
        protected var storeInfoLayout: LinearLayout =
            itemView.findViewById(R.id.store_info_lay)

        private val colorPalette = listOf(
            Color.BLUE,
            Color.RED,
            Color.GREEN,
            Color.parseColor("#FFA500"), // Orange
            Color.BLACK,
        )

        /**
         * Sets a click listener on the entire item view
         * Triggers the main item callback.
         */
        fun bindClickListener(position: Int) {
            // Each bind replaces the previous row listener. The position is the one captured at
            // bind time, and view.id, the id of the whole row, goes to onItemClick as the first
            // argument.
            itemView.setOnClickListener { view: View ->
                onItemClick(
                    this, position, view
                )
            }
        }

        private fun onItemClick(holder: ProductListItemViewHolder, position: Int, view: View) {
            // callbacks is nullable; with null the tap does nothing.
            holder.callbacks?.onItemClick(view.id, position, view)
        }

        private fun onFavoriteClick(
            data: ProductItemData, holder: ProductListItemViewHolder, view: View
        ) {

            // Looks up by the bind's key: upper-cased ubuySku, else sku, else "". Any key not
            // recorded at bind reads as false. The state passed on is the one from before the
            // toggle.
            val skuKey = (data.ubuy_sku?.uppercase(Locale.getDefault()) ?: data.sku ?: "")

            val isWished = holder.adapter.isProductWishListed(skuKey)

            // adapterPosition is read at tap time, so it reflects later inserts above the row, and
            // it is RecyclerView.NO_POSITION if the holder is no longer bound. data goes out as
            // Any?, so the callback receives ProductItemData from rows.
            holder.otherSectionCallbacks.onFavoriteToggled(
                holder.adapterPosition, view, data, isWished
            )
        }

        private fun onItemLongClick(
            holder: ProductListItemViewHolder, context: Context, data: ProductItemData, view: View
        ): Boolean {
            // favoriteIcon.isSelected was set by setFavoriteState at bind, so the dialog opens
            // with the heart state the row shows.
            val addToWish = holder.favoriteIcon

            showWishListDialog(context, data, addToWish, addToWish.isSelected)

            // Returning true consumes the long press, so no row click follows it.
            return true
        }

        /**
         * Binds the product data to the UI elements of this view holder.
         *
         * @param data The ProductItemData for this item.
         */
        fun bindItem(data: ProductItemData, i: Int, isWishListed: Boolean) {

            // Get the context from the root view.
            val context: Context = itemView.context

            // Show the product info text on debug devices only.
            if (data.productInfo != null && !data.productInfo!!.isEmpty()) {
                // The info text shows only when the item has it and the device passes
                // isDebugDeviceAllowed. Every other case hides it, so a recycled row does not keep
                // old text visible.
                if (com.telsavio.util.Utils.isDebugDeviceAllowed(context)) {
                    productInfoView.text = data.productInfo.toString()
                    productInfoView.visibility = View.VISIBLE
                } else {
                    productInfoView.visibility = View.GONE
                }
            } else {
                productInfoView.visibility = View.GONE
            }

            // Handle digital card products by hiding shipping and store layouts.
            if (PreferenceConnector.getString2(
                    context, "is_digital_card_product", "no"
                ) == "yes"
            ) {
                // is_digital_card_product is a global preference, not a field of the item. While
                // it reads yes, every product row hides its shipping icon and store line together.
                shippingIcon.visibility = View.GONE
                storeInfoLayout.visibility = View.GONE
            } else {
                storeInfoLayout.visibility = View.VISIBLE
                shippingIcon.visibility = View.VISIBLE
            }

            // Set the store information text.
            storeView.text = data.store + " " + context.getString(R.string.store)

            // Handle product variations if available.
            val lastPressedTime = LongArray(1)
            // lastPressedTime is a fresh one-slot array for each bind, shared by every dot of this
            // row. The one-second debounce in onColorDotClick therefore spans all dots of the row
            // and starts over when the row rebinds.
            if (data.color_variation != null && !data.color_variation!!.isEmpty()) {
                colorDots.visibility = View.VISIBLE
                val variations = data.color_variation!!

                // setColorString receives a copy of the list. The loop below assumes child i of
                // colorDots is the dot for variation i, and it skips indices that have no child.
                colorDots.setColorString(ArrayList(variations))
                for (i in variations.indices) {
                    val colorDot = colorDots.getChildAt(i)
                    if (colorDot != null) {
                        // The index goes to the listener so the callback receives
                        // variations[index] together with that index.
                        val index = i
                        colorDot.setOnClickListener { view: View ->
                            onColorDotClick(
                                lastPressedTime,
                                this,
                                data,
                                variations,
                                index,
                                view
                            )
                        }
                    }
                }
            } else {
                colorDots.visibility = View.GONE
            }

            // Display purchase information if available.
            if (data.bought_text != null && !data.bought_text
                    .isEmpty()
            ) {
                purchaseInfoView.visibility = View.VISIBLE
                purchaseInfoView.text = data.bought_text
            } else {
                purchaseInfoView.visibility = View.GONE
            }

            // Display brand name if available.
            if (data.brand != null && !data.brand!!.isEmpty()) {
                brandView.visibility = View.VISIBLE
                brandView.text = data.brand
            } else {
                brandView.visibility = View.GONE
            }

            // Handle best seller indicator.
            if (data.is_best_seller != null) {
                // Only the exact string yes shows the badge. When is_best_seller is null the
                // layout's visibility is left as it was, so a recycled row keeps the state from
                // its previous item.
                if (data.is_best_seller == "yes") {
                    bestSellerLayout.visibility = View.VISIBLE
                } else {
                    bestSellerLayout.visibility = View.GONE
                }
            }

            // Set tint for shipping icon based on express delivery status.
            if (data.express_delivery) {
                // The tint is set on every bind, in both branches, so a recycled row always
                // switches to this item's delivery state.
                shippingIcon.imageTintList = ColorStateList.valueOf(
                    context.resources.getColor(R.color.app_color)
                )
            } else {
                shippingIcon.imageTintList = ColorStateList.valueOf(
                    context.resources.getColor(R.color.gray_2)
                )
            }
            val energyPopup = data.energy_popup
            // A null energyPopup hides the icon.
            if (energyPopup != null) {
                energyIcon.visibility = View.VISIBLE

                // Matching below is exact and case-sensitive after trimming. A+ with surrounding
                // spaces maps to its drawable, while a+ or any unknown label hides the icon.
                val cleanedEnergyPopup = energyPopup.trim().toString()
                val imageResId: Int = when (cleanedEnergyPopup) {
                    "A+++" -> R.drawable.energy_a_ppp
                    "A++" -> R.drawable.energy_a_pp
                    "A+" -> R.drawable.energy_a_p
                    "A" -> R.drawable.energy_a
                    "B" -> R.drawable.energy_b
                    "C" -> R.drawable.energy_c
                    "D" -> R.drawable.energy_d
                    "E" -> R.drawable.energy_e
                    "F" -> R.drawable.energy_f
                    "G" -> R.drawable.energy_g
                    else -> {
                        // Unknown labels hide the icon and yield 0, which skips the Glide load
                        // below.
                        energyIcon.visibility = View.GONE
                        0
                    }
                }

                if (imageResId != 0) {
                    // This return leaves bindItem entirely, not just the energy block. For a
                    // destroyed activity, the cache update, prices, title, rating, images,
                    // favorite state and listeners below are therefore not bound.
                    if (context is Activity && context.isDestroyed) {
                        return
                    }
                    Glide.with(context).load(imageResId).into(energyIcon)
                }
            } else {
                energyIcon.visibility = View.GONE
            }

            // Add the SKU to the cached JSON only once per item.
            if (!data.isAdded) {
                // Constants.cachedSearchJson is shared by all rows. isAdded is set on the item
                // only when the cache exists, so an item bound while the cache is null is appended
                // on a later bind once it exists. Each item is appended at most once.
                if (Constants.cachedSearchJson != null) {
                    val jsonData = Constants.cachedSearchJson
                    jsonData.put(data.sku)
                    data.isAdded = true
                }
            }

            // Bind various product details to the UI.
            applyCurrencyRate(data, context)
            // applyCurrencyRate, just above, mutates data's price, special_price and
            // currency_code, and bindPrices below formats those values. The two calls must keep
            // this order.
            bindTitle(data, context)
            bindRating(data)
            loadImages(data, context)
            bindPrices(data, context)
            // The flag comes from onBindViewHolder's database lookup, the same value it recorded
            // in wishStateBySku.
            setFavoriteState(isWishListed)

            // Set up click and long-click listeners.
            favoriteIcon.setOnClickListener { view -> onFavoriteClick(data, this, view) }
            // Long press opens the wishlist dialog on debug devices.
            itemView.setOnLongClickListener(null)
            // The long-press dialog shares a link built from urlPath and urlKey, so it is attached
            // only when both are non-empty. The listener is cleared first so a recycled row does
            // not keep the previous item's dialog.
            if (com.telsavio.util.Utils.isDebugDeviceAllowed(context)) {
                if (data.urlKey != null && (data.urlKey!!.isNotEmpty()) && (data.urlPath
                        != null && data.urlPath!!
                        .isNotEmpty())
                ) {
                    itemView.setOnLongClickListener({ view ->
                        onItemLongClick(
                            this, context, data, view!!
                        )
                    })
                }
            }

        }

        /**
         * Displays the original and current prices for the product.
         *
         * @param data The ProductItemData for the item to be displayed.
         */
        private fun bindPrices(data: ProductItemData, context: Context) {
            // A recycled row's struck price is cleared: only the branches below that strike a price write it.
            originalPriceView.text = ""
            // The price line is shown again; only the branches below that hide it set it GONE.
            priceView.visibility = View.VISIBLE

            // With the boolean preference off (its default is true) and a price present, only a
            // plain price is shown: special_price when it is above 0 and below price, else price.
            // For example, price 120 with special 99 shows 99, while special 0 or 130 shows 120.
            // The discount layout is hidden and the struck price stays empty.
            if (!PreferenceConnector.getBoolean2(context, "amazon", true) && data.price != null) {
                if (NumberUtils.toFloat(data.special_price) > 0f &&
                    NumberUtils.toFloat(data.special_price) < NumberUtils.toFloat(data.price.toString())
                ) {
                    priceView.text = StringUtils.format(
                        Utils.getStringRes(
                            context, R.string.currnacy_price_s
                        ), data.currency_code, ""
                                + NumberUtils.formatPrice(
                            data.special_price, PreferenceConnector.getCurrencyFormat(context)
                        )
                    )
                    discountLayout.visibility = View.GONE
                    return
                }
                priceView.text = StringUtils.format(
                    Utils.getStringRes(
                        context, R.string.currnacy_price_s
                    ), data.currency_code, ""
                            + NumberUtils.formatPrice(
                        data.price.toString(), PreferenceConnector.getCurrencyFormat(context)
                    )
                )
                discountLayout.visibility = View.GONE
                return
            }

            // Reaching here with a price means the boolean preference is on, because the off case
            // returned above. The cases run in order: special 0 and virtual, special 0, price 0,
            // then the discounted case. A missing price hides both price and discount.
            if (data.price != null) {
                if (NumberUtils.toFloat(
                        data.special_price
                    ) == 0f &&
                    data.type_id != null && data.type_id.equals("virtual", ignoreCase = true)
                ) {
                    // The virtual case and the next case show the same plain price with no
                    // discount; type_id only decides which of the two runs.
                    discountLayout.visibility = View.GONE
                    priceView.text = StringUtils.format(
                        (Utils.getStringRes(
                            context, (R.string.currnacy_price_s)
                        )), data.currency_code, ""
                                + NumberUtils.formatPrice(
                            data.price.toString(), PreferenceConnector.getCurrencyFormat(
                                context
                            )
                        )
                    )
                } else if (NumberUtils.toFloat(
                        data.special_price
                    ) == 0f
                ) {
                    discountLayout.visibility = View.GONE
                    priceView.text = StringUtils.format(
                        (Utils.getStringRes(
                            context, (R.string.currnacy_price_s)
                        )), data.currency_code, ""
                                + NumberUtils.formatPrice(
                            data.price.toString(), PreferenceConnector.getCurrencyFormat(
                                context
                            )
                        )
                    )
                } else if ((PreferenceConnector.getBoolean2(
                        context, "amazon", true
                    ) && NumberUtils.toFloat(
                        data.price
                    ) == 0f)
                ) {
                    // Here price reads as 0 while special_price is non-zero. The price line shows
                    // special_price, or is hidden when special_price is null.
                    discountLayout.visibility = View.GONE
                    if (data.special_price == null) {
                        priceView.visibility = View.GONE
                    } else {
                        priceView.visibility = View.VISIBLE
                        priceView.text = StringUtils.format(
                            (Utils.getStringRes(
                                context, (R.string.currnacy_price_s)
                            )), data.currency_code, ""
                                    + NumberUtils.formatPrice(
                                data.special_price.toString(), PreferenceConnector.getCurrencyFormat(
                                    context
                                )
                            )
                        )
                    }
                } else {
                    // Both prices are non-zero here. Only when price is above special_price is
                    // price struck through and a discount shown; otherwise the discount layout
                    // hides and only the price line below is set.
                    if (NumberUtils.toFloat(
                            data.price
                        ) > NumberUtils.toFloat(data.special_price)
                    ) {
                        originalPriceView.text = StringUtils.format(
                            (Utils.getStringRes(
                                context, (R.string.currnacy_price_s)
                            )), data.currency_code, ""
                                    + NumberUtils.formatPrice(
                                data.price, PreferenceConnector.getCurrencyFormat(context)
                            )
                        )

                        discountLayout.visibility = View.VISIBLE
                        // Worked example: price 200 and special 150 give (1 − 150/200) × 100 =
                        // 25.0. Price 300 and special 200 give 33.33, shown as 33 because toInt
                        // truncates. Values from 0 to 100 pass toByte unchanged.
                        val discountAmount = (1 - data.special_price!!.toDouble()
                                / data.price!!.toDouble()) * 100


                        discountView.text = "${discountAmount.toInt().toByte()}% " + (Utils.getStringRes(
                            context, R.string.discount_off
                        ))

                    } else {
                        discountLayout.visibility = View.GONE
                    }
                    // A non-empty finalPrice takes precedence over special_price for the price
                    // line, whether or not a discount was shown.
                    if (data.finalPrice != null && data.finalPrice!!.length > 0) {
                        priceView.text = StringUtils.format(
                            Utils.getStringRes(
                                context, R.string.currnacy_price_s
                            ), data.currency_code, "" + NumberUtils
                                .formatPrice(
                                    data.finalPrice, PreferenceConnector.getCurrencyFormat(context)
                                )
                        )
                    } else {
                        priceView.text = StringUtils.format(
                            ( Utils.getStringRes(context, R.string.currnacy_price_s)),
                            data.currency_code,
                            "" + NumberUtils.formatPrice(
                                data.special_price.toString(), PreferenceConnector.getCurrencyFormat(
                                    context
                                )
                            )
                        )
                    }
                }
            } else {
                // The struck text was already cleared at the start, so a missing price leaves the
                // row with no price text visible.
                discountLayout.visibility = View.GONE
                priceView.visibility = View.GONE
            }
        }

        /**
         * Displays the product title: the name when a substore is set on a debug device,
         * otherwise the English name, falling back to the name.
         *
         * @param data The ProductItemData for the item to be displayed.
         */
        private fun bindTitle(data: ProductItemData, context: Context) {
            // Titles may contain HTML, which fromHtml renders. If none of the three cases applies,
            // the title is cleared.
            if (data.substoreOrDefault.length > 0 && com.telsavio.util.Utils.isDebugDeviceAllowed(context)) {
                titleView.text = Html.fromHtml(data.name)
            } else if (data.name_english != null && data.name_english!!.length != 0) {
                // An empty name_english falls through to name, as a null one does. Html.fromHtml
                // renders entities such as &amp; as the characters they encode.
                titleView.text = Html.fromHtml(data.name_english)
            } else if (data.name != null && data.name!!.length != 0) {
                titleView.text = Html.fromHtml(data.name)
            } else {
                titleView.text = ""
            }
        }

        /**
         * Displays the product's rating, hiding it if the rating is 0.0.
         *
         * @param data The ProductItemData for the item to be displayed.
         */
        private fun bindRating(data: ProductItemData) {
            // Only an exact 0.0 hides the rating; any other value, including a negative one, is
            // shown.
            if (data.rating == 0.0) {
                ratingLayout.visibility = View.GONE
            } else {
                ratingLayout.visibility = View.VISIBLE
                val symbols = DecimalFormatSymbols(Locale.ENGLISH)
                // Locale.ENGLISH keeps a dot as the separator on every device locale. The pattern
                // gives one decimal and no forced leading digit, so 4 shows 4.0, 4.56 shows 4.6
                // and 0.5 shows .5.
                val value = DecimalFormat("#.0", symbols).format(data.rating)
                ratingView.text = "" + value
            }
        }

        /**
         * Loads the product image and the store's country flag using Glide.
         * Includes checks to prevent crashes with destroyed activities.
         *
         * @param data The ProductItemData for the item to be displayed.
         */
        private fun loadImages(data: ProductItemData, context: Context) {
            if (context is Activity) {
                // Glide rejects a destroyed activity, so both loads are skipped in that case and a
                // recycled row keeps its previous images.
                if (context.isDestroyed) return
            }

            // The same drawable covers loading, a failed load and a null image.
            Glide.with(context).load(data.image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.no_media_banner).error(
                    R.drawable.no_media_banner
                ).into(productImage)

            // The flag URL comes from a preference, so every row shows the same flag regardless of
            // the item's store.
            Glide.with(context).load(
                PreferenceConnector.getFlagUrl(
                    context
                )
            )
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.no_media_banner).error(
                    R.drawable.no_media_banner
                ).into(countryFlag)
        }

        /**
         * Converts the prices to the selected currency when needed and applies the currency code.
         *
         * @param data The ProductItemData for the item to be displayed.
         */
        private fun applyCurrencyRate(data: ProductItemData, context: Context) {
            // Conversion runs only when all of these hold: currency_rate is non-empty, the item is
            // not yet converted, the country code is neither KW nor GCC, a price is present, and
            // onesearch_on is no. Worked example: rate 0.5, price 199 and special 99 give
            // ceil(99.5), stored as 100, and ceil(49.5), stored as 50.0.
            if (PreferenceConnector.getString2(
                    context, "currency_rate", ""
                ) != null && !PreferenceConnector.getString2(
                    context, "currency_rate", ""
                ).equals("", ignoreCase = true) && !data.isAlreadyConvert && !PreferenceConnector.getCountryCode(
                    context
                ).equals(
                    "KW", ignoreCase = true
                ) && !PreferenceConnector.getCountryCode(context).equals(
                    "GCC", ignoreCase = true
                ) && data.price != null && PreferenceConnector.getString2(
                    context, "onesearch_on", "no"
                ).equals("no", ignoreCase = true)
            ) {
                try {
                    var oldPrice = data.price!!.toDouble()
                    if (data.special_price == null) {
                        // A null special_price is stored back on the item as 0 so the
                        // multiplication below has a number. The change stays on the item.
                        data.special_price = "0"
                    }
                    var specialPrice = data.special_price!!.toDouble()

                    oldPrice = oldPrice * PreferenceConnector.getString2(
                        context, "currency_rate", ""
                    ).toDouble()
                    specialPrice = specialPrice * PreferenceConnector.getString2(
                        context, "currency_rate", ""
                    ).toDouble()
                    // The codes are compared ignoring case, so a code that differs only in case is
                    // not replaced here.
                    if (!data.currency_code.equals(
                            PreferenceConnector.getString2(
                                context, "currency_code", ""
                            ), ignoreCase = true
                        )
                    ) {
                        data.currency_code = PreferenceConnector.getString2(
                                context, "currency_code", ""
                            )
                    }
                    // price goes through toLong and is stored without decimals, while
                    // special_price keeps the Double form with a trailing .0. bindPrices reads
                    // both through NumberUtils.
                    data.price = kotlin.math.ceil(oldPrice).toLong()
                        .toString()
                    data.special_price = kotlin.math.ceil(specialPrice).toString()
                    // isAlreadyConvert stops a rebind from multiplying by the rate again; without
                    // it, each scroll past the row would compound the conversion.
                    data.isAlreadyConvert = true
                    // Returning skips the unconditional currency assignment at the end; the code
                    // was already copied above if it differed.
                    return
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }
            }
            // This block cannot run together with the conversion above, which needs onesearch_on
            // to be no. Worked example: price 50 and old_price 100 become special_price 50 and
            // price 100, so bindPrices strikes 100 and shows 50 with a 50% discount.
            if (PreferenceConnector.getString2(
                    context, "onesearch_on", "no"
                ).equals("yes", ignoreCase = true) && !data.isAlreadyConvert
            ) {
                data.special_price = data.price.toString()
                data.price = data.old_price
                data.isAlreadyConvert = true
            }

            // Reached whenever the conversion block did not return, including when neither
            // transformation applied. In all those cases the row shows the currency_code
            // preference.
            data.currency_code = PreferenceConnector.getString2(
                    context, "currency_code", ""
                )
        }

        /**
         * Sets the state of the favorite (wishlist) icon.
         * If true, the wishlist icon is selected; otherwise, it's deselected.
         *
         * @param isWishList True if the item is in the wishlist, false otherwise.
         */
        private fun setFavoriteState(isWishList: Boolean) {
            // isSelected is what the long-press dialog and its layout listener read as the current
            // wishlist state.
            if (isWishList) {
                favoriteIcon.isSelected = true
                favoriteIcon.setImageResource(R.drawable.fav_filled)
            } else {
                favoriteIcon.isSelected = false
                favoriteIcon.setImageResource(R.drawable.ic_home_new)
            }
        }

        /**
         * Shows a dialog for adding/removing the item from the wishlist and sharing it.
         *
         * @param context The context from which the dialog is shown.
         * @param data The ProductItemData of the item.
         * @param addToWish The favorite icon view that triggered the dialog, used for state synchronization.
         * @param isWishList The current wishlist state of the item.
         */
        fun showWishListDialog(
            context: Context,
            data: ProductItemData,
            addToWish: View,
            isWishList: Boolean
        ) {
            val dialog = Dialog(context)
            // requestWindowFeature must run before setContentView, which comes further down;
            // calling it after content is added throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) // Transparent window background
            dialog.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            dialog.window?.setGravity(Gravity.CENTER)

            // Convert dp to pixels for padding
            val paddingPx = com.telsavio.util.Utils.dpToPxInt(context, 20)


            // Main layout
            val mainLayout = LinearLayout(context)
            mainLayout.setOrientation(LinearLayout.VERTICAL)
            mainLayout.setBackgroundColor(context.resources.getColor(R.color.ubuy_white, null)) // Background color
            val layoutBackground = GradientDrawable()
            layoutBackground.setColor(context.resources.getColor(R.color.ubuy_white, null))
            // The corner radius is in raw pixels, so the rounding looks smaller on denser screens.
            layoutBackground.cornerRadius = 40f // Round background
            mainLayout.setBackground(layoutBackground)
            mainLayout.setLayoutParams(
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            )

            // Top Row (Close "X")
            val topRightLayout = RelativeLayout(context)
            topRightLayout.setLayoutParams(
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            )
            // The close row gets full side padding, half of it on top and none below.
            topRightLayout.setPadding(
                paddingPx, paddingPx / 2, paddingPx, 0
            )

            val closeIcon = ImageView(context)
            closeIcon.setImageResource(R.drawable.ic_close) // Close icon
            closeIcon.setColorFilter(context.resources.getColor(R.color.app_color, null))
            val closeParams = RelativeLayout.LayoutParams(
                com.telsavio.util.Utils.dpToPxInt(context, 24), com.telsavio.util.Utils.dpToPxInt(context, 24)
            )
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_END)
            closeIcon.setLayoutParams(closeParams)
            // The close icon only dismisses the dialog; the dismiss listener set further down does
            // the cleanup.
            closeIcon.setOnClickListener { view ->
                WishlistDialogExtensions.dismissDialog(
                    dialog, view
                )
            }

            topRightLayout.addView(closeIcon)

            // Product Image
            val productImageView = ImageView(context)
            val imageParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, com.telsavio.util.Utils.dpToPxInt(context, 250)
            )

            imageParams.setMargins(paddingPx, paddingPx, paddingPx, 0)
            productImageView.setLayoutParams(imageParams)
            productImageView.setScaleType(ImageView.ScaleType.FIT_CENTER)
            // Loaded without a placeholder or error drawable, unlike the row image.
            Glide.with(context).load(data.image).into(productImageView)

            // Title Text
            val titleText = AbextView(context)
            titleText.setText(data.brand)
            // setTextSize with a bare float reads its argument as sp, so the number dpToPxInt
            // returns is used as an sp size. The same holds for the other text views in this
            // dialog.
            titleText.setTextSize(com.telsavio.util.Utils.dpToPxInt(context, 5).toFloat()) // Text size
            titleText.setTextColor(
                context.resources.getColor(
                    R.color.ubuy_black, null
                )
            )
            titleText.setPadding(paddingPx, 0, paddingPx, 0)
            titleText.setTypeface(Typeface.DEFAULT_BOLD) // Bold font
            titleText.setMaxLines(1)
            titleText.setEllipsize(TextUtils.TruncateAt.END)

            val desc = AbextView(context)
            desc.setText(data.name)
            desc.setTextSize(com.telsavio.util.Utils.dpToPxInt(context, 5).toFloat()) // Text size
            desc.setMaxLines(4)
            desc.setEllipsize(TextUtils.TruncateAt.END)
            desc.setTextColor(
                context.resources.getColor(
                    R.color.ubuy_black, null
                )
            )
            desc.setPadding(paddingPx, 0, paddingPx, 0)

            // Divider Line
            val divider = View(context)
            // The divider's height and its top and bottom margins are raw pixels, 2 and 10, while
            // its side margins use the converted padding.
            val dividerParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 2
            )
            dividerParams.topMargin = 10
            dividerParams.bottomMargin = 10
            dividerParams.leftMargin = paddingPx
            dividerParams.rightMargin = paddingPx
            divider.setLayoutParams(dividerParams)
            divider.setBackgroundColor(Color.parseColor("#E0E0E0")) // Light gray

            // Bottom Layout (Wishlist & Share)
            val bottomLayout = LinearLayout(context)
            bottomLayout.setOrientation(LinearLayout.HORIZONTAL)
            val bottomParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            bottomParams.topMargin = com.telsavio.util.Utils.dpToPxInt(context, 5)
            bottomLayout.setLayoutParams(bottomParams)

            // Wishlist Section
            val wishlistLayout = LinearLayout(context)
            wishlistLayout.setOrientation(LinearLayout.VERTICAL)
            // Both bottom sections use raw pixel padding and 60 by 60 pixel icons, and their equal
            // weights of 1 split the row in half.
            wishlistLayout.setPadding(10, 25, 10, 0)
            wishlistLayout.setGravity(Gravity.CENTER)
            wishlistLayout.setLayoutParams(
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1f
                )
            ) // Weight 1
            val wishListIcon = ImageView(context)
            wishListIcon.setLayoutParams(
                LinearLayout.LayoutParams(
                    60, 60
                )
            )
            // The initial heart comes from the isWishList argument; later changes arrive through
            // the layout listener below.
            if (isWishList) wishListIcon.setImageResource(R.drawable.fav_filled)
            else wishListIcon.setImageResource(R.drawable.ic_home_new)

            val wishlistText = AbextView(context)
            wishlistText.text = context.getString(R.string.wishlist)
            wishlistText.setTextSize(com.telsavio.util.Utils.dpToPxInt(context, 5).toFloat())
            wishlistText.setGravity(Gravity.CENTER_HORIZONTAL)
            wishlistText.setTextColor(
                context.resources.getColor(
                    R.color.ubuy_black, null
                )
            )

            wishlistLayout.addView(wishListIcon)
            wishlistLayout.addView(wishlistText)

            // Share Section
            val shareLayout = LinearLayout(context)
            shareLayout.setOrientation(LinearLayout.VERTICAL)
            shareLayout.setPadding(10, 25, 10, 0)
            shareLayout.setGravity(Gravity.CENTER)
            shareLayout.setLayoutParams(
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1f
                )
            )

            val shareIcon = ImageView(context)
            shareIcon.setImageResource(R.drawable.share)
            shareIcon.setColorFilter(Color.BLACK)
            shareIcon.setLayoutParams(
                LinearLayout.LayoutParams(
                    60, 60
                )
            )

            val shareText = AbextView(context)
            shareText.setText(context.getResources().getString(R.string.share))
            shareText.setTextSize(com.telsavio.util.Utils.dpToPxInt(context, 5).toFloat())
            shareText.setGravity(Gravity.CENTER_HORIZONTAL)
            shareText.setTextColor(
                context.resources.getColor(
                    R.color.ubuy_black, null
                )
            )

            shareLayout.addView(shareIcon)
            shareLayout.addView(shareText)

            // Add views to bottom layout
            bottomLayout.addView(wishlistLayout)
            bottomLayout.addView(shareLayout)

            // Add all to main layout
            mainLayout.addView(topRightLayout)
            mainLayout.addView(productImageView)
            mainLayout.addView(titleText)
            mainLayout.addView(desc)
            mainLayout.addView(divider)
            mainLayout.addView(bottomLayout)

            // The listeners that follow tie the dialog to the row. Tapping the wishlist section
            // clicks the row's heart icon, so the toggle goes through the row's onFavoriteClick
            // and its callback.
            dialog.setContentView(mainLayout)

            // Click listeners
            wishlistLayout.setOnClickListener { view ->
                WishlistDialogExtensions.performClickOn(
                    addToWish, view
                )
            }

            // The dialog heart is refreshed from addToWish.isSelected each time the row's icon
            // gets a layout pass; the coordinates passed in are not used.
            val layoutListener = View.OnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                WishlistDialogExtensions.updateFavoriteIcon(
                    addToWish, wishListIcon, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom
                )
            }
            addToWish.addOnLayoutChangeListener(layoutListener)
            shareLayout.setOnClickListener { view ->
                WishlistDialogExtensions.shareProduct(context, data, view)
            }

            // The listener is removed on any dismiss, whether from the close icon or otherwise.
            // This stops the row icon from holding on to this dialog's views.
            dialog.setOnDismissListener { dialogInterface ->
                WishlistDialogExtensions.removeLayoutListener(addToWish, layoutListener, dialogInterface)
            }

            dialog.show()
        }

        /**
         * Handles click events for different color variations.
         *
         * @param lastPressedTime An array to store the last click time for debouncing.
         * @param holder The ProductListItemViewHolder instance.
         * @param data The ProductItemData for the item.
         * @param variations The list of available color variations.
         * @param position The position (index) of the clicked color variation.
         * @param view The color dot view that was clicked.
         */
        private fun onColorDotClick(
            lastPressedTime: LongArray,
            holder: ProductListItemViewHolder,
            data: ProductItemData,
            variations: List<ProductItemData.ColorVariation>,
            position: Int,
            view: View
        ) {
            // Worked example: a tap 600 ms after the last accepted one is dropped and does not
            // move the stored time, so the window always counts from the last accepted tap. The
            // starting value 0 lets the first tap through once elapsedRealtime is past one second.
            if (SystemClock.elapsedRealtime() - lastPressedTime[0] < 1000) {
                // Ignore the event if it's within the debounce window.
                return
            }
            // The time is stored before the callback runs, so a second tap queued during a slow
            // callback is still measured against this tap.
            lastPressedTime[0] = SystemClock.elapsedRealtime()

            // Trigger the color variation listener with the selected information.
            holder.colorVariationListener.onColorVariationSelected(
                data, variations[position], position
            )
        }

        /**
         * Helper functions used by the wishlist dialog.
         */
        private object WishlistDialogExtensions {
            /**
             * Updates the favorite icon based on the selection state of the `addToWish` view.
             * This is called when the layout of the `addToWish` view changes.
             */
            fun updateFavoriteIcon(
                addToWish: View,
                wishListIcon: ImageView,
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Only addToWish.isSelected matters; the layout bounds passed in are ignored.
                wishListIcon.setImageResource(
                    if (addToWish.isSelected) R.drawable.fav_filled else R.drawable.ic_home_new
                )
            }

            /**
             * Performs a click on the given view.
             */
            fun performClickOn(view: View, clickedView: View) {
                // performClick runs whatever listener is on the view at that moment, which
                // bindItem set to onFavoriteClick. If the row was rebound to another item
                // meanwhile, that item's listener runs.
                view.performClick()
            }

            /**
             * Dismisses the given dialog.
             */
            fun dismissDialog(dialog: Dialog, view: View) {
                dialog.dismiss()
            }

            /**
             * Shares the product information via an Intent.
             * This opens a chooser dialog to allow the user to select an app to share the content.
             */
            fun shareProduct(
                context: Context, data: ProductItemData, view: View
            ) {

                // The link is the url preference, urlPath and urlKey joined with no separator:
                // base B, path P and key K give BPK. The message and the link are then joined by
                // one space.
                val shareMessage: String? = context.getResources().getString(R.string.whats_app_message)
                val shareBody = PreferenceConnector.getString2(
                    context, "url", ""
                ) + data.urlPath + data.urlKey

                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.setType("text/plain")
                shareIntent.putExtra(Intent.EXTRA_TEXT, "$shareMessage $shareBody")
                // The chooser is started from the given context, and the dialog is not dismissed,
                // so it stays open behind the chooser.
                context.startActivity(
                    Intent.createChooser(
                        shareIntent, context.getResources().getString(R.string.share)
                    )
                )
            }

            /**
             * Removes a layout change listener from a view.
             * This is used to clean up the listener when the dialog is dismissed.
             */
            fun removeLayoutListener(
                addToWish: View, layoutListener: View.OnLayoutChangeListener, dialogInterface: DialogInterface
            ) {
                // dialogInterface is not used; the listener is removed from the same view it was
                // added to.
                addToWish.removeOnLayoutChangeListener(layoutListener)
            }
        }

        /**
         * Callback interface for color variation selection.
         */
        interface ColorVariationListener {
            /**
             * Called from onColorDotClick at most once per second per row, with the item, the
             * chosen variation and its index.
             */
            fun onColorVariationSelected(
                productItemData: ProductItemData, selectedVariation: ProductItemData.ColorVariation, position: Int
            )
        }
    }

    /**
     * Shows one section as a horizontal carousel for type 5, used at positions 10, 30, 39 and 48.
     * That covers any trending, hot discount or deal list of exactly one product, and the
     * top-rated list at position 30 at any size.
     */
    inner class TopRatedProductViewHolder(view: View) :
        BaseViewHolder<List<String>?>(view) {
        private val recyclerView: RecyclerView = view.findViewById(R.id.recyclerTopSearches)
        private val titleView: AbextView = view.findViewById(R.id.txtTitle)
        private val sectionLayout =
            view.findViewById<LinearLayout>(R.id.section_item_lay)

        fun bindSection(
            data: SectionProducts?
        ) {
            // An empty or null section collapses the row to height 0 and GONE. The visible path
            // below restores WRAP_CONTENT and VISIBLE, which a recycled holder needs after it was
            // collapsed.
            if (data == null || data.productList.isNullOrEmpty()) {
                val layoutParams = itemView.layoutParams
                layoutParams.height = 0 // Set height to 0
                itemView.layoutParams = layoutParams
                itemView.visibility = View.GONE

                return
            }

            val layoutParams = itemView.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            itemView.layoutParams = layoutParams
            itemView.visibility = View.VISIBLE

            titleView.visibility = View.VISIBLE
            recyclerView.visibility = View.VISIBLE

            titleView.setTextColor(
                ContextCompat.getColor(
                    titleView.context, R.color.black
                )
            )
            // Unlike the other section holders, this one assigns the heading even when it is null
            // or empty.
            titleView.text = data.heading

            // Apply default top and bottom margins
            applyDefaultMargins(sectionLayout, context)

            // toColorInt throws IllegalArgumentException for a string it cannot parse, which
            // switches to the default section color. A null color leaves the background from the
            // previous bind or from the layout.
            try {
                if (Utils.isDarkModeEnabled(context)) {
                    if (data.color_dark != null) {
                        sectionLayout.setBackgroundColor(
                            data.color_dark?.toColorInt() as Int
                        )
                    }
                } else {
                    if (data.color != null) {
                        sectionLayout.setBackgroundColor(
                            data.color?.toColorInt() as Int
                        )
                    }
                }

            } catch (e: IllegalArgumentException) {
                sectionLayout.setBackgroundColor(
                    ContextCompat.getColor(
                        context, R.color.new_list_section_1
                    )
                )
            }


            // A new inner adapter is built on every bind from the product list. The lambda binds
            // one card, where t is that card's product and position is its index in the list.
            val adapterNew = GenericAdapter(
                data.productList!! ,
                R.layout.top_rated_product,
                R.layout.footer_layout,
            ) { view, t, position ->
                val currentPriceView = view.findViewById<AbextView>(R.id.currentPrice)
                val originalPriceView = view.findViewById<AbextStrikeView>(R.id.originalPrice)
                val storeTextView = view.findViewById<AbextView>(R.id.storeText)
                val ratingTextView = view.findViewById<AbextView>(R.id.ratingText)
                val productTitleView = view.findViewById<AbextView>(R.id.productTitle)
                val productImageView = view.findViewById<ImageView>(R.id.productImage)
                val storeFlagView = view.findViewById<ImageView>(R.id.store_flag)
                val ratingLayout = view.findViewById<LinearLayout>(R.id.llRating)
                val brandView = view.findViewById<AbextView>(R.id.brand_name)
                val purchaseInfoView = view.findViewById<AbextView>(R.id.tv_purchase_info)
                

                // Display purchase information if available.
                if (t.bought_text != null && !t.bought_text!!.isEmpty()) {
                    purchaseInfoView.visibility = View.VISIBLE
                    purchaseInfoView.text = t.bought_text
                } else {
                    purchaseInfoView.visibility = View.GONE
                }

                // Display brand name if available.
                if (t.brand != null && !t.brand!!.isEmpty()) {
                    brandView.visibility = View.VISIBLE
                    brandView.text = t.brand
                } else {
                    brandView.visibility = View.GONE
                }
                

                // The tap reports the whole section and the card's index within it, not the outer
                // adapter position.
                view.setOnClickListener { view ->
                    onProductClick(this@ProductListAdapter, position, data, view)
                }
                storeTextView.text =
                    t.store + " " + context.getString(R.string.store)
                productTitleView.text = Html.fromHtml(t.name)
                // Each card needs a non-null price, because the !! throws otherwise. The currency
                // comes from the card, not from a preference.
                currentPriceView.text = StringUtils.format(
                    Utils.getStringRes(
                        context, (R.string.currnacy_price_s)
                    ),
                    t.currency,
                    "" + NumberUtils.formatPrice(
                        t.price!!, PreferenceConnector.getCurrencyFormat(context)
                    )
                )
                // Worked example: oldPrice 120 with price 90 shows 120 struck through; an oldPrice
                // of 90, 0 or null hides it.
                if (t.oldPrice != null && t.oldPrice!! > 0) {
                    if (t.oldPrice!! > t.price!!) {
                        originalPriceView.visibility = View.VISIBLE
                        originalPriceView.text = StringUtils.format(
                            Utils.getStringRes(
                                context, (R.string.currnacy_price_s)
                            ),
                            t.currency,
                            "" + NumberUtils.formatPrice(
                                t.oldPrice!!, PreferenceConnector.getCurrencyFormat(context)
                            )
                        )
                    } else {
                        originalPriceView.visibility = View.GONE
                    }
                } else originalPriceView.visibility = View.GONE

                // The rating is shown as its raw string. A null or empty rating, or one containing
                // 0.0, hides the rating layout.
                if (t.rating != null && t.rating!!.isNotEmpty() && !t.rating!!.contains("0.0")) {
                    ratingLayout.visibility = View.VISIBLE
                    ratingTextView.text = t.rating
                } else {
                    ratingLayout.visibility = View.GONE
                }

                Glide.with(context).load(
                    t.image
                ).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(
                    R.drawable.no_media_banner
                ).error(
                    R.drawable.no_media_banner
                ).into(productImageView)
                Glide.with(context).load(
                    PreferenceConnector.getFlagUrl(
                        context
                    )
                ).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(
                    R.drawable.no_media_banner
                ).error(
                    R.drawable.no_media_banner
                ).into(storeFlagView)
            }

            // A fresh layout manager and adapter replace the previous ones on each bind, so the
            // carousel starts again from its first card.
            recyclerView.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.adapter = adapterNew

            val spacingDp = recyclerView.context.resources.getDimensionPixelSize(R.dimen._6sdp)
            val spacingDpWidth = recyclerView.context.resources.getDimensionPixelSize(R.dimen._3sdp)
            val edgeSpacingDp = recyclerView.context.resources.getDimensionPixelSize(R.dimen._6sdp)

            // Remove any existing item decoration
            if (recyclerView.itemDecorationCount > 0) {
                // Each bind removes decoration 0 and then adds one, so these binds never leave
                // more than one GridSpacingItemDecoration on the carousel.
                recyclerView.removeItemDecorationAt(0)
            }

            // The arguments are positional: edgeSpacing gets the first _6sdp value, spacing the
            // _3sdp value, and verticalSpacing the second _6sdp value, whatever the local names
            // suggest. With _6sdp at 12 px and _3sdp at 6 px, the first card gets 12 px on its
            // left and 3 px on its right.
            val itemDecoration = GridSpacingItemDecoration(0,
                spacingDp, spacingDpWidth, edgeSpacingDp, adapterNew)
            recyclerView.addItemDecoration(itemDecoration)

            // Worked example: a 1080 px wide screen gives 1080 × 0.55 = 594 px.
            adapterNew.itemWidth = (context.resources.displayMetrics.widthPixels * 0.55).toInt()
        }

        private fun onProductClick(
            adapter: ProductListAdapter,
            position: Int,
            data: SectionProducts,
            view: View,
        ) {
            adapter.otherSectionCallbacks.onSectionItemClick(
                view.id, position, view, data
            )
        }
    }

    inner class TopSearchesViewHolder(view: View) :
        BaseViewHolder<List<String>?>(view) {

        private val recyclerView: RecyclerView = view.findViewById(R.id.recyclerTopSearches)
        private val titleView: AbextView = view.findViewById(R.id.txtTitle)

        fun bindSearches(
            items: ArrayList<String>
        ) {
            // An empty list collapses the row to zero height. Otherwise height and visibility are
            // restored, which a recycled holder needs after a collapse.
            if (items.isEmpty()) {
                val layoutParams = itemView.layoutParams
                layoutParams.height = 0 // Set height to 0
                itemView.layoutParams = layoutParams
                itemView.visibility = View.GONE
                return
            }

            val layoutParams = itemView.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            itemView.layoutParams = layoutParams
            itemView.visibility = View.VISIBLE

            titleView.visibility = View.VISIBLE
            recyclerView.visibility = View.VISIBLE

            val context = recyclerView.context
            val itemClickListener = onItemClickListener
            // A new TopSearchesAdapter is built on each bind with the adapter's
            // onItemClickListener as it is at bind time.
            val topSearchesAdapter = TopSearchesAdapter(items, context, itemClickListener)

            // Two rows laid out horizontally: items fill the rows column by column and scroll
            // sideways.
            recyclerView.layoutManager = GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false)
            recyclerView.adapter = topSearchesAdapter
            // An end padding of _15sdp with clipToPadding off lets the last column scroll clear of
            // the edge, while items still draw inside the padding.
            recyclerView.setPadding(0, 0, context.resources.getDimensionPixelSize(R.dimen._15sdp), 0)
            recyclerView.clipToPadding = false
            // selectedPosition gets a third of the screen width in pixels, 360 on a 1080 px
            // screen.
            topSearchesAdapter.selectedPosition = context.resources.displayMetrics.widthPixels / 3
        }
    }

    /**
     * Hot discount carousel for type 9, which position 39 gives only when the list has more than
     * one product.
     */
    inner class HotDiscountViewHolder(view: View) :
        BaseViewHolder<List<String>?>(view) {
        private val recyclerView: RecyclerView = view.findViewById(R.id.recyclerTopSearches)
        private val titleView: AbextView = view.findViewById(R.id.txtTitle)
        private val sectionLayout =
            view.findViewById<LinearLayout>(R.id.section_item_lay)

        fun bindSection(
            data: SectionProducts?
        ) {
            // One product counts as empty here, matching getItemViewType, which routes a single
            // hot-discount product to TopRatedProductViewHolder instead.
            if (data == null || data.productList.isNullOrEmpty() || data.productList.size <= 1) {
                val layoutParams = itemView.layoutParams
                layoutParams.height = 0 // Set height to 0
                itemView.layoutParams = layoutParams
                itemView.visibility = View.GONE
                return
            }

            val layoutParams = itemView.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            itemView.layoutParams = layoutParams
            itemView.visibility = View.VISIBLE

            titleView.visibility = View.VISIBLE
            recyclerView.visibility = View.VISIBLE

            titleView.setTextColor(
                ContextCompat.getColor(
                    titleView.context, R.color.black
                )
            )
            // An absent heading leaves titleView's previous text in place.
            if (data.heading != null && data.heading!!.isNotEmpty()) {
                titleView.text = data.heading
            }

            try {
                if (Utils.isDarkModeEnabled(context)) {
                    if (data.color_dark != null) {
                        sectionLayout.setBackgroundColor(
                            data.color_dark?.toColorInt() as Int
                        )
                    }
                } else {
                    if (data?.color != null) {
                        sectionLayout.setBackgroundColor(
                            data?.color?.toColorInt() as Int
                        )
                    }
                }

            } catch (e: IllegalArgumentException) {
                sectionLayout.setBackgroundColor(
                    ContextCompat.getColor(
                        context, R.color.new_list_section_1
                    )
                )
            }
            // Apply default top and bottom margins
            applyDefaultMargins(sectionLayout, context)


            // No item decoration or card width is set for this carousel, unlike the top-rated and
            // trending ones.
            val adapterNew = GenericAdapter(
                data.productList!! ,
                R.layout.item_discount_lay,
                R.layout.footer_layout,
            ) { view, t, position ->
                val productImageView = view.findViewById<ImageView>(R.id.product_img)
                val productTitleView = view.findViewById<AbextView>(R.id.productTitleTxt)
                val ratingTextView = view.findViewById<AbextView>(R.id.txtRating)
                val ratingLayout = view.findViewById<LinearLayout>(R.id.llRating)
                val countryFlag = view.findViewById<ImageView>(R.id.iv_country_flag)
                val storeView = view.findViewById<AbextView>(R.id.tv_store_info)
                val priceView = view.findViewById<AbextView>(R.id.tv_price)
                val brandView = view.findViewById<AbextView>(R.id.brand_name)
                val purchaseInfoView = view.findViewById<AbextView>(R.id.tv_purchase_info)
                val originalPriceView = view.findViewById<AbextStrikeView>(R.id.tv_Sprice)
                
                if (t.oldPrice != null && t.oldPrice!! > 0) {
                    // Same rule as the top-rated card: the struck price needs oldPrice above 0 and
                    // above price.
                    if (t.oldPrice!! > t.price!!) {
                        originalPriceView.visibility = View.VISIBLE
                        originalPriceView.text = StringUtils.format(
                            Utils.getStringRes(
                                context, (R.string.currnacy_price_s)
                            ),
                            t.currency,
                            "" + NumberUtils.formatPrice(
                                t.oldPrice!!, PreferenceConnector.getCurrencyFormat(context)
                            )
                        )
                    } else {
                        originalPriceView.visibility = View.GONE
                    }
                } else originalPriceView.visibility = View.GONE

                // Display purchase information if available.
                if (t.bought_text != null && !t.bought_text!!.isEmpty()) {
                    purchaseInfoView.visibility = View.VISIBLE
                    purchaseInfoView.text = t.bought_text
                } else {
                    purchaseInfoView.visibility = View.GONE
                }

                // Display brand name if available.
                if (t.brand != null && !t.brand!!.isEmpty()) {
                    brandView.visibility = View.VISIBLE
                    brandView.text = t.brand
                } else {
                    brandView.visibility = View.GONE
                }
                

                view.setOnClickListener { view ->
                    onProductClick(this@ProductListAdapter, position, data, view)
                }

                // Visibility is reset on each card bind, then the price is formatted with the
                // card's own currency.
                priceView.visibility = View.VISIBLE
                priceView.text = StringUtils.format(
                    Utils.getStringRes(
                        context, (R.string.currnacy_price_s)
                    ),
                    t.currency,
                    "" + NumberUtils.formatPrice(
                        t.price!!, PreferenceConnector.getCurrencyFormat(context)
                    )
                )

                storeView.text =
                    t.store + " " + context.getString(R.string.store)
                // This text is overwritten below when the rating is shown, and hidden with its
                // layout otherwise.
                ratingTextView.text = t.rating.toString()

                if (t.rating != null && t.rating!!.isNotEmpty() && !t.rating!!.contains("0.0")) {
                    ratingLayout.visibility = View.VISIBLE
                    ratingTextView.text = t.rating
                } else {
                    ratingLayout.visibility = View.GONE
                }

                productTitleView.text = Html.fromHtml(t.name.toString())

                Glide.with(context).load(
                    t.image
                ).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(
                    R.drawable.no_media_banner
                ).error(
                    R.drawable.no_media_banner
                ).into(productImageView)

                Glide.with(context).load(
                    PreferenceConnector.getFlagUrl(
                        context
                    )
                ).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(
                    R.drawable.no_media_banner
                ).error(
                    R.drawable.no_media_banner
                ).into(countryFlag)
            }
            // Set adapter and layout manager
            recyclerView.layoutManager = LinearLayoutManager(
                context, LinearLayoutManager.HORIZONTAL, false
            )
            recyclerView.adapter = adapterNew
        }

        private fun onProductClick(
            adapter: ProductListAdapter,
            position: Int,
            data: SectionProducts,
            view: View,
        ) {
            adapter.otherSectionCallbacks.onSectionItemClick(
                view.id, position, view, data
            )
        }
    }

    /**
     * Top-brands carousel for type 8 at position 23. Brand names go through Html.fromHtml, and a
     * tap opens a product search for the brand.
     */
    inner class TopBrandViewHolder(view: View) :
        BaseViewHolder<List<String>?>(view) {
        private val recyclerView: RecyclerView = view.findViewById(R.id.recyclerTopSearches)
        private val titleView: AbextView = view.findViewById(R.id.txtTitle)
        private val sectionLayout =
            view.findViewById<LinearLayout>(R.id.section_item_lay)

        fun bindBrands(
            data: ArrayList<AmazonFillterOption>
        ) {
            // Fewer than two brands hide the section; the size test alone already covers the empty
            // case.
            if (data.isEmpty() || data.size <= 1) {
                val layoutParams = itemView.layoutParams
                layoutParams.height = 0 // Set height to 0
                itemView.layoutParams = layoutParams
                itemView.visibility = View.GONE
                return
            }

            val layoutParams = itemView.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            itemView.layoutParams = layoutParams
            itemView.visibility = View.VISIBLE

            titleView.visibility = View.VISIBLE
            recyclerView.visibility = View.VISIBLE


            // Background colors come from the color_dark and color_light preferences, not from
            // section data. An empty value leaves the background untouched.
            if (Utils.isDarkModeEnabled(context)) {
                if (!PreferenceConnector.getString2(context, "color_dark", "").isNullOrEmpty()) {
                    sectionLayout.setBackgroundColor(
                        Color.parseColor(
                            PreferenceConnector.getString2(context, "color_dark", "")
                        )
                    )
                }
            } else {
                if (!PreferenceConnector.getString2(context, "color_light", "").isNullOrEmpty()) {
                    sectionLayout.setBackgroundColor(
                        Color.parseColor(
                            PreferenceConnector.getString2(context, "color_light", "")
                        )
                    )
                }
            }

            titleView.setTextColor(
                ContextCompat.getColor(
                    titleView.context, R.color.black
                )
            )
            titleView.text = context.getString(R.string.top_brands)

            // Apply default top and bottom margins
            applyDefaultMargins(sectionLayout, context)

            val adapterNew = GenericAdapter(
                data,
                R.layout.item_top_brands ,
                R.layout.footer_layout,
            ) { view, t, position ->
                val productTitleView = view.findViewById<AbextView>(R.id.brandTitle)

                productTitleView.text = Html.fromHtml(t.name)

                // Computed once per card bind and captured by the click listener, so a country
                // change after binding takes effect only on the next bind.
                val isNotSupported =
                    PreferenceConnector.getCountryCode(context)
                        .equals(
                            "KW", ignoreCase = true
                        )
                            || PreferenceConnector.getCountryCode(
                        context
                    ).equals(
                        "GCC", ignoreCase = true
                    )

                view.setOnClickListener { view ->
                    onBrandClick(isNotSupported, this, t, view)
                }
            }

            recyclerView.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.adapter = adapterNew

            // Remove any existing item decoration
            if (recyclerView.itemDecorationCount > 0) {
                // The decoration at index 0 is removed and none is added, so brand cards get no
                // offsets from GridSpacingItemDecoration.
                recyclerView.removeItemDecorationAt(0)
            }
        }

        private fun onBrandClick(
            isNotSupported: Boolean,
            holder: TopBrandViewHolder,
            item: AmazonFillterOption,
            view: View,
        ) {
            // lastSavedValue is a shared field on PreferenceConnector, set before launching.
            // pendingStoreName is cleared only when the country is neither KW nor GCC.
            PreferenceConnector.lastSavedValue = "brands_icon_search"
            if (!isNotSupported) {
                PreferenceConnector.pendingStoreName = (
                    ""
                )
            }
            // onesearch_on yes opens NewProductListActivity; any other value opens
            // ProductListActivity.
            val intent =
                if (PreferenceConnector.getString2(
                        holder.context, "onesearch_on", "no"
                    ).equals("yes", ignoreCase = true)
                ) {
                    Intent(
                        holder.context, NewProductListActivity::class.java
                    )
                } else {
                    Intent(
                        holder.context, ProductListActivity::class.java
                    )
                }
            intent.putExtra("key.word", item.value)
            // The brand value always goes under key.word. It also goes under brand for KW and GCC,
            // or under Constants.searchKeyPref for any other country.
            intent.putExtra(
                if (isNotSupported) "brand" else Constants.searchKeyPref, item.value
            )
            holder.context.startActivity(intent)
        }
    }

    /**
     * Trending carousel for type 7, which position 10 gives only when more than one trending
     * product exists. Its cards carry a heart bound to the stored wishlist.
     */
    inner class TrendingProducts(view: View) :
        BaseViewHolder<List<String>?>(view) {
        private val recyclerView: RecyclerView = view.findViewById(R.id.recyclerTopSearches)
        private val titleView: AbextView = view.findViewById(R.id.txtTitle)
        private val sectionLayout =
            view.findViewById<LinearLayout>(R.id.section_item_lay)

        fun bindSection(
            data: SectionProducts?
        ) {
            if (data == null || data.productList.isNullOrEmpty() || data.productList.size <= 1) {
                val layoutParams = itemView.layoutParams
                layoutParams.height = 0 // Set height to 0
                itemView.layoutParams = layoutParams
                itemView.visibility = View.GONE
                return
            }

            val layoutParams = itemView.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            itemView.layoutParams = layoutParams
            itemView.visibility = View.VISIBLE

            titleView.visibility = View.VISIBLE
            recyclerView.visibility = View.VISIBLE


            titleView.setTextColor(
                ContextCompat.getColor(
                    titleView.context, R.color.black
                )
            )
            if (data.heading != null && data.heading!!.isNotEmpty()) {
                titleView.text = data.heading
            }

            // Apply default top and bottom margins
            applyDefaultMargins(sectionLayout, context)

            try {
                if (Utils.isDarkModeEnabled(context)) {
                    if (data.color_dark != null) {
                        sectionLayout.setBackgroundColor(
                            data.color_dark?.toColorInt() as Int
                        )
                    }
                } else {
                    if (data.color != null) {
                        sectionLayout.setBackgroundColor(
                            data.color?.toColorInt() as Int
                        )
                    }
                }

            } catch (e: IllegalArgumentException) {
                sectionLayout.setBackgroundColor(
                    ContextCompat.getColor(
                        context, R.color.new_list_section_1
                    )
                )
            }


            val adapterNew = GenericAdapter(
                data.productList!! ,
                R.layout.item_popular_products,
                R.layout.footer_layout,
            ) { view, t, position ->
                val priceView = view.findViewById<AbextView>(R.id.tv_price)
                val storeInfoView = view.findViewById<AbextView>(R.id.tv_store_info)
                val ratingView = view.findViewById<AbextView>(R.id.txtRating)
                val titleView = view.findViewById<AbextView>(R.id.productTitleTxt)
                val imageView = view.findViewById<ImageView>(R.id.product_img)
                val storeIcon = view.findViewById<ImageView>(R.id.store_ic)
                val ratingLayout = view.findViewById<LinearLayout>(R.id.llRating)
                val favoriteIcon = view.findViewById<AppCompatImageView>(R.id.iv_favorite)
                val brandView = view.findViewById<AbextView>(R.id.brand_name)
                val originalPriceView = view.findViewById<AbextStrikeView>(R.id.tv_Sprice)
                val purchaseInfoView = view.findViewById<AbextView>(R.id.tv_purchase_info)
                val discountPercentView = view.findViewById<AbextView>(R.id.discount_percent)
                val shippingIcon = view.findViewById<ImageView>(R.id.shipping_ic)
                val discountLayout = view.findViewById<LinearLayout>(R.id.lay_discount)
                val discountView = view.findViewById<AbextView>(R.id.tv_discount)


                // A missing expressDelivery gets the same gray tint as false.
                if (t.expressDelivery != null) {
                    if (t.expressDelivery!!) {
                        shippingIcon.imageTintList = ColorStateList.valueOf(
                            context.resources.getColor(R.color.app_color)
                        )
                    } else {
                        shippingIcon.imageTintList = ColorStateList.valueOf(
                            context.resources.getColor(R.color.gray_2)
                        )
                    }
                } else {
                    shippingIcon.imageTintList = ColorStateList.valueOf(
                        context.resources.getColor(R.color.gray_2)
                    )
                }

                // Worked example: price 75 and oldPrice 100 give 100 × (1 − 0.75) = 25.0, shown as
                // "25% " plus the off label. An oldPrice that is missing or not above price gives
                // 0.0, which hides the label.
                val discountPercentage =
                    if (t.oldPrice != null && t.oldPrice!! > t.price!!) 100 * (1 - (t.price!! / t.oldPrice!!)) else 0.0


                if (discountPercentage == 0.0) {
                    discountPercentView.visibility = View.GONE
                } else {
                    discountPercentView.visibility = View.VISIBLE
                    discountPercentView.text = "${discountPercentage.toInt().toByte()}% " + (Utils.getStringRes(
                        context, R.string.discount_off
                    ))
                }

                // With a struck price, the discount layout shows while its inner discountView is
                // hidden; the percentage appears in discountPercentView instead.
                if (t.oldPrice != null && t.oldPrice!! > 0) {
                    if (t.oldPrice!! > t.price!!) {
                        discountLayout.visibility = View.VISIBLE
                        discountView.visibility = View.GONE
                        originalPriceView.visibility = View.VISIBLE
                        originalPriceView.text = StringUtils.format(
                            Utils.getStringRes(
                                context, (R.string.currnacy_price_s)
                            ),
                            t.currency,
                            "" + NumberUtils.formatPrice(
                                t.oldPrice!!, PreferenceConnector.getCurrencyFormat(context)
                            )
                        )
                    } else {
                        discountLayout.visibility = View.GONE
                        originalPriceView.visibility = View.GONE
                    }
                } else {
                    discountLayout.visibility = View.GONE
                    originalPriceView.visibility = View.GONE
                }

                // Display purchase information if available.
                if (t.bought_text != null && !t.bought_text!!.isEmpty()) {
                    purchaseInfoView.visibility = View.VISIBLE
                    purchaseInfoView.text = t.bought_text
                } else {
                    purchaseInfoView.visibility = View.GONE
                }

                // The listener is set on every card bind and reports through onFavoriteClick below
                // with the card's product.
                favoriteIcon.setOnClickListener { view ->
                    onFavoriteClick(t, this@ProductListAdapter, this, view)
                }

                // Display brand name if available.
                if (t.brand != null && !t.brand!!.isEmpty()) {
                    brandView.visibility = View.VISIBLE
                    brandView.text = t.brand
                } else {
                    brandView.visibility = View.GONE
                }

                // The key is the raw sku, which must be non-null here, with no upper-casing. A
                // product row keys by upper-cased ubuy_sku first, so the same product can be
                // recorded under two different keys.
                val skuKey = t.sku!!
                // Each card bind costs one wishlist database read, like a product row bind.
                val isWish = isInWishList(skuKey)
                wishStateBySku[skuKey] = isWish

                setFavoriteIcon(favoriteIcon, isWish)

                // The heart keeps its own listener, so a tap on the heart does not also open the
                // product.
                view.setOnClickListener { view ->
                    onProductClick(this@ProductListAdapter, position, data, view)
                }

                priceView.text = StringUtils.format(
                    Utils.getStringRes(
                        context, (R.string.currnacy_price_s)
                    ),
                    t.currency,
                    "" + NumberUtils.formatPrice(
                        t.price!!, PreferenceConnector.getCurrencyFormat(context)
                    )
                )
                storeInfoView.text = t.store + " " + context.getString(R.string.store)

                if (t.rating != null && t.rating!!.isNotEmpty() && !t.rating!!.contains("0.0")) {
                    ratingLayout.visibility = View.VISIBLE
                    ratingView.text = t.rating
                } else {
                    ratingLayout.visibility = View.GONE
                }

                titleView.text = Html.fromHtml(t.name)
                Glide.with(context).load(
                    t.image
                ).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(
                    R.drawable.no_media_banner
                ).error(
                    R.drawable.no_media_banner
                ).into(imageView)
                Glide.with(context).load(
                    PreferenceConnector.getFlagUrl(
                        context
                    )
                ).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(
                    R.drawable.no_media_banner
                ).error(
                    R.drawable.no_media_banner
                ).into(storeIcon)
            }

            recyclerView.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.adapter = adapterNew

            val spacingDp = recyclerView.context.resources.getDimensionPixelSize(R.dimen._6sdp)
            val spacingDpWidth = recyclerView.context.resources.getDimensionPixelSize(R.dimen._3sdp)
            val edgeSpacingDp = recyclerView.context.resources.getDimensionPixelSize(R.dimen._6sdp)

            // Remove any existing item decoration
            if (recyclerView.itemDecorationCount > 0) {
                recyclerView.removeItemDecorationAt(0)
            }

            // Same positional arguments as the top-rated carousel: edges and vertical gaps use
            // _6sdp, and each side of the gap between cards gets half of _3sdp.
            val itemDecoration = GridSpacingItemDecoration(
                0,
                spacingDp, spacingDpWidth, edgeSpacingDp, adapterNew
            )
            recyclerView.addItemDecoration(itemDecoration)
        }

        private fun onFavoriteClick(
            data: ProductsData,
            adapter: ProductListAdapter,
            holder: TrendingProducts,
            view: View,
        ) {
            // Looks up by sku exactly as given, the key the carousel bind recorded the state
            // under.
            val skuKey = (data.sku ?: "")
            val isWished = adapter.isProductWishListed(skuKey)
            // data is the card's ProductsData passed as Any?, so onFavoriteToggled receives
            // ProductsData from carousels and ProductItemData from product rows. isWished is the
            // state before the toggle.
            adapter.otherSectionCallbacks.onFavoriteToggled(
                holder.adapterPosition, view, data, isWished
            )
        }

        private fun onProductClick(
            adapter: ProductListAdapter,
            position: Int,
            data: SectionProducts,
            view: View,
        ) {
            adapter.otherSectionCallbacks.onSectionItemClick(
                view.id, position, view, data
            )
        }

        /**
         * Also sets isSelected, so the view's selected state matches the drawable.
         */
        private fun setFavoriteIcon(favoriteIcon: AppCompatImageView, isFavorite: Boolean) {
            if (isFavorite) {
                favoriteIcon.isSelected = true
                favoriteIcon.setImageResource(R.drawable.fav_filled)
            } else {
                favoriteIcon.isSelected = false
                favoriteIcon.setImageResource(R.drawable.ic_home_new)
            }
        }
    }

    /**
     * Deal carousel for type 10, which position 48 gives only when more than one deal product
     * exists. Its cards are bound like trending cards.
     */
    inner class DealProductsViewHolder(view: View) :
        BaseViewHolder<List<String>?>(view) {
        private val recyclerView: RecyclerView = view.findViewById(R.id.recyclerTopSearches)
        private val titleView: AbextView = view.findViewById(R.id.txtTitle)
        private val sectionLayout =
            view.findViewById<LinearLayout>(R.id.section_item_lay)

        fun bindSection(
            data: SectionProducts?
        ) {
            if (data == null || data.productList.isNullOrEmpty() || data.productList.size <= 1) {
                val layoutParams = itemView.layoutParams
                layoutParams.height = 0 // Set height to 0
                itemView.layoutParams = layoutParams
                itemView.visibility = View.GONE
                return
            }

            val layoutParams = itemView.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            itemView.layoutParams = layoutParams
            itemView.visibility = View.VISIBLE

            titleView.visibility = View.VISIBLE
            recyclerView.visibility = View.VISIBLE


            titleView.setTextColor(
                ContextCompat.getColor(
                    titleView.context, R.color.black
                )
            )
            if (data.heading != null && data.heading!!.isNotEmpty()) {
                titleView.text = data.heading
            }

            // Apply default top and bottom margins
            applyDefaultMargins(sectionLayout, context)

            try {
                if (Utils.isDarkModeEnabled(context)) {
                    if (data.color_dark != null) {
                        sectionLayout.setBackgroundColor(
                            data.color_dark?.toColorInt() as Int
                        )
                    }
                } else {
                    if (data.color != null) {
                        sectionLayout.setBackgroundColor(
                            data.color?.toColorInt() as Int
                        )
                    }
                }

            } catch (e: IllegalArgumentException) {
                sectionLayout.setBackgroundColor(
                    ContextCompat.getColor(
                        context, R.color.new_list_section_1
                    )
                )
            }


            val adapterNew = GenericAdapter(
                data.productList!! ,
                R.layout.item_popular_products,
                R.layout.footer_layout,
            ) { view, t, position ->
                val priceView = view.findViewById<AbextView>(R.id.tv_price)
                val storeInfoView = view.findViewById<AbextView>(R.id.tv_store_info)
                val ratingView = view.findViewById<AbextView>(R.id.txtRating)
                val titleView = view.findViewById<AbextView>(R.id.productTitleTxt)
                val imageView = view.findViewById<ImageView>(R.id.product_img)
                val storeIcon = view.findViewById<ImageView>(R.id.store_ic)
                val ratingLayout = view.findViewById<LinearLayout>(R.id.llRating)
                val favoriteIcon = view.findViewById<AppCompatImageView>(R.id.iv_favorite)
                val brandView = view.findViewById<AbextView>(R.id.brand_name)
                val originalPriceView = view.findViewById<AbextStrikeView>(R.id.tv_Sprice)
                val purchaseInfoView = view.findViewById<AbextView>(R.id.tv_purchase_info)
                val discountPercentView = view.findViewById<AbextView>(R.id.discount_percent)
                val shippingIcon = view.findViewById<ImageView>(R.id.shipping_ic)
                val discountLayout = view.findViewById<LinearLayout>(R.id.lay_discount)
                val discountView = view.findViewById<AbextView>(R.id.tv_discount)


                if (t.expressDelivery != null) {
                    if (t.expressDelivery!!) {
                        shippingIcon.imageTintList = ColorStateList.valueOf(
                            context.resources.getColor(R.color.app_color)
                        )
                    } else {
                        shippingIcon.imageTintList = ColorStateList.valueOf(
                            context.resources.getColor(R.color.gray_2)
                        )
                    }
                } else {
                    shippingIcon.imageTintList = ColorStateList.valueOf(
                        context.resources.getColor(R.color.gray_2)
                    )
                }

                // Here any non-null oldPrice produces a percentage. Worked example: price 60 and
                // oldPrice 80 give 100 × (1 − 0.75) = 25.0, shown as 25% with the off label. A
                // null oldPrice gives 0.0 and hides it.
                val discountPercentage =
                    if (t.oldPrice != null) 100 * (1 - (t.price!! / t.oldPrice!!)) else 0.0


                if (discountPercentage == 0.0) {
                    discountPercentView.visibility = View.GONE
                } else {
                    discountPercentView.visibility = View.VISIBLE
                    // When the percentage is shown, the inner discountView is hidden so only
                    // discountPercentView carries it.
                    discountView.visibility = View.GONE
                    discountPercentView.text = "${discountPercentage.toInt().toByte()}% " + (Utils.getStringRes(
                        context, R.string.discount_off
                    ))
                }

                if (t.oldPrice != null && t.oldPrice!! > 0) {
                    if (t.oldPrice!! > t.price!!) {
                        discountLayout.visibility = View.VISIBLE
                        originalPriceView.visibility = View.VISIBLE
                        originalPriceView.text = StringUtils.format(
                            Utils.getStringRes(
                                context, (R.string.currnacy_price_s)
                            ),
                            t.currency,
                            "" + NumberUtils.formatPrice(
                                t.oldPrice!!, PreferenceConnector.getCurrencyFormat(context)
                            )
                        )
                    } else {
                        discountLayout.visibility = View.GONE
                        originalPriceView.visibility = View.GONE
                    }
                } else {
                    discountLayout.visibility = View.GONE
                    originalPriceView.visibility = View.GONE
                }

                // Display purchase information if available.
                if (t.bought_text != null && !t.bought_text!!.isEmpty()) {
                    purchaseInfoView.visibility = View.VISIBLE
                    purchaseInfoView.text = t.bought_text
                } else {
                    purchaseInfoView.visibility = View.GONE
                }

                favoriteIcon.setOnClickListener { view ->
                    onFavoriteClick(t, this@ProductListAdapter, this, view)
                }

                // Display brand name if available.
                if (t.brand != null && !t.brand!!.isEmpty()) {
                    brandView.visibility = View.VISIBLE
                    brandView.text = t.brand
                } else {
                    brandView.visibility = View.GONE
                }

                // Uses the same raw-sku key as the trending cards, and !! requires it to be
                // non-null. The lookup result drives both the map and the heart icon.
                val skuKey = t.sku!!
                val isWish = isInWishList(skuKey)
                wishStateBySku[skuKey] = isWish

                setFavoriteIcon(favoriteIcon, isWish)

                view.setOnClickListener { view ->
                    onProductClick(this@ProductListAdapter, position, data, view)
                }

                priceView.text = StringUtils.format(
                    Utils.getStringRes(
                        context, (R.string.currnacy_price_s)
                    ),
                    t.currency,
                    "" + NumberUtils.formatPrice(
                        t.price!!, PreferenceConnector.getCurrencyFormat(context)
                    )
                )
                storeInfoView.text = t.store + " " + context.getString(R.string.store)

                if (t.rating != null && t.rating!!.isNotEmpty() && !t.rating!!.contains("0.0")) {
                    ratingLayout.visibility = View.VISIBLE
                    ratingView.text = t.rating
                } else {
                    ratingLayout.visibility = View.GONE
                }

                titleView.text = Html.fromHtml(t.name)
                Glide.with(context).load(
                    t.image
                ).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(
                    R.drawable.no_media_banner
                ).error(
                    R.drawable.no_media_banner
                ).into(imageView)
                Glide.with(context).load(
                    PreferenceConnector.getFlagUrl(
                        context
                    )
                ).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(
                    R.drawable.no_media_banner
                ).error(
                    R.drawable.no_media_banner
                ).into(storeIcon)
            }

            recyclerView.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.adapter = adapterNew

            val spacingDp = recyclerView.context.resources.getDimensionPixelSize(R.dimen._6sdp)
            val spacingDpWidth = recyclerView.context.resources.getDimensionPixelSize(R.dimen._3sdp)
            val edgeSpacingDp = recyclerView.context.resources.getDimensionPixelSize(R.dimen._6sdp)

            // Remove any existing item decoration
            if (recyclerView.itemDecorationCount > 0) {
                recyclerView.removeItemDecorationAt(0)
            }

            // Same positional arguments as in the trending carousel.
            val itemDecoration = GridSpacingItemDecoration(
                0,
                spacingDp, spacingDpWidth, edgeSpacingDp, adapterNew
            )
            recyclerView.addItemDecoration(itemDecoration)
        }

        private fun onFavoriteClick(
            data: ProductsData,
            adapter: ProductListAdapter,
            holder: DealProductsViewHolder,
            view: View,
        ) {
            // Looks up by sku exactly as given, the key the carousel bind recorded the state
            // under.
            val skuKey = (data.sku ?: "")
            val isWished = adapter.isProductWishListed(skuKey)
            // Reports like the trending card: the holder's position at tap time, the card's
            // ProductsData and the state before the toggle.
            adapter.otherSectionCallbacks.onFavoriteToggled(
                holder.adapterPosition, view, data, isWished
            )
        }

        private fun onProductClick(
            adapter: ProductListAdapter,
            position: Int,
            data: SectionProducts,
            view: View,
        ) {
            adapter.otherSectionCallbacks.onSectionItemClick(
                view.id, position, view, data
            )
        }


        /**
         * Sets the drawable and isSelected together, so a later isSelected read matches the icon
         * shown.
         */
        fun setFavoriteIcon(favoriteIcon: AppCompatImageView, isFavorite: Boolean) {
            if (isFavorite) {
                favoriteIcon.isSelected = true
                favoriteIcon.setImageResource(R.drawable.fav_filled)
            } else {
                favoriteIcon.isSelected = false
                favoriteIcon.setImageResource(R.drawable.ic_home_new)
            }
        }
    }

    /**
     * Implemented by the host. Product rows and trending and deal cards call onFavoriteToggled.
     * Cards in the top-rated, hot discount, trending and deal carousels call onSectionItemClick
     * with the whole SectionProducts.
     */
    interface OtherSectionCallbacks {
        /**
         * isFavorite is the state before the tap. position is an outer adapter position read at
         * tap time; for carousel cards it is the position of the carousel's own row.
         */
        fun onFavoriteToggled(position: Int, view: View, data: Any?, isFavorite: Boolean)
        fun onSectionItemClick(
            viewId: Int, position: Int, view: View, products: SectionProducts
        )
    }

    /**
     * Computes item offsets for the carousels. The view-type check uses the adapter passed in, so
     * for the inner GenericAdapters it sees the inner adapter's types, not this adapter's.
     */
    class GridSpacingItemDecoration(
        private val spanCount: Int, // Not used for the offsets
        private val edgeSpacing: Int, // Spacing at the outer edges
        private val spacing: Int,   // Spacing between items, split between neighbours
        private val verticalSpacing: Int, // Spacing above and below items
        private val adapter: RecyclerView.Adapter<*>, // Adapter to determine alignment
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            // Views being removed, or not yet bound, report NO_POSITION and get no offsets.
            if (position == RecyclerView.NO_POSITION) {
                return
            }

            // Determine the ViewType
            when (adapter.getItemViewType(position)) {

                // Types 5 to 10 get only vertical spacing and no side offsets.
                5, 6, 7, 8, 9, 10 -> {
                    outRect.set(0, verticalSpacing, 0, verticalSpacing)
                }

                else -> {
                    val layoutManager = parent.layoutManager
                    // Any other layout manager, including a vertical LinearLayoutManager, leaves
                    // outRect as RecyclerView passed it.
                    if (layoutManager is GridLayoutManager) {
                        val lp = view.layoutParams as GridLayoutManager.LayoutParams
                        // Worked example with edgeSpacing 18 and spacing 9: the first column gets
                        // 18 on the left and 4 on the right, since 9 / 2 truncates to 4. Every
                        // other column gets 4 on the left and 18 on the right.
                        if (lp.spanIndex == 0) {
                            // Left column
                            outRect.left = edgeSpacing
                            outRect.right = spacing / 2
                        } else {
                            outRect.left = spacing / 2
                            outRect.right = edgeSpacing
                        }
                        outRect.bottom = verticalSpacing
                        outRect.top = verticalSpacing
                    } else if (layoutManager is LinearLayoutManager && layoutManager.orientation == LinearLayoutManager.HORIZONTAL) {
                        // Layout is Horizontal
                        when (position) {
                            // With a single card, position 0 matches first, so that card gets the
                            // edge on its left and only half spacing on its right; the last-card
                            // branch never runs for it.
                            0 -> {
                                outRect.left = edgeSpacing
                                outRect.right = spacing / 2
                            }

                            // adapter.itemCount is read on each call, so the last index follows
                            // the adapter's current size.
                            adapter.itemCount - 1 -> {
                                outRect.left = spacing / 2
                                outRect.right = edgeSpacing
                            }

                            else -> {
                                outRect.left = spacing / 2
                                outRect.right = spacing / 2
                            }
                        }
                        outRect.bottom = verticalSpacing
                        outRect.top = verticalSpacing
                    }
                }
            }
        }
    }

}
