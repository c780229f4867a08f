/*
 * Shows a paged list of product cards, filling each row's title, image, store flag, energy label,
 * price and discount according to the country and store saved in preferences. For each row,
 * onBindViewHolder checks the local wishlist for the product's SKU, caches the answer in
 * favoriteMap, then hands the product to the view holder. The holder converts prices once per
 * product instance, fills the views and sets the click handlers. A row click goes to
 * AdaptreCallbacks with the current binding position, and a favorite tap goes to
 * OtherSectionCallbacks with the cached state read back through isFavorite.
 */
package com.telsavio.api.adapter

import com.app.mazade.ubuy.data.WishListLocalDataItems
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.RequiresApi
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.app.mazade.ubuy.adapter.TopSearchesAdapter
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.delegates.AdaptreCallbacks
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.NumberUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.widget.AbextStrikeView
import com.app.mazade.ubuy.widget.AbextView
import com.app.mazade.ubuy.widget.ViewBinderHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.telsavio.R
import com.telsavio.api.model.productlist.AlgoSearchProducts
import com.telsavio.api.model.productlist.Price
import com.telsavio.api.model.productlist.PriceData
import java.util.Collections
import java.util.IdentityHashMap
import java.util.Locale
import kotlin.math.ceil

/**
 * Every row uses the same layout, and each holder keeps a reference to this adapter so it can read
 * favoriteMap and share convertedProducts.
 */
