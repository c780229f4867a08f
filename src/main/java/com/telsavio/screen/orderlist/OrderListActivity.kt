/*
 * Shows the signed-in user's orders as a list, with one tab per store, and shows a shimmer
 * placeholder while a request is in flight. onCreate builds the layout, then loadInitialOrders
 * picks a user id from the saved store preference and calls fetchOrders. fetchOrders fills the
 * shared requestParams, passes them through NativeUtils.getData, asks the view model for orders,
 * and restarts the single collector on viewModel.orderListResult. The first non-empty result
 * builds the store tabs once; choosing another tab fetches again for that store. Each row is bound
 * by a fresh OrderViewHolder, which sets the texts, the status icon and actions, the shipping icon
 * and up to three thumbnails with a "+N" badge.
 */
package com.telsavio.screen.orderlist

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.mazade.ubuy.MainActivity
import com.app.mazade.ubuy.WebDetailView
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.Utils
import com.app.mazade.ubuy.widget.AbextView
import com.app.mazade.ubuy.widget.TransparentProgressDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.facebook.shimmer.Shimmer
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout
import com.telsavio.R
import com.telsavio.api.adapter.GenericAdapter
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.orderlist.Data
import com.telsavio.api.model.orderlist.OrderListData
import com.telsavio.api.model.orderlist.Orders
import com.telsavio.api.model.orderlist.Storedata
import com.telsavio.databinding.ActivityOrderListBinding
import com.telsavio.screen.commontoolbarbase.CommonToolBar
import com.telsavio.screen.contactus.CreateTicketActivity
import com.telsavio.util.Utils as UbuyUtils
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.Locale

/**
 * binding, viewModel, progressDialog and the toolbar, bottom-bar and scroll helpers are used in
 * this class but not declared in it; setupLayout assigns binding and progressDialog before
 * anything else reads them.
 */
@AndroidEntryPoint
class OrderListActivity : Hilt_OrderListActivity<ActivityOrderListBinding>() {


    /**
     * Assigned in setupLayout, so every helper that builds views or reads preferences needs
     * setupLayout to have run first; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    /**
     * Taken from the system service in setupLayout and handed to setupBottomNavBar.
     */
    private lateinit var inflater: LayoutInflater
    var dialog: Dialog? = null


    /**
     * Position of the store tab whose orders are shown. The tab listener uses it to skip a fetch
     * for the tab already shown, and applyOrderData uses it to pick the matching storedata entry.
     * setupStoreTabs resets it to 0.
     */
    private var selectedTabIndex = 0
    /**
     * The list the current GenericAdapter reads. It is cleared and refilled in place on each
     * applied result and cleared again when the empty state is shown.
     */
    var orders: MutableList<Orders> = mutableListOf()
    /**
     * Holds a copy of the storedata from the latest applied response, replaced as a whole each
     * time.
     */
    private var stores: MutableList<Storedata> = mutableListOf()
    /**
     * Holds the storedata from the first response that had any stores, so tab names keep resolving
     * by index against the list the tabs were built from, even if later responses return a
     * different store list.
     */
    private var initialStores: MutableList<Storedata> = mutableListOf()
    /**
     * Becomes false once initialStores has been captured, so initialStores is filled only once.
     */
    private var firstLoad = true
    /**
     * Makes setupStoreTabs run once. Later responses update the orders but never rebuild the tabs.
     */
    private var storesLoaded = false
    /**
     * One object reused for every request. Each put overwrites its key, but "page" is never
     * removed once fetchOrders adds it, so every later request still carries it.
     */
    private val requestParams = JSONObject()
    /**
     * Keeps these placeholder strings until applyOrderData sets real values. bindOrderView
     * compares the name with "KW", and openOrderDetail passes it on.
     */
    var selectedStoreName: String = "name"
    var selectedStoreId: String ="store_id"

    /**
     * Indexed in openTrackOrder with the value from Utils.getUserLanguageIndex. An index past the
     * end of this array throws ArrayIndexOutOfBoundsException.
     */
    private val languageCodes = arrayOf(
        "en", "ar", "tr", "es", "fr", "ru", "ms", "cs", "da", "nl", "de", "id", "ga", "it",
        "jp", "no", "pt", "pl", "zh", "fi", "is", "ko", "fa", "sv", "th", "uk", "vi", "el", "km", "mg", "ne", "ro",
        "si", "sk", "sq", "sw", "tr", "uz", "az", "bg", "bs", "ca", "es-rMX", "et", "fa", "fr-rCA", "ha", "hr",
        "hu", "ku", "lt", "lv", "mk", "mn", "mt", "pt-rBR", "sl", "sr", "sr-rRS", "tg", "xh", "yo", "zh-rHK",
        "zh-rTW"
    )

