/*
 * Pages scraped product results into a RecyclerView whose rows are mostly product cards, with two
 * fixed positions that hold horizontal sections for related searches and top brands.
 * PagingDataAdapter diffs pages with PRODUCT_COMPARATOR. getItemViewType picks the row kind,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it. For each card
 * the adapter reads the local wish list and caches the result per uppercased SKU in
 * favoriteStates; the card's favorite button reads that cache back through isFavorite when it
 * reports a toggle to OtherSectionCallbacks. Binding a card rewrites the product's price fields in
 * place, and isAlreadyConvert keeps later binds from repeating that rewrite.
 */
package com.telsavio.api.adapter

import com.app.mazade.ubuy.data.WishListLocalDataItems
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.mazade.ubuy.adapter.TopSearchesAdapter
import com.app.mazade.ubuy.data.WishListLocalDataModel
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.delegates.AdaptreCallbacks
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
import com.telsavio.api.model.productlist.Options
import com.telsavio.api.model.productlist.ScrapListProducts
import com.telsavio.screen.productlist.NewProductListActivity
import com.telsavio.screen.scrapProductList.ScrapListActivity
import java.util.Locale
import kotlin.math.ceil

/**
 * relatedSearches and topBrands are read when their section rows are bound, not when they are
 * created, so replacing topBrands and then rebinding position 10 shows the new brands.
 */