class NewScrapListLocalAdapter(
    val mContext: Context,
    private val adaptreCallbacks: AdaptreCallbacks,
    private val otherSectionCallbacks: OtherSectionCallbacks,
    private val onItemClickListener: TopSearchesAdapter.OnItemClickListener,
    private val relatedSearch: ArrayList<String> = arrayListOf()
) : PagingDataAdapter<AlgoSearchProducts, BaseViewHolder<*>>(PRODUCT_COMPARATOR) {
    /**
     * This value is returned for every position, and onCreateViewHolder ignores it, so changing it
     * does not change which layout is inflated.
     */
    var viewType = 0
    /**
     * The cast throws ClassCastException when the adapter is built with a context that is not an
     * Activity.
     */
    private val layoutInflater: LayoutInflater = (mContext as Activity).layoutInflater
    private val viewBinderHelper = ViewBinderHelper()
    /**
     * Keys are upper-cased SKUs written during bind, so only rows that have already been bound
     * have an entry.
     */
    private val favoriteMap = mutableMapOf<String, Boolean>() // Tracks favorite state by SKU
    /**
     * Membership uses object identity rather than equals, so each loaded product instance has its
     * prices converted at most once. A fresh instance from a new page load starts unconverted even
     * if it equals an old one.
     */
    private val convertedProducts: MutableSet<AlgoSearchProducts> =
        Collections.newSetFromMap(IdentityHashMap<AlgoSearchProducts, Boolean>())

    companion object {
        const val DEFAULT_COUNT = 8

        // Rows are matched by SKU, and a change of name, price or discount counts as changed
        // content. Other field changes alone do not trigger a rebind through DiffUtil.
        private val PRODUCT_COMPARATOR = object : DiffUtil.ItemCallback<AlgoSearchProducts>() {
            override fun areItemsTheSame(
                oldItem: AlgoSearchProducts, newItem: AlgoSearchProducts
            ): Boolean =

                oldItem.sku == newItem.sku

            override fun areContentsTheSame(oldItem: AlgoSearchProducts, newItem: AlgoSearchProducts): Boolean =
                oldItem.name == newItem.name && oldItem.specialPrice == newItem.specialPrice &&
                    oldItem.discount == newItem.discount && oldItem.price == newItem.price
        }
    }

    init {
        viewBinderHelper.setOpenOnlyOne(true)
    }



    override fun getItemViewType(position: Int): Int {
        return this.viewType
    }

    /**
     * Reads the whole wishlist for the current country and store from the database, then scans it
     * for a matching SKU.
     */
    private fun isInWishList(skuKey: String): Boolean {
        try {
            val databaseHandler = DatabaseHelper.getInstance(mContext)
            val countryCode = PreferenceConnector.getCountryName(mContext)
            val store = PreferenceConnector.getAmazonStore(mContext)
            val cartDataModel = databaseHandler.getWishListData(countryCode, store)
            val localWishList = cartDataModel.items

            if (localWishList != null && localWishList.size > 0) {
                for (item in localWishList) {
                    // The comparison ignores case, so the upper-cased key from onBindViewHolder
                    // still matches SKUs stored in lower case. A match on either the product SKU
                    // or the variant SKU counts.
                    if (item.productSku.equals(skuKey, ignoreCase = true) ||
                        item.varSku.equals(skuKey, ignoreCase = true)) {
                        return true
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure while reading preferences or the database is printed, and the method
            // then returns false, so the heart shows as not favorited.
            e.printStackTrace()
        }
        return false
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        // Guards against a position that is no longer within the current paged item count.
        if (position < getItemCount()) {
            val products = getItem(position)
            if (products != null && holder is NewScrapListItemViewHolder) {
                // A product without a SKU gets the empty key, and that key is also what gets
                // cached in favoriteMap.
                val skuKey = products.sku?.uppercase(Locale.getDefault()) ?: ""
                val isFav = isInWishList(skuKey)
                // Caches the result so the favorite tap handler can read the state without
                // querying the database again.
                favoriteMap[skuKey] = isFav

                holder.bind(products, position, isFav)
                holder.bindClickListener()

            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<*> {
        return NewScrapListItemViewHolder(
            layoutInflater.inflate(
                R.layout.new_product_item_lay, parent, false
            ), adaptreCallbacks, otherSectionCallbacks, this
        )
    }

    /**
     * Returns false for any SKU not bound yet, and callers must pass the upper-cased form because
     * keys are stored that way.
     */
    fun isFavorite(sku: String): Boolean = favoriteMap[sku] ?: false

    class NewScrapListItemViewHolder(
        view: View,
        private val callbacks: AdaptreCallbacks?,
        private val sectionCallbacks: OtherSectionCallbacks,
        private val adapter: NewScrapListLocalAdapter
    ) : BaseViewHolder<AlgoSearchProducts>(view) {

        private val productImage: ImageView = itemView.findViewById(R.id.product_img)
        private val productTitle: AbextView = itemView.findViewById(R.id.productTitleTxt)
        private val ratingText: AbextView = itemView.findViewById(R.id.txtRating)
        private val favoriteIcon: ImageView = itemView.findViewById(R.id.iv_favorite)
        private val ratingLayout: LinearLayout = itemView.findViewById(R.id.llRating)
        private val countryFlag= itemView.findViewById<ImageView>(R.id.iv_country_flag)
        private val storeInfo: AbextView = itemView.findViewById(R.id.tv_store_info)
        private val priceText: AbextView= itemView.findViewById(R.id.tv_price)
        private val strikePriceText: AbextStrikeView = itemView.findViewById(R.id.tv_Sprice)
        private val shippingIcon: ImageView = itemView.findViewById(R.id.shipping_ic)
        private val discountText: AbextView = itemView.findViewById(R.id.tv_discount)
        private val discountLayout: LinearLayout = itemView.findViewById(R.id.lay_discount)
        private val bestSellerLayout: LinearLayout= itemView.findViewById(R.id.viewBestSeller)
        private val energyIcon: ImageView = itemView.findViewById(R.id.ivEnergy)
        val colors: List<Int> = listOf(
            Color.BLUE,
            Color.RED,
            Color.GREEN,
            Color.parseColor("#FFA500"),
            Color.BLACK
        )
        var rootView: View = view

        @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @SuppressLint("CheckResult")
        fun bindClickListener() {
            // The listener is on the whole card, so it reports the root view's id to the callback.
            itemView.setOnClickListener { view ->
                // Get the adapter position
                val position = bindingAdapterPosition
                // bindingAdapterPosition is NO_POSITION while the holder is being removed or
                // waiting for layout, and such clicks are dropped.
                if (position != RecyclerView.NO_POSITION) {
                    // Notify the callback with the clicked position
                    callbacks?.onItemClick(view.id, position, view)
                }
            }
        }

        private fun setFavoriteState(isFavorite: Boolean) {
            favoriteIcon.isSelected = isFavorite
            if (isFavorite) {
                favoriteIcon.setImageResource(R.drawable.fav_filled)
            } else {
                favoriteIcon.setImageResource(R.drawable.ic_home_new)
            }
        }

        @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        fun bind(products: AlgoSearchProducts, position: Int, isFavorite: Boolean) {
            val context = itemView.context

            // Country and store info
            storeInfo.text = "${PreferenceConnector.getAmazonStore(context)} ${context.getString(R.string.store)}"
            // Only the exact lowercase value "yes" shows the badge, so "Yes" or "true" keep it
            // hidden.
            if (!products.isBestSeller.isNullOrEmpty() && products.isBestSeller == "yes") {
                bestSellerLayout.visibility = View.VISIBLE
            } else {
                bestSellerLayout.visibility = View.GONE
            }

            // The "amazon" preference defaults to true, which leaves the shipping icon as it is.
            if (!PreferenceConnector.getBoolean2(context, "amazon", true)) {
                shippingIcon.visibility = View.GONE
            }
            if (products.energyPopup != null && ! products.energyPopup!!.isEmpty()) {
                energyIcon.visibility = View.VISIBLE
                val energy= products.energyPopup!!.trim()
                var resourceId = 0
                // The label is trimmed before matching. An unlisted label such as "A++++" hides
                // the icon and leaves resourceId at 0, so nothing is loaded.
                when (energy) {
                    "A+" -> { resourceId = R.drawable.energy_a_p }
                    "A++" -> { resourceId = R.drawable.energy_a_pp }
                    "A+++" -> { resourceId = R.drawable.energy_a_ppp }
                    "A" -> { resourceId = R.drawable.energy_a }
                    "B" -> { resourceId = R.drawable.energy_b }
                    "C" -> { resourceId = R.drawable.energy_c }
                    "D" -> { resourceId = R.drawable.energy_d }
                    "E" -> { resourceId = R.drawable.energy_e }
                    "F" -> { resourceId = R.drawable.energy_f }
                    "G" -> { resourceId = R.drawable.energy_g }
                    else -> { energyIcon.visibility = View.GONE }
                }
                if (resourceId != 0) {
                    // Glide.with throws for a destroyed Activity, so the load is skipped when the
                    // screen is already gone.
                    if (context is Activity && context.isDestroyed) return
                    Glide.with(context)
                        .load(resourceId)
                        .into(energyIcon)
                }
            } else {
                energyIcon.visibility = View.GONE
            }
            // convertPrice must run before bindPrice, because bindPrice reads the specialPrice and
            // formatted values that conversion rewrites.
            convertPrice(products, context)
            bindTitle(products)
            bindImage(products, context)
            bindPrice(products, context)
            setFavoriteState(isFavorite)
            favoriteIcon.visibility = View.GONE

            // The handler captures this bind's product and reads the favorite state when tapped,
            // so it sees the value cached by the latest bind.
            favoriteIcon.setOnClickListener { view ->
                val sku = products.sku!!.uppercase(Locale.getDefault())
                val currentFavState = adapter.isFavorite(sku)
                sectionCallbacks.onFavoriteToggle(adapterPosition, view, products, currentFavState)
            }
        }

        /**
         * Turns strings like an amount with a trailing three-letter currency code into the amount
         * and the code separated by a space, logging the input and the result.
         */
        fun formatPrice(value: String?): String {
            if (value.isNullOrEmpty()) return ""

            LOG.logMessageWithTag("PriceDebug", "Input: '$value'")

            val patterns = listOf(
                // Pattern 1: amount followed by a three-letter currency code
                """([0-9,.]+(\.[0-9]+)?)([A-Z]{3})$""".toRegex(),
                // Pattern 2: whole amount with thousands separators
                """([0-9,]+)([A-Z]{3})$""".toRegex(),
                // Pattern 3: decimal amount followed by currency code
                """([0-9]+\.[0-9]+)([A-Z]{3})$""".toRegex()
            )

            for (pattern in patterns) {
                val result = pattern.find(value)
                if (result != null) {
                    val groups = result.groupValues
                    // Example: "1,299.50KWD" matches the first pattern, with groups[1] =
                    // "1,299.50" and the last group "KWD", giving "1,299.50 KWD".
                    val finalOutput = "${groups[1]} ${groups.last()}"
                    LOG.logMessageWithTag("PriceDebug", "Matched pattern, output: '$finalOutput'")
                    return finalOutput
                }

                // Fallback to currency code from preferences
                val currencyCode = PreferenceConnector.getString2(context, "currency_code", "")
                return "$value $currencyCode"
            }

            LOG.logMessageWithTag("PriceDebug", "No pattern matched, returning original: '$value'")

            return value
        }


        /**
         * Get currency code based on country
         */
        fun getCurrencyCode(context: Context): String {
            // Accepts either a two-letter code or an upper-cased country name, and a missing or
            // unknown country gives "KWD".
            val countryId = PreferenceConnector.getCountryId(context)?.uppercase(Locale.ROOT) ?: return "KWD"

            return when (countryId) {
                "KW", "KUWAIT" -> "KWD"
                "SA", "SAUDI" -> "SAR"
                "AE", "UAE" -> "AED"
                "BH", "BAHRAIN" -> "BHD"
                "OM", "OMAN" -> "OMR"
                "QA", "QATAR" -> "QAR"
                "US", "USA" -> "USD"
                else -> "KWD"
            }
        }

        /**
         * Get price data based on country
         */
        private fun getPriceData(price: Price?, context: Context): PriceData? {
            // Uses the same country mapping as getCurrencyCode, so both pick the same currency; a
            // null price gives null and an unknown country falls back to kwd.
            val countryId = PreferenceConnector.getCountryId(context)?.uppercase(Locale.ROOT)

            return when (countryId) {
                "KW", "KUWAIT" -> price?.kwd
                "SA", "SAUDI" -> price?.sar
                "AE", "UAE" -> price?.aed
                "BH", "BAHRAIN" -> price?.bhd
                "OM", "OMAN" -> price?.omr
                "QA", "QATAR" -> price?.qar
                "US", "USA" -> price?.usd
                else -> price?.kwd
            }
        }

        /**
         * Convert the special price with the stored currency rate
         */
        private fun convertPrice(product: AlgoSearchProducts, context: Context) {
            val store = PreferenceConnector.getAmazonStore(context)
            val priceData = getPriceData(product.price,context)
            // Conversion happens only when the store is neither KW nor GCC, the country's price
            // data has a formatted value, and this exact instance has not been converted yet.
            if (PreferenceConnector.getString2(context, "currency_rate", "") != null &&
                !store.equals("KW", ignoreCase = true) &&
                !store.equals("GCC", ignoreCase = true) &&
                priceData?.defaultFormated != null &&
                !adapter.convertedProducts.contains(product)) {
                try {
                    val spPrice = priceData.defaultFormated
                    // A missing special price is treated as "0", so the conversion still runs and
                    // writes back "0.0".
                    if (product.specialPrice == null) {
                        product.specialPrice = "0"
                    }
                    val specialPrice = product.specialPrice.toString().toDouble()
                    val convertedPrice = spPrice!!.toDouble()
                    val pricePref = PreferenceConnector.getString2(context, "currency_rate", "")
                    // Example: specialPrice "10.2" and stored rate "0.3" give 3.06, which ceil
                    // turns into "4.0" at the assignment below.
                    val pPrice = specialPrice * pricePref.toDouble()
                    val currencyCode= getCurrencyCode(context)
                    val targetPriceData = when (currencyCode) {
                        "KWD" -> product.price?.kwd
                        "SAR" -> product.price?.sar
                        "AED" -> product.price?.aed
                        "BHD" -> product.price?.bhd
                        "OMR" -> product.price?.omr
                        "QAR" -> product.price?.qar
                        "USD" -> product.price?.usd
                        else -> product.price?.kwd
                    }
                    // Rounds up and stores the Double's text, so "12.3" becomes "13.0".
                    targetPriceData?.defaultFormated = ceil(convertedPrice).toString()
                    product.specialPrice = ceil(pPrice).toString()
                    // The product is marked only after every step succeeds; if parsing throws, it
                    // is left unmarked and is tried again on the next bind.
                    adapter.convertedProducts.add(product)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }


        @SuppressLint("SetTextI18n")
        fun bindPrice(product: AlgoSearchProducts, context: Context) {

            val priceData = getPriceData(product.price,context)
            val price = priceData?.defaultFormated
            // Falling back to 0 makes the comparison below fail, so without an original price the
            // regular price branch is used.
            val originalPrice =  if (priceData?.defaultOriginalFormated != null) priceData.defaultOriginalFormated else 0

            strikePriceText.visibility = View.GONE
            discountLayout.visibility = View.GONE
            // Logic for displaying price and discount
            if (NumberUtils.toFloat(product.specialPrice.toString()) > 0f &&
                NumberUtils.toFloat(product.specialPrice.toString()) < NumberUtils.toFloat(originalPrice.toString())) {
                priceText.text= formatPrice(product.specialPrice.toString())
                priceText.visibility = View.VISIBLE
                // The strike-through and badge also need an original price and a discount above
                // zero; otherwise only the special price is visible.
                if (  priceData?.defaultOriginalFormated  != null && product.discount !=null && product.discount!!.toInt()>0) {
                    strikePriceText.text =  formatPrice(priceData.defaultOriginalFormated)
                    discountText.text = "${product.discount}%"
                    strikePriceText.visibility =  View.VISIBLE
                    discountLayout.visibility = View.VISIBLE
                }

            } else {
               // When there is no valid special price below the original, the country's formatted
               // regular price is shown.
               priceText.text=   formatPrice(price)
            }
        }

        fun bindTitle(product: AlgoSearchProducts) {
            if (!product.name.isNullOrEmpty()) {
                // Html.fromHtml renders entities and tags in the product name instead of showing
                // them as raw markup.
                productTitle.text = Html.fromHtml(product.name)
            } else {
                productTitle.text = ""
            }
        }

        private fun bindImage(product: AlgoSearchProducts, context: Context) {
            // Skips both image loads when the Activity is destroyed, because Glide.with would
            // throw.
            if (context is Activity && context.isDestroyed) return

            Glide.with(context)
                .load(product.imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.no_media_banner)
                .error(R.drawable.no_media_banner)
                .into(productImage)

            // The flag URL comes from preferences, so every row shows the same store flag.
            Glide.with(context)
                .load(PreferenceConnector.getStoreFlag(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.no_media_banner)
                .error(R.drawable.no_media_banner)
                .into(countryFlag)
        }


    }

    /**
     * The host gives the tapped product, its position and the favorite state cached when the row
     * was bound, so the toggle can be handled outside the adapter.
     */
    interface OtherSectionCallbacks {
        fun onFavoriteToggle(position: Int, view: View, products: AlgoSearchProducts, isFavorite: Boolean)
    }
}