    /**
     * Wraps the incoming context with the locale for the user's saved language index. If anything
     * throws, for example an index outside UbuyUtils.languageCodes, it falls back to the first
     * entry of that array, so the activity still gets a base context.
     */
    override fun attachBaseContext(newBase: Context?) {
        try {
            super.attachBaseContext(
                Utils.setAppLocale(newBase, UbuyUtils.languageCodes[Utils.getUserLanguageIndex(newBase)])
            )
        } catch (e: Exception) {
            super.attachBaseContext(Utils.setAppLocale(newBase, UbuyUtils.languageCodes[0]))
        }
    }


    /**
     * Builds the custom view for a store tab. It starts with black text; the selection listener
     * turns it white when selected and back to black when unselected.
     */
    private fun createTabTitleView(title: String): View {
        return AbextView(context).apply {
            text = title
            gravity = Gravity.CENTER
            setPadding(
                resources.getDimensionPixelSize(R.dimen._7sdp), 0,
                resources.getDimensionPixelSize(R.dimen._7sdp), 0
            )
            textSize = 14f
            setTextColor(ContextCompat.getColor(context, R.color.black))

        }
    }


    /**
     * The one running collector of orderListResult. observeOrderList cancels it before launching a
     * new one, so two collectors never handle the same result, and a success cancels it as well.
     */
    private var orderListJob: Job? = null
    /**
     * Posts the work to the tab layout's message queue so that it runs after pending layout work.
     * It is called after the tabs are built and on every selection.
     */
    private fun postTabBackgrounds() {
        binding.tabLayout.post {
            applyTabBackgrounds()
        }
    }

    /**
     * Sets the container background drawable on the view of every tab, not only the selected one.
     */
    private fun applyTabBackgrounds() {
        for (i in 0 until binding.tabLayout.tabCount) {
            val tab = binding.tabLayout.getTabAt(i)
            tab?.view?.background =
                ContextCompat.getDrawable(this@OrderListActivity, R.drawable.tab_background_container)
        }
    }





    /**
     * setupLayout must run first because it inflates binding and assigns context, which
     * loadInitialOrders, the click listener and the transition call all use.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupLayout()
        loadInitialOrders()
        binding.startShopping.setOnClickListener { v -> navigateToMain(v) }
        UbuyUtils.applySlideOutTransition(context)
        registerBackHandler()
    }

    /**
     * The view argument is ignored. It starts MainActivity without finishing this screen.
     */
    private fun navigateToMain(v: View) {
        startActivity(
            Intent(
                context,
                MainActivity::class.java
            )
        )
    }

    /**
     * Shows the placeholder and starts its animation, then replaces the shimmer with one that uses
     * LTGRAY for both the base and the highlight and runs for 900 ms.
     */
    private fun startShimmer() {
        binding.shimmerLayout.apply {
            visibility = View.VISIBLE
            this.startShimmer()
            val shimmer = Shimmer.ColorHighlightBuilder()
                .setBaseColor(Color.LTGRAY)
                .setHighlightColor(Color.LTGRAY)
                .setDuration(900)
                .build()
            setShimmer(shimmer)
        }
    }

    /**
     * Hides the placeholder and clears its shimmer. It runs on both success and error, so the
     * placeholder never stays up after a result.
     */
    private fun stopShimmer() {
        binding.shimmerLayout.apply {
            visibility = View.GONE
            this.stopShimmer()
            setShimmer(null)
        }
    }