class NewScrapListAdapter(
    private val context: Context,
    private var adapterCallbacks: AdaptreCallbacks,
    private var otherSectionCallbacks: OtherSectionCallbacks,
    var onItemClickListener: TopSearchesAdapter.OnItemClickListener,
    private var relatedSearches: ArrayList<String> = arrayListOf(),
    var topBrands: ArrayList<Options> = arrayListOf()
) :
    PagingDataAdapter<ScrapListProducts, BaseViewHolder<*>>(
        PRODUCT_COMPARATOR
    ) {
    private var viewBinderHelper = ViewBinderHelper()

    /**
     * Reads the whole wish list for the current country and store from the local database on every
     * call and scans it in order, so the cost grows with the wish list size.
     */
    fun isInWishList(itemId: String): Boolean {
        try {
            val databaseHelper: DatabaseHelper = DatabaseHelper.getInstance(context)
            val wishlistResponse: WishListLocalDataModel = databaseHelper.getWishListData(
                PreferenceConnector.getCountryName(context),
                PreferenceConnector.getAmazonStore(context)
            )
            // A null or empty item list falls through to false without scanning.
            if (wishlistResponse.items != null && wishlistResponse.items.size > 0) {
                for (item in wishlistResponse.items) {
                    // A product counts as wished if either its product SKU or its variant SKU
                    // matches. The case-insensitive match lets the uppercased key from
                    // onBindViewHolder find SKUs stored in any case.
                    if (item.productSku.equals(itemId, ignoreCase = true)
                        || item.varSku.equals(itemId, ignoreCase = true)
                    ) {
                        return true
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure while opening the database or reading preferences is only printed, and
            // the method then reports the product as not in the wish list.
            e.printStackTrace()
        }

        return false
    }

    init {
        viewBinderHelper.setOpenOnlyOne(true)
    }

    companion object {
        /**
         * Items are the same product when their sku values are equal, so two items whose sku is
         * null also count as the same item.
         */
        val PRODUCT_COMPARATOR: DiffUtil.ItemCallback<ScrapListProducts> =
            object : DiffUtil.ItemCallback<ScrapListProducts>() {
                override fun areItemsTheSame(
                    oldItem: ScrapListProducts,
                    newItem: ScrapListProducts
                ): Boolean {
                    return oldItem.sku == newItem.sku
                }

                override fun areContentsTheSame(
                    oldItem: ScrapListProducts,
                    newItem: ScrapListProducts
                ): Boolean {
                    // The name, prices and deal fields are compared. A change in any of them
                    // rebinds the item.
                    return oldItem.name == newItem.name &&
                            oldItem.price == newItem.price &&
                            oldItem.specialPrice == newItem.specialPrice &&
                            oldItem.old_price == newItem.old_price &&
                            oldItem.priceRange == newItem.priceRange &&
                            oldItem.isDealActive == newItem.isDealActive &&
                            oldItem.productDealData?.dealText == newItem.productDealData?.dealText
                }
            }

        const val TOP_BRAND_VIEW_TYPE: Int = 8

        /**
         * The pixel size of _5sdp is used directly as the top and bottom margin.
         */
        fun setItemMargins(view: View, context: Context) {
            // Views whose layout params carry no margins are left unchanged; left and right
            // margins are never touched.
            val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return

            val px = context.resources.getDimensionPixelSize(R.dimen._5sdp)

            // Apply top and bottom margins
            params.topMargin = px
            params.bottomMargin = px

            view.layoutParams = params
            view.requestLayout()
        }
    }

    /**
     * The constructor's context is cast to Activity here, so building the adapter with any other
     * Context throws ClassCastException.
     */
    var layoutInflater: LayoutInflater = (context as Activity).layoutInflater

    /**
     * Nothing in the class assigns this field, so every position other than 10 and 23 gets view
     * type 0 and falls to the product-card branch of onCreateViewHolder.
     */
    private var productViewType = 0

    override fun getItemViewType(position: Int): Int {
        // Position 10 becomes the top-brands row and position 23 the related-searches row. The
        // paged product at either index is still fetched by onBindViewHolder but is not drawn as a
        // card.
        if (position == 10) {
            return TOP_BRAND_VIEW_TYPE
        }
        if (position == 23) {
            return 6
        }
        return productViewType
    }


    /**
     * Holds the wish-list state seen at the last bind, keyed by uppercased SKU. A toggle made
     * after that bind is not reflected here until the row is bound again.
     */
    private val favoriteStates = mutableMapOf<String, Boolean>()

    // Helper to get favorite state
    fun isFavorite(productSku: String): Boolean {
        // A SKU that has not been bound yet reports false.
        return favoriteStates[productSku] ?: false
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, i: Int) {
        // Stops binds for positions past the current paged count.
        if (i >= itemCount) return
        // getItem returns null for placeholders that are not loaded yet. That return also skips
        // the section rows, so positions 10 and 23 stay unbound until their own page arrives.
        val product = getItem(i) ?: return

        when (holder) {
            is NewScrapListItemViewHolder -> {
                // A null sku becomes the empty key "", so every product without a sku shares one
                // cache entry.
                val productId = product.sku?.uppercase(Locale.getDefault()) ?: ""
                val isFavorite = isInWishList(productId)
                // The state is cached before the holder binds, so a favorite click on this card
                // reads the same value that was used to draw its icon.
                favoriteStates[productId] = isFavorite
                holder.bind(product, i, isFavorite)
                holder.setClickListener(i)
            }

            is TopBrandViewHolder -> {
                holder.bindBrands(topBrands)
            }

            is TopSearchesViewHolder -> {
                holder.bindSearches(relatedSearches)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        val view = when (viewType) {
            // Both section kinds reuse the row_top_searches layout; only the holder class that
            // wraps it differs.
            6, TOP_BRAND_VIEW_TYPE -> layoutInflater.inflate(R.layout.row_top_searches, parent, false)
            else -> layoutInflater.inflate(R.layout.new_product_item_lay, parent, false)
        }

        // View type 6 maps to the searches holder and 8 to the brands holder. Every other value
        // builds a product card that holds a reference to this adapter so it can read
        // favoriteStates.
        return when (viewType) {
            6 -> TopSearchesViewHolder(view)
            TOP_BRAND_VIEW_TYPE -> TopBrandViewHolder(view)
            else -> NewScrapListItemViewHolder(view, adapterCallbacks, otherSectionCallbacks, this)
        }
    }

    // Receives favorite button clicks
    interface OtherSectionCallbacks {
        /**
         * Receives the adapter position at click time, the clicked view, the bound product and its
         * cached wish-list state from before the toggle.
         */
        fun onFavoriteToggle(position: Int, view: View, product: ScrapListProducts, isFavorite: Boolean)
    }

    /**
     * Binds one product card. It is a nested class, not an inner one, so it reaches adapter state
     * only through the explicit adapter reference.
     */
    class NewScrapListItemViewHolder(
        private val rootView: View,
        private val callbacks: AdaptreCallbacks?,
        private val sectionCallbacks: OtherSectionCallbacks,
        private val adapter: NewScrapListAdapter
    ) :
        BaseViewHolder<ScrapListProducts>(rootView) {
        private var image: ImageView = itemView.findViewById(R.id.product_img)
        private var title: AbextView = itemView.findViewById(R.id.productTitleTxt)
        private var txtRating: AbextView = itemView.findViewById(R.id.txtRating)
        private var favoriteBtn: ImageView = itemView.findViewById(R.id.iv_favorite)
        private var llRating: LinearLayout = itemView.findViewById(R.id.llRating)
        private var countryFlag: ImageView = itemView.findViewById(R.id.iv_country_flag)
        private var storeName: AbextView = itemView.findViewById(R.id.tv_store_info)
        private var price: AbextView = itemView.findViewById(R.id.tv_price)
        private var specialPrice: AbextStrikeView = itemView.findViewById(R.id.tv_Sprice)
        private var discount: AbextView = itemView.findViewById(R.id.tv_discount)
        private var lay_discount: LinearLayout = itemView.findViewById(R.id.lay_discount)
        private var viewBestSeller: LinearLayout = itemView.findViewById(R.id.viewBestSeller)
        private var ivEnergy: ImageView = itemView.findViewById(R.id.ivEnergy)
        private var purchasedDetails: AbextView = itemView.findViewById(R.id.tv_purchase_info)
        private var brand: AbextView = itemView.findViewById(R.id.brand_name)
        private var dealText: AbextView = itemView.findViewById(R.id.dealText)
        private var rc_row: LinearLayout = itemView.findViewById(R.id.llDealAlertView)
        private var shipping_ic: ImageView = itemView.findViewById(R.id.shipping_ic)
        /**
         * Looks up the same id as purchasedDetails, so bind writes bought_text into that view
         * twice with the same result.
         */
        private var tv_purchase_info: AbextView = rootView.findViewById(R.id.tv_purchase_info)
        private var store_info_lay: LinearLayout = itemView.findViewById(R.id.store_info_lay)
        val colors: List<Int> = mutableListOf(
            Color.BLUE, Color.RED, Color.GREEN,
            Color.parseColor("#FFA500"), Color.BLACK
        ) // #FFA500 is orange
        fun setClickListener(pos: Int) {
            // The position is the one captured at bind time, and the id passed on is the root
            // view's own id.
            itemView.setOnClickListener { view ->
                callbacks?.onItemClick(view.id, pos, view)
            }
        }

        /**
         * Rewrites the product's price fields in place, one way or the other, and marks it
         * converted. The product object outlives a single bind, so without isAlreadyConvert every
         * rebind would scale the prices again.
         */
        fun convertCurrency(items: ScrapListProducts?, mContext: Context) {
            // Conversion runs only when a non-empty currency_rate is stored, the item is not yet
            // converted, the store is neither KW nor GCC, and price is present. Every other case
            // takes the else branch. items must not be null, because both branches dereference it
            // with !!.
            if (PreferenceConnector.getString2(
                    mContext,
                    "currency_rate",
                    ""
                ) != null &&
                !PreferenceConnector.getString2(mContext, "currency_rate", "")
                    .equals("", ignoreCase = true) &&
                !items!!.isAlreadyConvert && !PreferenceConnector.getAmazonStore(mContext)
                    .equals("KW", ignoreCase = true) && !PreferenceConnector.getAmazonStore(mContext)
                    .equals(
                        "GCC",
                        ignoreCase = true
                    ) && items.price != null
            ) {
                try {
                    val mainPrice: Double
                    val splPrice: Double
                    // A price that is not numeric throws here before any field changes, and the
                    // catch leaves the item unconverted, so the next bind tries again.
                    mainPrice = items.price!!.toDouble()
                    // A missing special price is stored as "0", so it converts to a zero special
                    // price that bindPrice treats as "no special price".
                    if (items.specialPrice == null) {
                        items.specialPrice = "0"
                    }
                    splPrice = items.specialPrice!!.toDouble()
                    // Both prices are multiplied by the same stored rate. For example, price
                    // "10.5" at rate "1.2" gives 12.6, and "0" gives 0.0.
                    val mainRate: Double = (mainPrice * (PreferenceConnector.getString2(
                        mContext,
                        "currency_rate", ""
                    ).toDouble()))
                    val splRate: Double = (splPrice * (PreferenceConnector.getString2(
                        mContext,
                        "currency_rate", ""
                    ).toDouble()))
                    // The stored currency code replaces the item's code only when they differ,
                    // ignoring case.
                    if (!items.currencyCode.equals(
                            PreferenceConnector.getString2(
                                mContext,
                                "currency_code",
                                ""
                            ),
                            ignoreCase = true
                        )
                    ) {
                        items.currencyCode =
                            PreferenceConnector.getString2(
                                mContext,
                                "currency_code",
                                ""
                            )
                    }
                    // Rounding is always upward and the result is stored as a Double string: 12.6
                    // becomes "13.0" and 0.0 stays "0.0".
                    items.price = ceil(mainRate).toString()
                    items.specialPrice = ceil(splRate).toString()
                    // Only a conversion that ran to completion sets the flag.
                    items.isAlreadyConvert = true
                } catch (e: Exception) {
                    // A failure after specialPrice was set to "0" keeps that value, and the rest
                    // of the conversion does not happen.
                    e.printStackTrace()
                }
            } else {
                // Without conversion the fields shift once. The selling price moves into
                // specialPrice and old_price becomes price, so price "80" with old_price "100"
                // ends as price "100" and specialPrice "80". After this, price holds the list
                // price and specialPrice the selling price, unlike the conversion branch, which
                // keeps both meanings and only scales them.
                if (!items!!.isAlreadyConvert) {
                    items.specialPrice = items.price
                    items.price = items.old_price
                    items.isAlreadyConvert = true
                }
                // The currency code is reset from preferences on every bind that reaches this
                // branch, including rebinds of items already converted.
                items.currencyCode =
                    PreferenceConnector.getString2(mContext, "currency_code", "")
            }
        }

        /**
         * Fills the price in two passes over the same cases. The first pass writes the price text.
         * The second writes the struck-through specialPrice text and the discount badge, and may
         * overwrite the price text again, so the second pass decides what finally shows. It reads
         * the fields as convertCurrency left them and must run after it.
         */
        fun bindPrice(item: ScrapListProducts, context: Context) {
            // A recycled card's hidden price is shown again; only the branches below that hide it set it GONE.
            price.visibility = View.VISIBLE
            // Set the current price
            if (!PreferenceConnector.getBoolean2(context, "amazon", true) && item.price != null) {
                // The "amazon" preference defaults to true, so this branch is taken only when it
                // is explicitly false. A special price counts only when it lies strictly between 0
                // and the price.
                if (NumberUtils.toFloat(item.specialPrice) > 0 && NumberUtils.toFloat(item.specialPrice) < NumberUtils.toFloat(
                        item.price.toString()
                    )
                ) {
                    // The special price is shown as the main price, formatted with the stored
                    // currency format.
                    price.text = StringUtils.format(
                        Utils.getStringRes(context, R.string.currnacy_price_s),
                        item.currencyCode,
                        "" + NumberUtils.formatPrice(
                            item.specialPrice,
                            PreferenceConnector.getCurrencyFormat(context)
                        )
                    )
                    price.visibility = View.VISIBLE
                } else {
                    // With no qualifying special price, the formatted regular price is shown.
                    price.text = StringUtils.format(
                        Utils.getStringRes(context, R.string.currnacy_price_s),
                        item.currencyCode,
                        "" + NumberUtils.formatPrice(
                            item.price.toString(),
                            PreferenceConnector.getCurrencyFormat(context)
                        )
                    )
                }
            } else if (item.price != null) {
                // A zero special price shows the raw price string unformatted, for virtual
                // products and all others alike.
                if (NumberUtils.toFloat(item.specialPrice) == 0f && item.typeId != null && item.typeId.equals(
                        "virtual",
                        ignoreCase = true
                    )
                ) {
                    price.text = StringUtils.format(
                        Utils.getStringRes(context, R.string.currnacy_price_s),
                        item.currencyCode,
                        "" + item.price
                    )
                } else if (NumberUtils.toFloat(item.specialPrice) == 0f) {
                    price.text = StringUtils.format(
                        Utils.getStringRes(context, R.string.currnacy_price_s),
                        item.currencyCode,
                        "" + item.price
                    )
                } else {
                    if (NumberUtils.toFloat(item.price.toString()) > NumberUtils.toFloat(item.specialPrice)) {
                        price.visibility = View.VISIBLE
                        val mainPrice = item.price!!.toDouble()
                        val specialPriceVal = item.specialPrice!!.toDouble()
                        val discountPercentage =
                            ceil((1 - (specialPriceVal / mainPrice)) * 100)
                    }

                    // Set the price range if available
                    if (item.priceRange == null || item.priceRange?.isEmpty() == true) {
                        // Without a price range the formatted special price is shown; otherwise
                        // the range string is shown as it is, with the currency code in front.
                        price.text = StringUtils.format(
                            Utils.getStringRes(context, R.string.currnacy_price_s),
                            item.currencyCode,
                            "" + NumberUtils.formatPrice(
                                item.specialPrice,
                                PreferenceConnector.getCurrencyFormat(context)
                            )
                        )
                    } else {
                        price.text = StringUtils.format(
                            Utils.getStringRes(context, R.string.currnacy_price_s),
                            item.currencyCode,
                            "" + item.priceRange
                        )
                    }
                }
            }

            // Set the special price if available
            if (!PreferenceConnector.getBoolean2(context, "amazon", true) && item.price != null) {
                // Same test as the first pass, so the struck-through view gets the special price
                // only when it lies strictly between 0 and the price, and the discount badge stays
                // hidden on this path.
                if (NumberUtils.toFloat(item.specialPrice) > 0 && NumberUtils.toFloat(item.specialPrice) < NumberUtils.toFloat(
                        item.price.toString()
                    )
                ) {
                    // The struck-through view holds the special price here, and the main price
                    // text from the first pass is left as it is.
                    specialPrice.text = StringUtils.format(
                        Utils.getStringRes(context, R.string.currnacy_price_s),
                        item.currencyCode,
                        "" + NumberUtils.formatPrice(
                            item.specialPrice,
                            PreferenceConnector.getCurrencyFormat(context)
                        )
                    )
                    lay_discount.visibility = View.GONE
                } else {
                    // This else rewrites the main price text with the same formatted price as the
                    // first pass and leaves specialPrice as it was.
                    price.text = StringUtils.format(
                        Utils.getStringRes(context, R.string.currnacy_price_s),
                        item.currencyCode,
                        "" + NumberUtils.formatPrice(
                            item.price.toString(),
                            PreferenceConnector.getCurrencyFormat(context)
                        )
                    )
                    lay_discount.visibility = View.GONE
                }
            } else if (item.price != null) {
                // The return statements in this chain end bindPrice early, so the price-range step
                // below never runs for these cases.
                if (NumberUtils.toFloat(item.specialPrice) == 0f && item.typeId != null && item.typeId.equals(
                        "virtual",
                        ignoreCase = true
                    )
                ) {
                    lay_discount.visibility = View.GONE
                    price.text = StringUtils.format(
                        Utils.getStringRes(context, R.string.currnacy_price_s),
                        item.currencyCode,
                        "" + item.price
                    )
                    // Leaves the raw, unformatted price as the final text.
                    return
                } else if (NumberUtils.toFloat(item.specialPrice) == 0f) {
                    lay_discount.visibility = View.GONE
                    price.text = StringUtils.format(
                        Utils.getStringRes(context, R.string.currnacy_price_s),
                        item.currencyCode,
                        "" + item.price
                    )
                    return
                } else if (PreferenceConnector.getBoolean2(
                        context,
                        "amazon",
                        true
                    ) && NumberUtils.toFloat(item.price.toString()) == 0f
                ) {
                    // Reached with the amazon preference true and a price of 0 but a non-zero
                    // special price. A null special price hides the main price; otherwise the
                    // special price is shown formatted.
                    lay_discount.visibility = View.GONE
                    // The null check is on the raw field.
                    if (item.specialPrice == null) {
                        price.visibility = View.GONE
                    } else {
                        price.visibility = View.VISIBLE
                        price.text = StringUtils.format(
                            Utils.getStringRes(context, R.string.currnacy_price_s),
                            item.currencyCode,
                            "" + NumberUtils.formatPrice(
                                item.specialPrice,
                                PreferenceConnector.getCurrencyFormat(context)
                            )
                        )
                    }
                    return
                } else if (NumberUtils.toFloat(item.price.toString()) > NumberUtils.toFloat(item.specialPrice)) {
                    // Here the struck-through view shows the higher regular price, while the main
                    // price below shows the special price or the range.
                    specialPrice.text = StringUtils.format(
                        Utils.getStringRes(context, R.string.currnacy_price_s),
                        item.currencyCode,
                        "" + NumberUtils.formatPrice(
                            item.price.toString(),
                            PreferenceConnector.getCurrencyFormat(context)
                        )
                    )
                    lay_discount.visibility = View.VISIBLE
                    val mainPrice = item.price!!.toDouble()
                    val spPrice = item.specialPrice!!.toDouble()
                    // The discount is the share saved, rounded up. Price 100 with special 75 gives
                    // ceil(25.0) = 25, and price 99.99 with special 80 gives ceil(19.992) = 20.
                    val ceil = ceil((1 - (spPrice / mainPrice)) * 100)
                    // Prints the percentage as a whole number followed by the localized "off"
                    // text, for example "25% off".
                    discount.text =
                        ceil.toInt().toByte().toString() + "% " + Utils.getStringRes(
                            context,
                            R.string.discount_off
                        )
                } else {
                    // A special price at or above the price shows no discount.
                    lay_discount.visibility = View.GONE
                }

                // Set the price range if available
                if (item.priceRange != null && item.priceRange!!.length > 0) {
                    price.text = StringUtils.format(
                        Utils.getStringRes(context, R.string.currnacy_price_s),
                        item.currencyCode,
                        "" + item.priceRange
                    )
                } else {
                    price.text = StringUtils.format(
                        Utils.getStringRes(context, R.string.currnacy_price_s),
                        item.currencyCode,
                        "" + NumberUtils.formatPrice(
                            item.specialPrice,
                            PreferenceConnector.getCurrencyFormat(context)
                        )
                    )
                }
            }
            // Hide the price and the discount layout when there is no price
            else {
                // A null price hides both the main price and the discount layout; the
                // struck-through view is not touched.
                lay_discount.visibility = View.GONE
                price.visibility = View.GONE
            }
        }

        fun bindTitle(item: ScrapListProducts) {
            if (item.name != null && !item.name!!.isEmpty()) {
                // The name is parsed as HTML so tags and entities in it render. A null or empty
                // name clears the text in the recycled view.
                title.text = Html.fromHtml(item.name)
            } else {
                title.text = ""
            }
        }

        /**
         * Both loads use no_media_banner as their placeholder and error image. The item image
         * comes from the product, and the flag URL comes from the stored store setting, so every
         * card shows the same flag.
         */
        fun loadImages(item: ScrapListProducts, context: Context) {
            if (context is Activity) {
                val activity: Activity = context
                // Glide refuses to start a load for a destroyed Activity, so both image loads are
                // skipped when the host is gone.
                if (activity.isDestroyed) {
                    return
                }
            }
            // DiskCacheStrategy.ALL keeps both source and transformed images on disk, so recycled
            // cards reload without hitting the network.
            Glide.with(context).load(item.image).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.no_media_banner).error(R.drawable.no_media_banner).into(image)
            Glide.with(context).load(PreferenceConnector.getStoreFlag(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.no_media_banner)
                .error(R.drawable.no_media_banner).into(countryFlag)
        }

        /**
         * Sets each optional view's visibility explicitly in both directions, because recycled
         * cards keep the state of their previous product. The calls at the end run in order:
         * prices are converted or shifted before bindPrice reads them.
         */
        fun bind(data: ScrapListProducts, pos: Int, isInWishList: Boolean) {
            val mContext = itemView.context
            storeName.text = PreferenceConnector.getAmazonStore(
                mContext
            ) + " " + mContext.getString(R.string.store)
            // is_digital_card_product is a global preference, not a field of the item, so "yes"
            // hides the shipping icon and store info on every card at once.
            val isDigitalCardProduct =
                PreferenceConnector.getString2(mContext, "is_digital_card_product", "no")
            if (isDigitalCardProduct == "yes") {
                shipping_ic.visibility = View.GONE
                store_info_lay.visibility = View.GONE
            } else {
                store_info_lay.visibility = View.VISIBLE
                shipping_ic.visibility = View.VISIBLE
            }
            data.let {
                // Only bought_text decides whether the purchase line shows; null and empty both
                // hide it.
                if (!it.bought_text.isNullOrEmpty()) {
                    tv_purchase_info.visibility = View.VISIBLE
                    tv_purchase_info.text = it.bought_text
                } else {
                    tv_purchase_info.visibility = View.GONE
                }
            }
            // The best-seller badge needs exactly "yes", case-sensitive; "Yes" hides it.
            if (data.isBestSeller.isNullOrEmpty() || data.isBestSeller != "yes") {
                viewBestSeller.visibility = View.GONE
            } else {
                viewBestSeller.visibility = View.VISIBLE
            }
            if (!data.bought_text.isNullOrEmpty()) {
                purchasedDetails.visibility = View.VISIBLE
                purchasedDetails.text = data.bought_text
            } else {
                purchasedDetails.visibility = View.GONE
            }
            if (!data.brand.isNullOrEmpty()) {
                brand.visibility = View.VISIBLE
                brand.text = data.brand
            } else {
                brand.visibility = View.GONE
            }
            // The deal row needs isDealActive equal to "yes" in any case and non-null deal data.
            // The deal text below is shown whenever it is non-empty, even if the deal row is
            // hidden.
            if (!data.isDealActive.isNullOrEmpty() && data.isDealActive.equals(
                    "yes",
                    ignoreCase = true
                ) && data.productDealData != null
            ) {
                rc_row.visibility = View.VISIBLE
            } else {
                rc_row.visibility = View.GONE
            }
            if (!data.productDealData?.dealText.isNullOrEmpty()) {
                dealText.visibility = View.VISIBLE
                dealText.text = data.productDealData!!.dealText
            } else {
                dealText.visibility = View.GONE
            }
            // Any non-empty isPrime other than "no" or "false" in any case, such as "yes" or "1",
            // tints the shipping icon with the app color; otherwise it is tinted gray.
            if (data.isPrime != null && data.isPrime!!.length > 0 && !data.isPrime.equals(
                    "no",
                    ignoreCase = true
                ) && !data.isPrime.equals(
                    "false",
                    ignoreCase = true
                )
            ) {
                shipping_ic.imageTintList =
                    ColorStateList.valueOf(mContext.resources.getColor(R.color.app_color))
            } else {
                shipping_ic.imageTintList =
                    ColorStateList.valueOf(mContext.resources.getColor(R.color.gray_2))
            }
            // handle energy popup icons
            if (data.energy_popup?.isNotEmpty() == true) {
                ivEnergy.visibility = View.VISIBLE
                // Surrounding spaces are trimmed but the match is exact and case-sensitive. " A+ "
                // maps to energy_a_p, while "a+" hides the icon and yields 0.
                val level = data.energy_popup!!.trim()
                val imageResource = when (level) {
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
                        ivEnergy.visibility = View.GONE
                        0
                    }
                }
                if (imageResource != 0) {
                    // A destroyed host returns from bind entirely, so currency, title, images,
                    // price and favorite state are not set for this card.
                    if (mContext is Activity && mContext.isDestroyed) {
                        return
                    }
                    Glide.with(mContext).load(imageResource).into(ivEnergy)
                }
            } else {
                ivEnergy.visibility = View.GONE
            }
            // Runs before bindPrice, since that method reads the rewritten price fields.
            convertCurrency(data, mContext)
            bindTitle(data)
            loadImages(data, mContext)
            bindPrice(data, mContext)

            // Handle favorite state
            setFavorite(isInWishList)
            // The position is read when the click happens, not captured at bind. The state is
            // looked up again from the adapter cache with the same uppercased key that
            // onBindViewHolder stored.
            favoriteBtn.setOnClickListener { v ->
                // Notify parent about favorite click
                sectionCallbacks.onFavoriteToggle(
                    adapterPosition,
                    v,
                    data, adapter.isFavorite(data.sku?.uppercase(Locale.getDefault()) ?: "")
                )
            }
        }

        // Updates the favorite icon state
        fun setFavorite(isFavorite: Boolean) {
            // isSelected is set as well as the drawable.
            favoriteBtn.isSelected = isFavorite
            if (isFavorite) {
                favoriteBtn.setImageResource(R.drawable.fav_filled)
            } else {
                favoriteBtn.setImageResource(R.drawable.ic_home_new)
            }
        }
    }

    /**
     * An inner class so it can use the adapter's context and onItemClickListener.
     */
    inner class TopSearchesViewHolder(view: View) :
        BaseViewHolder<List<String>>(view) {

        private val recyclerView: RecyclerView =
            view.findViewById(R.id.recyclerTopSearches)

        private val titleText: AbextView =
            view.findViewById(R.id.txtTitle)

        fun bindSearches(data: ArrayList<String>) {

            // Hide section completely if no data
            if (data.isEmpty()) {
                // An empty list collapses the row to zero height and hides it, so it takes no
                // space but still holds its position in the list.
                val layoutParams = itemView.layoutParams
                layoutParams.height = 0
                itemView.layoutParams = layoutParams
                itemView.visibility = View.GONE
                titleText.visibility = View.GONE
                return
            } else {
                val layoutParams = itemView.layoutParams
                layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT
                itemView.layoutParams = layoutParams
                itemView.visibility = View.VISIBLE
                titleText.visibility = View.VISIBLE
                recyclerView.visibility = View.VISIBLE
            }
            // A new adapter and layout manager are built on every bind, replacing whatever the
            // recycled row held.
            val adapter = TopSearchesAdapter(
                data,
                context,
                onItemClickListener
            )

            // A horizontal GridLayoutManager with span count 2 lays the searches out in two rows
            // that scroll sideways.
            val layoutManager = GridLayoutManager(
                context, 2,
                GridLayoutManager.HORIZONTAL, false
            )
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = adapter
            // Right padding with clipToPadding off lets the last column scroll fully into view
            // inside the padding.
            recyclerView.setPadding(
                0,
                0,
                context.resources.getDimensionPixelSize(R.dimen._15sdp), // right padding
                0
            )
            recyclerView.clipToPadding = false
            // The value passed is a third of the screen width in pixels, for example 360 on a
            // 1080-pixel-wide screen.
            adapter.selectedPosition = context.resources.displayMetrics.widthPixels / 3
        }

    }

    /**
     * Shows topBrands as a horizontal strip whose item and footer layouts are handled by
     * GenericAdapter.
     */
    inner class TopBrandViewHolder(view: View) :
        BaseViewHolder<List<String>>(view) {

        private val recyclerView:androidx.recyclerview.widget.RecyclerView =
            view.findViewById(R.id.recyclerTopSearches)

        private val titleText: AbextView =
            view.findViewById(R.id.txtTitle)
        private val sectionLayout: LinearLayout = view.findViewById(R.id.section_item_lay)
        /**
         * An empty list collapses the row through hide(). Otherwise show() restores it before the
         * title, margins, background and strip are set up again.
         */
        fun bindBrands(data: ArrayList<Options>) {
            if (data.isEmpty()) {
                hide()
                return
            }

            show()

            titleText.setTextColor(
                ContextCompat.getColor(
                    titleText.context,
                    R.color.black
                )
            )
            titleText.text = titleText.context.getString(R.string.top_brands)
            // The _5sdp margins and the section background are applied on every bind.
            setItemMargins(sectionLayout, context)
            sectionLayout.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.new_list_section_2
                )
            )

            // GenericAdapter hands back each item view, its Options entry and its position, which
            // is converted to Int for bindBrandItem.
            val genericAdapter = GenericAdapter(
                data,
                R.layout.item_top_brands,
                R.layout.footer_layout
            ) { item, result, position ->
                bindBrandItem(item, result, position.toInt())
            }
            val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = genericAdapter
            // getDimension(...).toInt() truncates the fraction, while the two paddings use
            // getDimensionPixelSize, which rounds.
            val horizontalSpacing: Int = context.resources.getDimension(R.dimen._5ssp).toInt()
            val topPadding: Int = context.resources.getDimensionPixelSize(R.dimen._3sdp)
            val bottomPadding = context.resources.getDimensionPixelSize(R.dimen._6sdp)
            // The first decoration is removed before a new one is added, so repeated binds of this
            // row do not stack spacing.
            if (recyclerView.getItemDecorationCount() > 0) {
                recyclerView.removeItemDecorationAt(0)
            }
            val itemDecoration: ProductListAdapter.GridSpacingItemDecoration =
                ProductListAdapter.GridSpacingItemDecoration(
                    0,
                    horizontalSpacing,
                    topPadding,
                    bottomPadding,
                    genericAdapter
                )

            recyclerView.addItemDecoration(itemDecoration)

        }

        /**
         * Store-dependent choices are captured when the item is bound, so a store change takes
         * effect only after a rebind.
         */
        private fun bindBrandItem(item: View, result: Options, position: Int) {
            val brandTitle = item.findViewById<AbextView>(R.id.brandTitle)
            brandTitle.text = result.name
            val currentStore = PreferenceConnector.getAmazonStore(context)
            // GCC is treated the same as KW here.
            val isKuwait = currentStore.equals("KW", ignoreCase = true)
                    || currentStore.equals("GCC", ignoreCase = true)

            // searchSource is set on every click before the next screen opens.
            item.setOnClickListener {
                PreferenceConnector.searchSource = "brands_icon_search"
                if (!isKuwait) {
                    // Only stores other than KW and GCC clear the pending search heading.
                    PreferenceConnector.pendingSearchHeading = ""
                }
                // The onesearch_on preference, default "no", picks NewProductListActivity when it
                // is "yes" in any case, and ScrapListActivity otherwise.
                val intent = if (
                    PreferenceConnector.getString2(context, "onesearch_on", "no")
                        .equals("yes", ignoreCase = true)
                ) {
                    Intent(context, NewProductListActivity::class.java)
                } else {
                    Intent(context, ScrapListActivity::class.java)
                }

                intent.putExtra("key.word", result.value)
                // "key.word" always carries the brand value. KW and GCC also pass it as "brand",
                // and other stores pass it under Constants.searchKeyPref.
                if (isKuwait) {
                    intent.putExtra("brand", result.value)
                } else {
                    intent.putExtra(Constants.searchKeyPref, result.value)
                }
                context.startActivity(intent)
            }
        }

        /**
         * Collapses the row to zero height. The title and list keep their visibility, and show()
         * sets them visible again.
         */
        fun hide() {
            val layoutParams = itemView.layoutParams
            layoutParams.height = 0
            itemView.layoutParams = layoutParams
            itemView.visibility = View.GONE
        }
        fun show() {
            val layoutParams = itemView.layoutParams
            layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT
            itemView.layoutParams = layoutParams
            itemView.visibility = View.VISIBLE
            titleText.visibility = View.VISIBLE
            recyclerView.visibility = View.VISIBLE
        }

    }

}