    /**
     * Inflates the layout and pads main_lay by the system bar insets so the content stays clear of
     * them. The insets are returned as they are, so child views still receive them.
     */
    private fun setupLayout() {
        binding = ActivityOrderListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_lay)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(
                systemBars.left,
                systemBars.top,
                systemBars.right,
                systemBars.bottom
            )
            insets
        }

        // Everything below this line may use context. The insets lambda above runs later and does
        // not read it.
        context = this
        progressDialog = TransparentProgressDialog(this)
        dialog = Dialog(context)
        inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        setupDrawerAndToolbar(binding, true, false, true, true, getString(R.string.my_orders),11)
        setupBottomNavBar(
            binding,
            inflater,
            true
        )

        // Links the order list's scrolling to the bottom store sheet, which the helper hides on
        // scroll.
        setupHideOnScroll(
            binding.ordersListRecycler,
            binding.bottomBar.storeSheet.root
        )
    }

    /**
     * Chooses the first request from the saved store, compared without case. For "gcc" or "KW",
     * storeValue is "KW" and offset is 1, so the user id comes from getStoreValueForType("KW") and
     * "page" 1 is sent. For any other value, storeValue is "" and offset is 0, so the user id
     * comes from getAmazonStoreValue.
     */
    private fun loadInitialOrders() {
        startShimmer()
        val store = PreferenceConnector.getAmazonStore(context)
        val isKwOrGcc = store.equals("KW", true) || store.equals("gcc", true)
        val storeValue = if (!isKwOrGcc) "" else "KW"

        fetchOrders(
            offset = if (isKwOrGcc) 1 else 0,
            storeValue = storeValue
        )
    }

    /**
     * An empty storeValue selects the default user id; any other storeValue selects the id saved
     * for that store type. offset is sent to the view model as type. The collector is restarted
     * after the request is issued, so only the latest fetch has a live observer.
     */
    private fun fetchOrders(offset: Int, storeValue: String) {
        if (storeValue.isEmpty()) {
            requestParams.put("user_id", PreferenceConnector.getAmazonStoreValue(context))
        } else {
            requestParams.put("user_id", PreferenceConnector.getStoreValueForType(context, storeValue))
        }
        // store_id falls back to "1" and website_id to "" when nothing is saved.
        requestParams.put("store_id", PreferenceConnector.getString2(context, "storeid", "1"))
        requestParams.put("website_id", PreferenceConnector.getString2(context, "website_id", ""))

        // Only offset 1 adds a page number. With offset 0 the request keeps any "page" left from
        // an earlier call.
        if (offset == 1) {
            requestParams.put("page", 1)
        }
        LOG.logMessage("OrderList ${requestParams}")
        val reques_encrypt = NativeUtils.getData(
            context,
            requestParams.toString(),
            1
        )
        viewModel.getOrderListData(
            reques_encrypt,
            type = offset
        )
        observeOrderList()
    }

    /**
     * The listener captures the tab list it was built with, so positions always index into that
     * list.
     */
    private fun createTabSelectedListener(storeList: List<Storedata>): TabLayout.OnTabSelectedListener {
        return object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {

                val tabText = tab.customView as? AbextView
                tabText?.apply {
                    setTextColor(ContextCompat.getColor(this@OrderListActivity.context, R.color.white))
                }

                val position = tab.position

                postTabBackgrounds()
                // The text colour and backgrounds are updated before this guard, so selecting the
                // current tab again still restyles it without fetching. Positions outside
                // storeList are ignored the same way.
                if (position == selectedTabIndex || position < 0 || position >= storeList.size) return

                selectedTabIndex = position

                val store = storeList[position].store.orEmpty()
                // True for every store except "abroad" (compared without case). For "KW": offset 1
                // and storeValue "KW". For "abroad": offset 0 and storeValue "abroad", which is
                // non-empty, so the user id still comes from getStoreValueForType. A null store
                // becomes "" and uses the default user id.
                val isAbroad = !store.equals("abroad", ignoreCase = true)

                // Hides both the list and the empty view so that only the shimmer shows until
                // handleApiResult chooses which one to show.
                binding.ordersListRecycler.visibility = View.GONE
                binding.noProduct.visibility = View.GONE

                startShimmer()
                fetchOrders(
                    offset = if (isAbroad) 1 else 0,
                    storeValue = store
                )

                lastTabPosition = position
            }

            /**
             * Undoes the white text set in onTabSelected.
             */
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val tabText = tab?.customView as? AbextView
                tabText?.apply {
                    setTextColor(ContextCompat.getColor(this@OrderListActivity.context, R.color.black))
                }

            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        }
    }

    private var lastTabPosition = 0


    /**
     * Collects in lifecycleScope, so collection ends when the activity is destroyed. filterNotNull
     * skips empty slots, distinctUntilChanged drops a result equal to the previous one, and
     * collectLatest would cancel an unfinished handler if a newer value arrived.
     */
    fun observeOrderList() {
        orderListJob?.cancel()
        orderListJob = lifecycleScope.launch {
            viewModel.orderListResult
                .filterNotNull()
                .distinctUntilChanged()
                .collectLatest { result -> handleApiResult(result) }
        }
    }


    /**
     * Loading does nothing because the shimmer is already running. Success and Error both stop the
     * shimmer and dismiss the progress dialog before they update the content.
     */
    private fun handleApiResult(result: ApiResult<*>) {

        when (result) {
            is ApiResult.Loading -> {

            }

            is ApiResult.Success -> {
                progressDialog?.dismiss()
                stopShimmer()
                showOrderData(result.data)
                // Stops collecting after the first success. Later emissions are not handled until
                // the next fetchOrders starts a new collector.
                orderListJob?.cancel()
            }

            is ApiResult.Error -> {
                stopShimmer()
                progressDialog?.dismiss()
                LOG.logMessageWithTag("ERROR","error log > ${result.message}")
                showEmptyState()
            }
        }
    }

    /**
     * Returns without changing any view if the payload is not an OrderListData or has no data. An
     * empty orders list shows the empty state and leaves the tabs and their visibility as they
     * were.
     */
    private fun showOrderData(data: Any?) {
        val response = data as? OrderListData ?: return
        val orderData = response.data ?: return


        if (orderData.orders.isEmpty()) {
            showEmptyState()
        } else {
            applyOrderData(orderData)
            updateTabsVisibility(orderData)
            showOrderList()
        }
    }


    /**
     * Clears the orders without telling the adapter. The list is hidden, and refreshOrderAdapter
     * builds a new adapter on the next result.
     */
    private fun showEmptyState() {
        orders.clear()
        binding.ordersListRecycler.visibility = View.GONE
        binding.noProduct.visibility = View.VISIBLE
    }

    private fun showOrderList() {
        binding.ordersListRecycler.visibility = View.VISIBLE
        binding.noProduct.visibility = View.GONE
    }



    /**
     * Picks the selected store from the response, falling back to index 0 when the tab index is
     * out of range. With selectedTabIndex 2 and two storedata entries, safeIndex is 0. It then
     * copies the orders, builds the tabs on the first result only and rebinds the list.
     */
    private fun applyOrderData(data: Data) {
        val safeIndex = if (selectedTabIndex < data.storedata.size) selectedTabIndex else 0
        // With an empty storedata, getOrNull returns null and selectedStoreId keeps its previous
        // value.
        data.storedata.getOrNull(safeIndex)?.let { selectedStoreId = it.storeId.toString() }

        val defaultStore = PreferenceConnector.getAmazonStore(context)
        val isKwOrGcc = defaultStore.equals("KW", true) || defaultStore.equals("gcc", true)

        // For a "KW" or "gcc" default store and either of these two store ids, the name comes from
        // the current response. Otherwise it comes from the list captured on the first load.
        if (isKwOrGcc && (selectedStoreId.equals("11", true) || selectedStoreId.equals("12", true))) {
            data.storedata.getOrNull(safeIndex)?.let { selectedStoreName = it.store.toString() }
        } else {
            if (firstLoad && data.storedata.isNotEmpty()) {
                initialStores.clear()
                initialStores.addAll(data.storedata)
                firstLoad = false
            }
            // Keeps the previous name when the captured list is shorter than the index or was
            // never filled.
            if (safeIndex < initialStores.size) {
                selectedStoreName = initialStores[safeIndex].store.toString()
            }
        }


        orders.clear()
        orders.addAll(data.orders)
        stores.clear()
        stores.addAll(data.storedata)

        if (!storesLoaded && data.storedata.isNotEmpty()) {
            setupStoreTabs(data.storedata)
            storesLoaded = true
        }

        refreshOrderAdapter()
    }

    /**
     * Tabs are always shown for a "KW" or "gcc" default store. For any other default store they
     * are shown only when there is more than one store, so a single store hides the bar.
     */
    private fun updateTabsVisibility(data: Data) {
        val defaultStore = PreferenceConnector.getAmazonStore(context)
        val isKwOrGcc = defaultStore.equals("KW", true) || defaultStore.equals("gcc", true)

        binding.tabLayout.visibility = if (isKwOrGcc || data.storedata.size > 1) View.VISIBLE else View.GONE
    }

    /**
     * Builds a new adapter and layout manager on every call instead of updating the existing
     * adapter. Each row is bound through bindOrderView, and the footer row is hidden.
     */
    private fun refreshOrderAdapter() {
        if (orders.isEmpty()) {
            showEmptyState()
            return
        }

        val adapter = GenericAdapter<Orders>(
            orders,
            R.layout.order_list_new_itemview,
            R.layout.footer_layout
        ) { view, item, position ->
            bindOrderView(view, item, position)
        }.apply {
            setFooterVisible(false)
        }

        val recyclerView = binding.ordersListRecycler
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
    }

    /**
     * Each bind creates a new holder and looks up its views again. The track-order check must come
     * after bindStatus, because applyStatusVisibility hides that layout first. For the "KW" store
     * name this can show it again even for statuses that hide it.
     */
    private fun bindOrderView(view: View, order: Orders, position: Int) {
        val holder = OrderViewHolder(view)
        holder.bindOrderInfo(order)
        holder.bindStatus(order,holder)
        holder.bindShippingMethod(order)
        holder.bindProductImages(order)
        holder.bindActions(order, position)
        if (selectedStoreName.equals("KW",true))
        {
            if (order.showTrackOrder!!) {
                holder.getTrackOrderLayout().visibility = View.VISIBLE
            }
        }

    }

    /**
     * Removes the old listeners and tabs first, so the tabs are never duplicated. The listener is
     * added after the tabs. TabLayout selects the first tab as it is added, before any listener
     * exists, and select() on that tab only triggers a reselect, so the white text is set by hand
     * below.
     */
    private fun setupStoreTabs(list: List<Storedata>) {
        val tabLayout = binding.tabLayout
        tabLayout.clearOnTabSelectedListeners()
        tabLayout.removeAllTabs()


        list.forEach { store ->
            val tab = tabLayout.newTab()

              val tabText= createTabTitleView(store.title!!)
              tab.customView = tabText

            tabLayout.addTab(tab)
        }

        tabLayout.addOnTabSelectedListener(createTabSelectedListener(list))
        tabLayout.getTabAt(0)?.select()
        val firstTab = tabLayout.getTabAt(0)
        (firstTab?.customView as? AbextView)?.setTextColor(ContextCompat.getColor(tabLayout.context, R.color.white))

       postTabBackgrounds()
        // Matches the first tab, which is now selected, so the listener's same-position guard
        // skips fetching for it.
        selectedTabIndex = 0
    }

    /**
     * Adds a round badge reading "+N" on the end of a thumbnail frame. The radius is half its
     * size, so the card is a circle. It is added after the image card and raised by elevation, so
     * it draws on top. With 5 images the badge reads "+2".
     */
    private fun addOverflowBadge(container: FrameLayout, remainingCount: Int) {
        val size = resources.getDimensionPixelSize(R.dimen._20sdp)
        val marginEnd = resources.getDimensionPixelSize(R.dimen._3sdp)
        val badgeText = "+$remainingCount"

        val overlayCard = MaterialCardView(context).apply {
            layoutParams = FrameLayout.LayoutParams(size, size).apply {
                this.marginEnd = marginEnd
                gravity = Gravity.END or Gravity.CENTER_VERTICAL
            }

            radius = (size / 2).toFloat()
            setCardBackgroundColor(ContextCompat.getColor(context, R.color.dash_divider_color))
            strokeWidth = resources.getDimensionPixelSize(R.dimen._1sdp)
            strokeColor = ContextCompat.getColor(context, R.color.main_drawer)
            elevation = resources.getDimensionPixelSize(R.dimen._4sdp).toFloat()
        }

        val badgeTextView = AbextView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            text = badgeText
            gravity = Gravity.CENTER
            textSize = 9f
            setTextColor(ContextCompat.getColor(context, R.color.otp_text_color))
            setTypeface(Typeface.DEFAULT_BOLD)
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            setPadding(0, 0, 0, 0)
            includeFontPadding = false
        }

        overlayCard.addView(badgeTextView)
        container.addView(overlayCard)
    }

    /**
     * Builds a fixed-size rounded card in a frame and loads the URL into it with Glide, showing a
     * placeholder while it loads. When showOverlay is true, the frame is widened so that the badge
     * at its end reaches past the image card's edge.
     */
    private fun createImageThumbnail(imageUrl: String, showOverlay: Boolean): View {
        val sizePx = resources.getDimensionPixelSize(R.dimen._45sdp)
        val spacingPx = resources.getDimensionPixelSize(R.dimen._4sdp)
        val negativeMarginPx = resources.getDimensionPixelSize(R.dimen._24sdp)

        // The image card stays _45sdp wide. With the overlay, the frame grows by half of _24sdp,
        // which is _45sdp plus _12sdp.
        val containerWidth = sizePx + if (showOverlay) negativeMarginPx / 2 else 0

        return FrameLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(containerWidth, sizePx).apply {
                setMargins(0, spacingPx, spacingPx, spacingPx)
            }

            addView(
                MaterialCardView(context).apply {
                    layoutParams = FrameLayout.LayoutParams(sizePx, sizePx).apply {
                        gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    }
                    radius = resources.getDimensionPixelSize(R.dimen._6sdp).toFloat()
                    setCardBackgroundColor(ContextCompat.getColor(context, R.color.cart_subtotal_bg))
                    strokeWidth = 1
                    strokeColor = ContextCompat.getColor(context, R.color.image_stock_color)
                    clipToPadding = true
                    clipChildren = true

                    addView(
                        AppCompatImageView(context).apply {
                            layoutParams = ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                            setPadding(
                                resources.getDimensionPixelSize(R.dimen._7sdp),
                                resources.getDimensionPixelSize(R.dimen._7sdp),
                                resources.getDimensionPixelSize(R.dimen._7sdp),
                                resources.getDimensionPixelSize(R.dimen._7sdp)
                            )
                            scaleType = ImageView.ScaleType.CENTER_CROP

                            Glide.with(context)
                                .load(imageUrl)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.placeholder)
                                .into(this)
                        }
                    )
                }
            )
        }
    }


    /**
     * bindActions passes the order's increment id here. openOrderDetail sends orderId under the
     * same "order_id" key.
     */
    private fun openCreateTicket(order_id: String) {
        val intent = Intent(context, CreateTicketActivity::class.java)
        intent.putExtra("order_id", order_id)
        startActivity(intent)
    }

    /**
     * Sends a relative track-order path with the increment id appended as the "web.url" extra.
     */
    private fun openTrackOrder(orderdata: Orders) {
        val intent = Intent(context, WebDetailView::class.java)
        val langCode = languageCodes[Utils.getUserLanguageIndex(context)]
        intent.putExtra(
            "web.url",
            "trackorder/index/trackorderapp?order_id=${orderdata.orderIncrementid}"
        )
        startActivity(intent)

    }

    /**
     * The store name is the one selected when the row is tapped, and store_id is read from
     * preferences rather than from selectedStoreId.
     */
    private fun openOrderDetail(orderdata: Orders) {
        val intent = Intent(context, OrderViewActivity::class.java)
        intent.putExtra("order_id", orderdata.orderId.toString())
        intent.putExtra("order_status", orderdata.orderStatus)
        intent.putExtra("name", selectedStoreName)
        intent.putExtra("slip_upload", orderdata.slipUploaded)
        intent.putExtra("payment_method", orderdata.paymentMethod)
        intent.putExtra("incrementid", orderdata.orderIncrementid)
        intent.putExtra("store_id", PreferenceConnector.getString2(context, "storeid","1"))
        intent.putExtra("shipping_type", orderdata.shippingMethod)
        startActivity(intent)
    }



    companion object {
        const val DEFAULT_LIMIT = 8
    }
    /**
     * The text to display for a status and the drawable resource for its icon.
     */
    data class StatusInfo(val displayText: String, val iconRes: Int)
    /**
     * An inner class, so it can use the activity's context, getString and navigation helpers. It
     * holds the views of one order row, found when it is created.
     */
    inner class OrderViewHolder(view: View) {
        private val statusContainer = view.findViewById<LinearLayout>(R.id.status_container)
        private val shippingIcon = view.findViewById<ImageView>(R.id.img_shipping_method)
        private val productImagesContainer =
            view.findViewById<LinearLayout>(R.id.product_images_container)
        private val orderIdView = view.findViewById<AbextView>(R.id.tv_orderid)
        private val dateView = view.findViewById<AbextView>(R.id.tv_date)
        private val priceView = view.findViewById<AbextView>(R.id.tv_price)
        private val itemDetailLayout = view.findViewById<LinearLayout>(R.id.item_detail_lay)
        private val statusView = view.findViewById<AbextView>(R.id.tv_status)
        private val statusIcon = view.findViewById<ImageView>(R.id.order_sts_icon)

        private val supportLayout = view.findViewById<View>(R.id.support_lay)
        private val verticalDivider = view.findViewById<View>(R.id.verticle_divider)
        private val dashDivider = view.findViewById<View>(R.id.dash_divider)
        private val contactSupportLayout = view.findViewById<View>(R.id.lay_contact_support)
        private val trackOrderLayout = view.findViewById<View>(R.id.lay_track_order)
        private val trackOrderView = view.findViewById<AbextView>(R.id.tv_track_order)
        private val orderInfoLayout = view.findViewById<View>(R.id.order_info_lay)



        /**
         * Sets the order line as "<label> - #<increment id>" and the date line as the ordered-on
         * prefix plus the formatted date. It falls back to the raw date when formatEndDate returns
         * "" and hides the date line when there is no date. The total is shown as it arrives.
         */
        fun bindOrderInfo(order: Orders) {
            val orderIdLabel = context.resources.getString(R.string.order_id)
            val fullText = "$orderIdLabel - #${order.orderIncrementid}"

            val spannableString = SpannableString(fullText)
            val orderIdColor = ContextCompat.getColor(context, R.color.ubuy_black)

            // Both spans cover only the label, so the " - #id" part keeps the view's own colour
            // and style.
            spannableString.setSpan(
                ForegroundColorSpan(orderIdColor),
                0, orderIdLabel.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                StyleSpan(Typeface.NORMAL),
                0, orderIdLabel.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            orderIdView.text = spannableString

            if (!order.orderDate.isNullOrEmpty()) {
                dateView.visibility = View.VISIBLE
                val prefix = context.resources.getString(R.string.ordered_on)
                val formattedDate = UbuyUtils.formatEndDate(order.orderDate!!)
                val dateOnly = if (formattedDate.isEmpty()) {
                    prefix + " " + order.orderDate
                } else {
                    prefix + " " + formattedDate
                }

                val spannableDate = SpannableString(dateOnly)
                spannableDate.setSpan(
                    StyleSpan(Typeface.NORMAL),
                    0,
                    prefix.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                dateView.text = spannableDate
            } else {
                dateView.visibility = View.GONE
            }

            priceView.text = order.orderTotal
        }

        /**
         * The localized status is shown and the English one is used for lookup. If either is
         * missing, orderStatus is used for both, or the English status when orderStatus is null.
         */
        fun bindStatus(order: Orders,holder: OrderViewHolder) {
            // Example: status "Procesando" with English "processing" is shown as "Procesando" and
            // looked up as "processing". With status null and English "complete", "complete" is
            // used for both.
            val status = order.orderStatus
            val statusEn = order.order_status_en
            val statusInfo = if (!status.isNullOrEmpty() && !statusEn.isNullOrEmpty()) {
                resolveStatusInfo(
                    status,
                    statusEn ,holder)
            } else {
                resolveStatusInfo(
                    status ?: statusEn.orEmpty(),
                    status ?: statusEn.orEmpty(),
                    holder
                )
            }

            // The display text has already had its HTML stripped in resolveStatusInfo; it is
            // passed through Html.fromHtml once more here.
            holder.statusView.text = Html.fromHtml(statusInfo.displayText)
            holder.statusIcon.setImageResource(statusInfo.iconRes)
        }


        /**
         * Strips the HTML, trims and lowercases the method (Kotlin lowercase() uses the root
         * locale), then matches it against the four known labels. An empty method returns early
         * without touching the icon or the padding.
         */
        fun bindShippingMethod(order: Orders) {
            try {
                val method = order.shippingMethod
                if (method.isNullOrEmpty()) return

                val shippingMethodText =
                    Html.fromHtml(order.shippingMethod).toString().trim().lowercase()

                // Express, standard and economy have dark-mode variants; "free" uses one icon in
                // both modes.
                val resId = when (shippingMethodText) {
                    "express" -> if (Utils.isDarkModeEnabled(context)) R.drawable.express_shipping_dark else R.drawable.express_shipping
                    "standard" -> if (Utils.isDarkModeEnabled(context)) R.drawable.satndard_shipping_dark else R.drawable.satndard_shipping
                    "economy" -> if (Utils.isDarkModeEnabled(context)) R.drawable.economy_shipping_dark else R.drawable.economy_shipping
                    "free" -> R.drawable.free_shipping
                    else -> null
                }

                if (resId != null) {
                    shippingIcon.setImageResource(resId)
                    statusContainer.setPadding(0, 0, 0, 0)
                    shippingIcon.visibility = View.VISIBLE
                } else {
                    // Without an icon, the status container gets _5sdp of padding above and below.
                    statusContainer.setPadding(
                        0,
                        context.resources.getDimensionPixelSize(R.dimen._5sdp),
                        0,
                        context.resources.getDimensionPixelSize(R.dimen._5sdp)
                    )
                    shippingIcon.visibility = View.GONE
                }
            } catch (e: Exception) {
                e.printStackTrace()
                shippingIcon.visibility = View.GONE
            }
        }

        /**
         * Removes old thumbnails first, since the row may be bound again. Only items with a
         * non-null image count. With 5 URLs, three thumbnails are added, the third is widened, and
         * a "+2" badge goes on it. With 3 or fewer URLs there is no badge.
         */
        fun bindProductImages(order: Orders) {
            productImagesContainer.removeAllViews()

            val imageUrls = order.items
                ?.mapNotNull { it.image }
                ?: emptyList()

            if (imageUrls.isNullOrEmpty()) return

            val maxVisibleImages = 3
            val displayImages = imageUrls.take(maxVisibleImages)
            val showOverlay = imageUrls.size > maxVisibleImages

            displayImages.forEachIndexed { index, imageUrl ->
                val showOverlayOnThisImage = (index == maxVisibleImages - 1) && showOverlay
                val imageView = createImageThumbnail(imageUrl, showOverlayOnThisImage)
                productImagesContainer.addView(imageView)
            }

            if (showOverlay) {
                val lastImageFrame =
                    productImagesContainer.getChildAt(productImagesContainer.childCount - 1) as FrameLayout
                addOverflowBadge(lastImageFrame, imageUrls.size - maxVisibleImages)
            }
        }


        /**
         * Stores the row position as the support layout's tag. Each listener captures this row's
         * order.
         */
        fun bindActions(order: Orders, i: Int) {
            supportLayout.tag = i
            trackOrderLayout.setOnClickListener {
                openTrackOrder( order)
            }

            contactSupportLayout.setOnClickListener {
                openCreateTicket(order.orderIncrementid.toString())

            }
            itemDetailLayout.setOnClickListener {
                openOrderDetail(order)
            }
        }


        // Shows the support and track-order actions that apply to the given normalized status.
        private fun applyStatusVisibility(status: String, holder: OrderListActivity.OrderViewHolder) {
            // Resets every action view to GONE and the info layout to default parameters first, so
            // a row bound again never keeps the previous status's layout.
            val context = holder.statusView.context
            holder.supportLayout.visibility = View.GONE
            holder.verticalDivider.visibility = View.GONE
            holder.dashDivider.visibility = View.GONE
            holder.contactSupportLayout.visibility = View.GONE
            holder.trackOrderLayout.visibility = View.GONE
            holder.orderInfoLayout.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // getDimension returns a float, which is truncated here. The top margins of 2 below
            // are raw pixels, not dimension resources.
            val margin = context.resources.getDimension(R.dimen._7sdp).toInt()
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Only these four keys have their own branch. "closed", "pending", "on hold" and
            // unknown statuses all take the else branch: support is shown, track order is not.
            when (status) {
                "complete" -> {
                    layoutParams.setMargins(0, 2, 0, margin)
                    holder.orderInfoLayout.layoutParams = layoutParams
                }

                "refunded" -> {
                    holder.supportLayout.visibility = View.VISIBLE
                    holder.verticalDivider.visibility = View.VISIBLE
                    holder.dashDivider.visibility = View.VISIBLE
                    holder.contactSupportLayout.visibility = View.VISIBLE
                    holder.trackOrderLayout.visibility = View.VISIBLE
                    holder.trackOrderView.text = getString(R.string.refund_status)
                }

                "processing" -> {
                    holder.supportLayout.visibility = View.VISIBLE
                    holder.verticalDivider.visibility = View.VISIBLE
                    holder.dashDivider.visibility = View.VISIBLE
                    holder.contactSupportLayout.visibility = View.VISIBLE
                    holder.trackOrderLayout.visibility = View.VISIBLE
                    holder.trackOrderView.text = getString(R.string.track_order)

                }

                "cancelled" -> {
                    layoutParams.setMargins(0, 2, 0, 0)
                    holder.orderInfoLayout.layoutParams = layoutParams
                    holder.supportLayout.visibility = View.VISIBLE
                    holder.contactSupportLayout.visibility = View.VISIBLE
                    holder.dashDivider.visibility = View.VISIBLE
                    holder.verticalDivider.visibility = View.GONE
                }

                else -> {
                    layoutParams.setMargins(0, 2, 0, 0)
                    holder.orderInfoLayout.layoutParams = layoutParams
                    holder.supportLayout.visibility = View.VISIBLE
                    holder.contactSupportLayout.visibility = View.VISIBLE
                    holder.dashDivider.visibility = View.VISIBLE
                    holder.verticalDivider.visibility = View.GONE
                }
            }
        }

        fun getTrackOrderLayout(): View {
            return trackOrderLayout
        }

        /**
         * statusText is what gets shown; status is normalized for the map key by stripping HTML,
         * trimming and lowercasing with the root locale. The map is rebuilt on each call. Example:
         * "<b>On Hold</b>" becomes "on hold".
         */
        fun resolveStatusInfo(statusText: String, status: String, holder: OrderViewHolder): StatusInfo {
            val normalizedStatus = Html.fromHtml(status).toString().trim().lowercase(Locale.ROOT)

            val isDarkMode = Utils.isDarkModeEnabled(context)

            val statusMap = mapOf(
                "processing" to StatusInfo(
                    Html.fromHtml(statusText).toString().trim(),
                    if (isDarkMode) R.drawable.sts_processing_dark else R.drawable.sts_processing
                ),
                "complete" to StatusInfo(
                    Html.fromHtml(statusText).toString().trim(),
                    if (Utils.isDarkModeEnabled(context)) R.drawable.stst_delivered_dark else R.drawable.sts_delivered
                ),
                "closed" to StatusInfo(
                    Html.fromHtml(statusText).toString().trim(),
                    if (Utils.isDarkModeEnabled(context)) R.drawable.stst_delivered_dark else R.drawable.sts_delivered
                ),
                "delivered" to StatusInfo(
                    Html.fromHtml(statusText).toString().trim(),
                    if (Utils.isDarkModeEnabled(context)) R.drawable.stst_delivered_dark else R.drawable.sts_delivered
                ),
                "pending" to StatusInfo(
                    Html.fromHtml(statusText).toString().trim(),
                    if (Utils.isDarkModeEnabled(context)) R.drawable.sts_payment_pending_dark else R.drawable.sts_payment_pending
                ),
                "refunded" to StatusInfo(
                    Html.fromHtml(statusText).toString().trim(),
                    if (Utils.isDarkModeEnabled(context)) R.drawable.sts_refunded_dark else R.drawable.sts_refunded
                ),
                "refunded partially" to StatusInfo(
                    Html.fromHtml(statusText).toString().trim(),
                    if (Utils.isDarkModeEnabled(context)) R.drawable.sts_partially_refunded_dark else R.drawable.sts_partially_refunded
                ),
                "payment pending" to StatusInfo(
                    Html.fromHtml(statusText).toString().trim(),
                    if (Utils.isDarkModeEnabled(context)) R.drawable.sts_payment_pending_dark else R.drawable.sts_payment_pending
                ),
                "incomplete payment" to StatusInfo(
                    Html.fromHtml(statusText).toString().trim(),
                    if (Utils.isDarkModeEnabled(context)) R.drawable.sts_payment_pending_dark else R.drawable.sts_payment_pending
                ),
                "on hold" to StatusInfo(
                    Html.fromHtml(statusText).toString().trim(),
                    if (Utils.isDarkModeEnabled(context)) R.drawable.sts_payment_hold_dark else R.drawable.sts_payment_pending
                ),
                "cancelled" to StatusInfo(
                    Html.fromHtml(statusText).toString().trim(),
                    if (Utils.isDarkModeEnabled(context)) R.drawable.sts_cancelled_dark else R.drawable.sts_cancelled
                )
            )

            // An unknown key shows the stripped status, not statusText, with the processing icon.
            // For example, status "shipped" is shown as "shipped".
            val statusInfo = statusMap[normalizedStatus]
                ?: StatusInfo(
                    Html.fromHtml(status).toString().trim(),
                    if (Utils.isDarkModeEnabled(context)) R.drawable.sts_processing_dark else R.drawable.sts_processing
                )

            // A side effect callers depend on: resolving a status also sets which action views the
            // row shows.
            applyStatusVisibility(normalizedStatus, holder)

            return statusInfo
        }


    }


}
