/*
 * Drives the cart screen around one shared cart model. Most server calls follow one pattern: clear
 * the view model's result flow, send a request built on baseRequest, then collect the non-null
 * values in lifecycleScope and pass them to a handler object or extension function outside this
 * class. Those handlers reach private state through the companion object and the public accessors.
 * A fetched cart flows through reloadCart into updateCartUi, then into the empty state or the
 * coupon and recommendation requests. ready and pendingActions hold back work until the screen is
 * resumed.
 */
package com.telsavio.screen.mycart

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.mazade.ubuy.MainActivity
import com.app.mazade.ubuy.UbuyCheckOutActivity
import com.app.mazade.ubuy.WebDetailViewCheckOut
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.Utils
import com.app.mazade.ubuy.widget.TransparentProgressDialog
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.telsavio.R
import com.telsavio.api.adapter.CartListAdapter
import com.telsavio.api.adapter.CartWishlistCallBack
import com.telsavio.api.adapter.GenericAdapter
import com.telsavio.api.adapter.ProductNotFoundItemMainAdapterNew
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.applycoupon.UpdateCartTotal
import com.telsavio.api.model.applycoupon.UpdateData
import com.telsavio.api.model.cartdata.CartData
import com.telsavio.api.model.cartdata.CartItems
import com.telsavio.api.model.personalizedProducts.PersonalizedProductsData
import com.telsavio.api.model.productlist.ProductListData
import com.telsavio.api.model.topproduct.TopProductModel
import com.telsavio.api.viewmodel.AppViewModel
import com.telsavio.databinding.ActivityMyCart2Binding
import com.telsavio.util.EncrypDecrypt
import com.telsavio.util.RedirectViewFromCartItem
import com.telsavio.util.progressbar.StripedProgressBar
import dagger.hilt.android.AndroidEntryPoint
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * The cart screen: fetches the cart, lists its items with a footer for the coupon and totals, and
 * forwards quantity, remove, wishlist and coupon actions to the server. Each request's answer is
 * handled by the handler files beside this class.
 */
@AndroidEntryPoint
class MyCartActivity : Hilt_MyCartActivity<ActivityMyCart2Binding>(), CartWishlistCallBack {

    /**
     * Set to this in onCreate. baseRequest and the dialogs read it, so no request may start before
     * onCreate.
     */
    lateinit var context: Context
    lateinit var listAdapter: CartListAdapter
    /**
     * Inflated in onCreate and handed to the adapter. The coupon, update and totals views are
     * looked up in it with findViewById and skipped when absent.
     */
    private lateinit var footerView: View
    /**
     * The accessors are renamed for the JVM so they don't clash with the explicit getCartData()
     * further down.
     */
    @get:JvmName("cartData") @set:JvmName("cartData")
    var cartData: CartData? = null
    /**
     * The icon passed to the last toggleWishlist call, kept after the request goes out.
     */
    var wishlistIcon: ImageView? = null
    /**
     * Cancelled by applyCoupon before each new request, so at most one coupon collection started
     * there runs at a time.
     */
    var couponJob: Job? = null
    /**
     * Set by fetchPersonalizedProducts; fetchRelatedProducts takes it over only when it is null or
     * done.
     */
    private var loadJob: Job? = null
    /**
     * Cancelled before each wishlist toggle, so only the latest toggle's answer is collected.
     */
    var wishlistJob: Job? = null
    private var couponUpdate: UpdateData? = null
    private var refreshPending = false
    private var updating = false
    /**
     * True from fetchCart until reloadCart or resetState clears it.
     */
    private var cartLoading = false
    /**
     * The applied coupon, as updateCartUi last saw it or applyCouponTotal set it. A removal sends
     * this code, not the one passed in.
     */
    private var couponCode = ""
    // The grand total shown before a quantity update, reported with the update's analytics.
    private var selectedCouponCode: String? = null
    /**
     * True only between onResume and onPause; runWhenReady checks it.
     */
    private var ready = false
    // True while the coupon being applied came with the intent, so its result shows no dialog.
    private var couponIntentHandled = false
    /**
     * Blocks queued by runWhenReady while the screen was not resumed, run in order on the next
     * onResume.
     */
    private val pendingActions = ArrayList<() -> Unit>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyCart2Binding.inflate(layoutInflater)
        setContentView(binding.root)
        // context, viewModel and progressDialog must be set before fetchCart below, which uses all
        // three and forces progressDialog non-null.
        context = this
        // The provider returns the same activity-scoped instance after a configuration change, so
        // its flows keep their last values.
        viewModel = ViewModelProvider(this).get(AppViewModel::class.java)
        progressDialog = TransparentProgressDialog(this)
        setupDrawerAndToolbar(binding, false, false, true, true, "", 21)

        // The footer is inflated with the list as its parent, which needs the layout manager.
        binding.cartList.layoutManager = LinearLayoutManager(this)
        footerView = layoutInflater.inflate(R.layout.cart_footer, binding.cartList, false)
        listAdapter = CartListAdapter(this, this, footerView)
        binding.cartList.adapter = listAdapter
        footerView.findViewById<View>(R.id.coupan_code)?.setOnClickListener { showCouponDialog() }
        // updateCartUi selects apply_code when the cart has a coupon, so the same button removes
        // an applied coupon and otherwise asks for one.
        footerView.findViewById<View>(R.id.apply_code)?.setOnClickListener { v ->
            if (v.isSelected) applyCoupon("", "remove") else showCouponDialog()
        }
        // Sends the first changed quantity; with none changed it fetches the cart again without
        // the loader.
        footerView.findViewById<View>(R.id.update)?.setOnClickListener { if (!updateChangedItem()) fetchCart(false) }
        binding.checkOut.setOnClickListener { proceedToCheckout() }
        binding.cotinueShpping.setOnClickListener {
            startActivity(Intent(this, MainActivity::class.java))
            // finish closes the cart, so going back from home does not return to it.
            finish()
        }
        registerBackHandler()
        fetchCart(true)
        // An absent or empty msg extra shows nothing; otherwise the message opens in an OK dialog
        // over the loading cart.
        intent.getStringExtra("msg")?.takeIf { it.isNotEmpty() }?.let { Utils.showOkDialog(it, context, {}, R.string.ok_caps) }
    }

    override fun onResume() {
        super.onResume()
        ready = true
        // The queue is copied and cleared before running, so each block runs once, in the order
        // queued.
        val actions = ArrayList(pendingActions)
        pendingActions.clear()
        actions.forEach { it() }
    }

    override fun onPause() {
        super.onPause()
        ready = false
    }

    /**
     * A new object on each call, so fields one request puts on it never reach another. store_id
     * falls back to "1" and website_id to an empty string.
     */
    private fun baseRequest(): JSONObject = JSONObject()
        .put("user_id", PreferenceConnector.getAmazonStoreValue(context))
        .put("store_id", PreferenceConnector.getString2(context, "storeid", "1"))
        .put("website_id", PreferenceConnector.getString2(context, "website_id", ""))
        .put("amazon_store", PreferenceConnector.getAmazonStore(context))
        .put("quote_id", PreferenceConnector.getQuoteId(context))

    /** Fetches the cart; with isShowLoader the dialog shows and the list is rebuilt once ready. */
    fun fetchCart(isShowLoader: Boolean) {
        if (isShowLoader) progressDialog!!.show()
        cartLoading = true
        // Each flow keeps its last answer, so it is cleared first and only this request's answer is handled.
        viewModel.cartResult.value = null
        viewModel.getCart(NativeUtils.getData(context, baseRequest().toString(), 1))
        // The handler is built before the launch, so it gets a holder that the launched job is
        // stored into afterwards, which lets it reach its own collection.
        val job = Ref.ObjectRef<Job?>()
        val handler = CartFetchResultHandler(this, job, isShowLoader)
        job.element = lifecycleScope.launch {
            // The flow's elements are cast, unchecked, to ApiResult<CartData?>.
            @Suppress("UNCHECKED_CAST")
            viewModel.cartResult.filterNotNull().collect { handler.handle(it as ApiResult<CartData?>) }
        }
    }

    /** Binds the fetched cart to the list, the footer totals and the empty state. */
    suspend fun reloadCart() {
        // Cleared first, so even a missing cart ends the loading state before the early return.
        cartLoading = false
        val data = cartData ?: return
        updateCartUi()
        // Each reload of a non-empty cart sends the intent's coupon again, flagged as coming from
        // the intent.
        val intentCoupon = intent.getStringExtra("coupon_code")
        if (data.data?.cartItems.isNullOrEmpty()) {
            showEmptyCart()
        } else {
            if (!intentCoupon.isNullOrEmpty()) applyCoupon(intentCoupon, "", true)
            // Both recommendation requests depend on the items: the cart's skus go into both, and
            // related products also use the first item's name.
            fetchPersonalizedProducts()
            fetchRelatedProducts()
        }
    }

    fun updateCartUi() {
        // Nothing is bound until a cart with data has arrived.
        val data = cartData?.data ?: return
        listAdapter.setCartData(cartData!!)
        val totals = data.cartTotals
        // Amounts in the cart's currency, as the mazade cart shows them; the shipping and discount lines under the subtotal.
        fun price(currency: String?, amount: String?) = if (amount == null) "" else getString(R.string.currnacy_price_s, currency ?: "", amount)
        // A null amount gives an empty string; a null currency leaves the currency part of the
        // format empty.
        binding.grandTotal.text = price(data.currency, totals?.grandTotal)
        footerView.findViewById<TextView>(R.id.grand_total)?.text = price(data.currency, totals?.grandTotal)
        footerView.findViewById<TextView>(R.id.subtotal)?.text = price(data.currency, totals?.subtotal)
        // The lines are cleared and rebuilt on each call, one TextView per entry, using the
        // entry's own currency when it has one. For example, label Shipping, value 2.000 and
        // currency USD become "Shipping: " followed by the formatted price.
        footerView.findViewById<LinearLayout>(R.id.shipmore)?.let { lines ->
            lines.removeAllViews()
            totals?.shippinAndTaxesAndDiscount?.forEach { lines.addView(TextView(this).apply { text = "${it.label}: ${price(it.addCurrency ?: data.currency, it.value)}" }) }
        }
        // couponCode follows the cart only when a coupon is present; a cart without one leaves the
        // last code in place.
        val hasCoupon = !totals?.couponValue.isNullOrEmpty()
        footerView.findViewById<View>(R.id.apply_code)?.isSelected = hasCoupon
        if (hasCoupon) couponCode = totals?.couponValue ?: ""
        binding.checkOutLayout.visibility = if (data.cartItems.isEmpty()) View.GONE else View.VISIBLE
        // The bar's badge follows the cart, and so does the count the other bars read.
        PreferenceConnector.requestCount = data.totalItems ?: 0
        binding.toolbar.count.text = PreferenceConnector.requestCount.toString()
    }

    fun showEmptyCart() {
        // Empty covers both a null and an empty item list; top products are fetched only for an
        // empty cart.
        val empty = cartData?.data?.cartItems.isNullOrEmpty()
        binding.cardEmpty.visibility = if (empty) View.VISIBLE else View.GONE
        binding.cartList.visibility = if (empty) View.GONE else View.VISIBLE
        binding.checkOutLayout.visibility = if (empty) View.GONE else View.VISIBLE
        if (empty) fetchTopProducts()
    }

    fun showAlert(title: String, message: String) {
        // Title and message share one OK dialog, on two lines.
        Utils.showOkDialog("$title\n$message", context, {}, R.string.ok_caps)
    }

    fun setCouponCode(code: String) {
        couponCode = code
    }

    fun setUpdateData(data: UpdateData) {
        couponUpdate = data
    }

    fun getCouponUpdateData(): UpdateData? = couponUpdate

    fun getCartData(): CartData? = cartData

    fun setRefreshPending(pending: Boolean) {
        refreshPending = pending
    }

    fun getRefreshPending(): Boolean = refreshPending

    fun getSelectedCouponCode(): String? = selectedCouponCode

    fun setUpdating(value: Boolean) {
        updating = value
    }

    fun getLoadJob(): Job? = loadJob

    /** Writes the server's new totals into the cart and the footer; code is the applied coupon. */
    fun applyCouponTotal(totals: UpdateCartTotal, code: String?) {
        // Totals are written into the cart object only when it already has totals. couponCode and
        // the footer update either way, and a null code clears the stored code.
        cartData?.data?.cartTotals?.let {
            it.subtotal = totals.subtotal
            it.grandTotal = totals.grandTotal
            it.usdGrandTotal = totals.usdGrandTotal
            it.couponValue = code
        }
        couponCode = code ?: ""
        updateCartUi()
    }

    /** Called after an item left the list: the adapter's footer and later rows are rebound. */
    fun applyCartItems(deleted: CartItems?) {
        cartData?.let { listAdapter.setCartData(it) }
    }

    /** After an update or removal, the cart is fetched again unless only a coupon was applied. */
    fun applyCartUpdate(msg: String?, title: String?, code: String, a: Boolean, b: Boolean, isApplyCode: Boolean) {
        // Any non-empty message opens an OK dialog.
        if (!msg.isNullOrEmpty()) Utils.showOkDialog(msg, context, {}, R.string.ok_caps)
        // Together with updateChangedItem this sends changed quantities one per call. With items 0
        // and 2 changed, one call sends item 0, the next sends item 2, and the third finds none
        // and fetches the cart.
        if (!isApplyCode && !updateChangedItem()) fetchCart(false)
    }

    /** Sends the first item whose quantity changed since the cart was fetched; false when none did. */
    private fun updateChangedItem(): Boolean {
        val items = cartData?.data?.cartItems ?: return false
        // An oldQty of -1 marks an item as unchanged or already sent: oldQty 2 with qty 3 is
        // picked, while oldQty 3 with qty 3 is skipped.
        val pos = items.indexOfFirst { it.oldQty != -1 && it.oldQty != it.qty }
        if (pos < 0) return false
        // Marked before sending so the next search moves on to later items; a null qty goes out as
        // 1.
        items[pos].oldQty = -1
        updateCartItem(pos, items[pos].qty ?: 1)
        return true
    }

    fun refreshTotals() {
        updateCartUi()
    }

    fun sendBroadcastAction(action: String) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(action))
    }

    private fun showCouponDialog() {
        val dialog = Dialog(context)
        dialog.setContentView(R.layout.coupon_code_dialogue)
        val input = dialog.findViewById<EditText>(R.id.couponCode)
        dialog.findViewById<View>(R.id.cancelBtn).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<View>(R.id.submitBtn).setOnClickListener {
            val code = input.text.toString().trim()
            // A code that is empty after trimming, spaces only included, shows the error and keeps
            // the dialog open.
            if (code.isEmpty()) {
                dialog.findViewById<TextView>(R.id.error_msg).visibility = View.VISIBLE
            } else {
                dialog.dismiss()
                applyCoupon(code, "")
            }
        }
        dialog.show()
    }

    /** Applies code, or with type "remove" removes the applied one; CouponResultHandler shows the answer. */
    fun applyCoupon(code: String, type: String?, fromIntent: Boolean = false) {
        // Reset on every call, so only a coupon sent by reloadCart counts as coming from the
        // intent.
        couponIntentHandled = fromIntent
        // Any non-empty type removes: the stored couponCode is sent with remove 1 and the code
        // argument is ignored. With couponCode SAVE10, applyCoupon("", "remove") sends coupon_code
        // SAVE10 and remove 1.
        val request = baseRequest().put("coupon_code", if (type.isNullOrEmpty()) code else couponCode)
        if (!type.isNullOrEmpty()) request.put("remove", "1")
        viewModel.applyCouponResult.value = null
        viewModel.applyCoupon(NativeUtils.getData(context, request.toString(), 1))
        val job = Ref.ObjectRef<Job?>()
        val handler = CouponResultHandler(this, job, type)
        // The old collection is cancelled before the new one starts, so each answer reaches one
        // handler only; the new job is kept for the next call.
        couponJob?.cancel()
        job.element = lifecycleScope.launch {
            @Suppress("UNCHECKED_CAST")
            viewModel.applyCouponResult.filterNotNull().collect { handler.handle(it as ApiResult<UpdateData?>) }
        }
        couponJob = job.element
    }

    /**
     * Sends the new quantity of the item at position, with a warranty plan chosen for it (the
     * fields the product page's add-to-cart sends); the handler reloads the cart on success.
     */
    fun updateCartItem(position: Int, qty: Int, isApplyCode: Boolean = false, warranty: Intent? = null) {
        // A position outside the item list sends nothing.
        val item = cartData?.data?.cartItems?.getOrNull(position) ?: return
        selectedCouponCode = cartData?.data?.cartTotals?.grandTotal
        val request = baseRequest().put("item_id", item.itemId).put("qty", qty)
        // is_active goes out only when the item carries one, as getActiveStatus reports it.
        if (item.is_active != null) request.put("is_active", item.getActiveStatus())
        // With a warranty result, the cost defaults to 0.0. The plan is basic if that flag is set,
        // else plus if its flag is set, else platinum, so a result with neither flag sends
        // platinum.
        if (warranty != null) request.put("warranty_cost", warranty.getDoubleExtra("warranty_cost", 0.0).toString())
            .put("warranty_year", warranty.getStringExtra("warranty_year"))
            .put("warranty_plan", if (warranty.getBooleanExtra("isBasicPlanSelected", false)) "basic" else if (warranty.getBooleanExtra("isPlusPlanSelected", false)) "plus" else "platinum")
        viewModel.updateCartFlow.value = null
        viewModel.updateCart(NativeUtils.getData(context, request.toString(), 1))
        val job = Ref.ObjectRef<Job>()
        job.element = lifecycleScope.launch {
            // Each update starts its own collection; handleUserUpdateCartResult gets the
            // isApplyCode flag and the job holder.
            viewModel.updateCartFlow.filterNotNull().collect { handleUserUpdateCartResult(it, isApplyCode, job) }
        }
    }

    fun removeCartItem(position: Int) {
        val item = cartData?.data?.cartItems?.getOrNull(position) ?: return
        val request = baseRequest().put("item_id", item.itemId)
        viewModel.deleteCartItemEvents.value = null
        viewModel.deleteCartItem(NativeUtils.getData(context, request.toString(), 1))
        val job = Ref.ObjectRef<Job>()
        job.element = lifecycleScope.launch {
            // The removed row's position goes with each answer to handleRemoveCartItemResult,
            // along with its own job holder.
            viewModel.deleteCartItemEvents.filterNotNull().collect { handleRemoveCartItemResult(it, position, job) }
        }
    }

    private fun toggleWishlist(position: Int, icon: ImageView) {
        val item = cartData?.data?.cartItems?.getOrNull(position) ?: return
        wishlistIcon = icon
        // A selected icon means the item is being taken off the wishlist (is_remove 1), and an
        // unselected one adds it (0). The product is identified by its asin as the sku.
        val request = baseRequest().put("sku", item.asin).put("product_id", item.productId)
            .put("is_remove", if (icon.isSelected) "1" else "0")
        viewModel.storeList.value = null
        viewModel.addToWishList(NativeUtils.getData(context, request.toString(), 1))
        wishlistJob?.cancel()
        wishlistJob = lifecycleScope.launch {
            viewModel.storeList.filterNotNull().collect { handleAddToWishListResult(position, it) }
        }
    }

    fun fetchTopProducts() {
        viewModel.topProduct.value = null
        viewModel.getTopProduct(NativeUtils.getData(context, baseRequest().toString(), 1))
        val job = Ref.ObjectRef<Job>()
        job.element = lifecycleScope.launch {
            viewModel.topProduct.filterNotNull().collect { handleTopProductsResult(it, job) }
        }
    }

    fun applyTopProducts(data: TopProductModel) {
        binding.recentLayoutCart.visibility = View.VISIBLE
        binding.productRecentViewCart.layoutManager = LinearLayoutManager(context)
        binding.productRecentViewCart.adapter = ProductNotFoundItemMainAdapterNew(context, data, "cart")
    }

    /**
     * Every cart item's asin, in cart order; no cart gives an empty array.
     */
    private fun cartSkus(): JSONArray = JSONArray().apply {
        cartData?.data?.cartItems?.forEach { put(it.asin) }
    }

    private fun fetchPersonalizedProducts() {
        val request = baseRequest().put("skus", cartSkus()).put("limit", 6).put("device_type", "android")
        viewModel.personalizedProductsResult.value = null
        // Unlike the other requests, this body is sent as Base64 text without line breaks rather
        // than as NativeUtils output.
        viewModel.getPersonalizedProducts(Base64.encodeToString(request.toString().toByteArray(), Base64.NO_WRAP))
        val handler = PersonalizedProductsHandler(this)
        loadJob = lifecycleScope.launch { viewModel.personalizedProductsResult.filterNotNull().collect { handler.handle(it) } }
    }

    fun applyPersonalizedProducts(data: PersonalizedProductsData) {
        val products = data.data?.products ?: return
        binding.llSectionOne.visibility = if (products.isEmpty()) View.GONE else View.VISIBLE
        binding.productSectionOne.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.productSectionOne.adapter = GenericAdapter(products.toMutableList(), R.layout.top_rated_product, R.layout.footer_layout) { view, item, _ ->
            bindProduct(view, item.name, item.image, item.price?.toString())
        }
    }

    private fun fetchRelatedProducts() {
        // The first item's name is the search keyword; no items or no name means no request.
        val keywords = cartData?.data?.cartItems?.firstOrNull()?.name ?: return
        val request = baseRequest().put("search_type", "related").put("keywords", keywords)
            .put("skus", cartSkus()).put("page", 1).put("limit", 6).put("device_type", "android")
        viewModel.productListFlow.value = null
        viewModel.fetchProductList(NativeUtils.getData(context, request.toString(), 1))
        val job = lifecycleScope.launch { viewModel.productListResult().filterNotNull().collect { handleProductListResult(it) } }
        // The personalized-products job keeps the loadJob slot while it runs; the related job
        // takes the slot only if it is empty or finished.
        if (loadJob == null || loadJob!!.isCompleted) loadJob = job
    }

    fun applyProductList(data: ProductListData?) {
        // A missing product list leaves the section as it was.
        val products = data?.productData?.products ?: return
        binding.layRelatedProduct.visibility = View.VISIBLE
        binding.relatedProductRcv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.relatedProductRcv.adapter = GenericAdapter(products.toMutableList(), R.layout.top_rated_product, R.layout.footer_layout) { view, item, _ ->
            bindProduct(view, item.name, item.image, item.price)
        }
    }

    private fun bindProduct(view: View, name: String?, image: String?, price: String?) {
        view.findViewById<TextView>(R.id.productTitle)?.text = name ?: ""
        view.findViewById<TextView>(R.id.currentPrice)?.text = price ?: ""
        // Glide loads the image with the activity as context; a missing view is skipped.
        view.findViewById<ImageView>(R.id.productImage)?.let { Glide.with(context).load(image).into(it) }
    }

    private fun proceedToCheckout() {
        val data = cartData?.data ?: return
        // A cart that needs login, with no stored user id, stops here, before WEB_CHECKOUT is
        // written.
        if (data.loginRequired && PreferenceConnector.getUserId(context).isNullOrEmpty()) {
            Utils.showOkDialog(getString(R.string.login_require_checkout), context, {}, R.string.ok_caps)
            return
        }
        // As the mazade cart does: the cart's webcheckout "no" opens the in-app checkout, anything else the web one,
        // and is kept for the checkout screens (WEB_CHECKOUT).
        PreferenceConnector.setString(context, PreferenceConnector.WEB_CHECKOUT, data.webcheckout)
        // The comparison ignores case, so No and NO also choose the in-app checkout.
        val inApp = data.webcheckout.equals("no", ignoreCase = true)
        val intent = Intent(context, if (inApp) UbuyCheckOutActivity::class.java else WebDetailViewCheckOut::class.java)
        // EncrypDecrypt's query string is appended to the checkout URL; a null URL leaves only the
        // query string.
        intent.putExtra("web.url", (data.checkoutUrl ?: "") + EncrypDecrypt.buildQueryString(context))
        intent.putExtra("surveyID", data.surveyID)
        intent.putExtra("showSurvey", data.showSurvey)
        intent.putExtra("currency", data.currency)
        startActivity(intent)
    }

    /** The plan chosen on the warranty screen that a row's upgrade button opened (request 999) goes onto that row's item. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The row is the adapter's warrantyItemPosition, read for every result. Other request
        // codes, a cancel, missing data or a position past the list do nothing, and a null qty is
        // sent as 1.
        val item = cartData?.data?.cartItems?.getOrNull(listAdapter.warrantyItemPosition)
        if (requestCode == 999 && resultCode == RESULT_OK && data != null && item != null) updateCartItem(listAdapter.warrantyItemPosition, item.qty ?: 1, warranty = data)
    }

    override fun onCartAction(id: Int, pos: Int, v: View) {
        val item = cartData?.data?.cartItems?.getOrNull(pos)
        when (id) {
            R.id.remove -> removeCartItem(pos)
            // The minus button removes the whole item rather than lowering its quantity, and only
            // when the position still has an item.
            R.id.minuse -> if (item != null) removeCartItem(pos)
            R.id.ivAddWishList -> toggleWishlist(pos, v as ImageView)
            R.id.is_selected -> if (item != null) {
                // The checkbox writes YES or NO onto the item before the update is sent with the
                // item's current quantity.
                item.setActiveStatus(if ((v as CompoundButton).isChecked) "YES" else "NO")
                updateCartItem(pos, item.qty ?: 1)
            }
        }
    }

    /** The features area of a row opens that item's product screen. */
    override fun onWishlistAction(id: Int, pos: Int, v: View) {
        val item = cartData?.data?.cartItems?.getOrNull(pos) ?: return
        RedirectViewFromCartItem.openCartItem(this, item)
    }

    /** The sheet's proceed button hands the sheet over: it closes, and checkout starts. */
    override fun onSheetShown(sheetDialog: BottomSheetDialog) {
        sheetDialog.dismiss()
        proceedToCheckout()
    }

    /**
     * Gives code outside the class access to private fields and to the binding and progress
     * dialog.
     */
    companion object {
        fun getProgressDialog(activity: MyCartActivity): TransparentProgressDialog? = activity.progressDialog
        fun getBinding(activity: MyCartActivity): ActivityMyCart2Binding = activity.binding
        fun getLoadJob(activity: MyCartActivity): Job? = activity.loadJob
        fun getIsRefreshPending(activity: MyCartActivity): Boolean = activity.refreshPending
        fun getCouponIntentHandled(activity: MyCartActivity): Boolean = activity.couponIntentHandled
        /**
         * Null when the footer has no apply_code view.
         */
        fun getApplyCode(activity: MyCartActivity): View? = activity.footerView.findViewById(R.id.apply_code)

        fun setCartData(activity: MyCartActivity, data: CartData) {
            activity.cartData = data
        }

        fun setUpdating(activity: MyCartActivity, value: Boolean) {
            activity.updating = value
        }

        fun setCartLoading(activity: MyCartActivity, value: Boolean) {
            activity.cartLoading = value
        }

        fun showErrorState(activity: MyCartActivity) {
            // The error view is looked up in the root; if it is absent, only the list hides.
            activity.binding.root.findViewById<View>(R.id.error_view)?.visibility = View.VISIBLE
            activity.binding.cartList.visibility = View.GONE
        }

        /** Clears the screen's loading state after a cart answer that holds no usable cart. */
        fun resetState(activity: MyCartActivity) {
            activity.cartLoading = false
            activity.updating = false
        }

        /** Runs block now when the screen is resumed, else when it next resumes. */
        fun runWhenReady(activity: MyCartActivity, block: () -> Unit) {
            if (activity.ready) block() else activity.pendingActions.add(block)
        }

        fun runAfterLoad(activity: MyCartActivity, onComplete: () -> Unit) {
            // Same as runWhenReady: it waits only for the resume.
            runWhenReady(activity, onComplete)
        }

        /** With a connection the cart is fetched again; without one the network dialog offers a retry. */
        fun applyNetworkState(activity: MyCartActivity, reload: Boolean) {
            // With a connection and reload false, nothing happens; the retry fetches the cart with
            // the loader.
            if (Utils.isNetworkAvailable(activity.context)) {
                if (reload) activity.fetchCart(false)
            } else {
                activity.showNetworkErrorDialog(Dialog(activity.context), 0) { activity.fetchCart(true) }
            }
        }

        fun applyCouponTotal(activity: MyCartActivity, totals: UpdateCartTotal, code: String?) {
            activity.applyCouponTotal(totals, code)
        }

        fun applyPersonalizedProducts(activity: MyCartActivity, data: PersonalizedProductsData) {
            activity.applyPersonalizedProducts(data)
        }
    }
}

/**
 * The error is cast, unchecked, to ApiResult.Error<CartData> before fetchCartErrorHandler receives
 * it.
 */
internal suspend fun showCartError(activity: MyCartActivity, result: ApiResult.Error<*>) {
    @Suppress("UNCHECKED_CAST")
    activity.fetchCartErrorHandler(result as ApiResult.Error<CartData>)
}

internal suspend fun refreshCartSummary(activity: MyCartActivity) {
    activity.fetchCartDelayedReload()
}

internal suspend fun collectCartUpdates(activity: MyCartActivity) {
    activity.fetchCartReloadFirst()
}

/**
 * The adapter is rebound before the empty-state views are toggled.
 */
internal fun applyEmptyCartState(activity: MyCartActivity) {
    activity.cartData?.let { activity.listAdapter.setCartData(it) }
    activity.showEmptyCart()
}

/** Shows the membership savings once the badge animation has played, then hides the loader. */
internal fun refreshMembershipBenefits(
    activity: MyCartActivity,
    isExpanded: Boolean,
    loveYou: LinearLayout,
    cartDataSnapshot: CartData,
    imageView: ImageView,
    nodata: LinearLayout,
    progressBar: StripedProgressBar,
) {
    // Membership is a case-insensitive yes; a null flag counts as not a member.
    val isMember = cartDataSnapshot.data?.isActiveMember.equals("yes", true)
    // An expanded member sees loveYou, an expanded non-member sees nodata, and a collapsed view
    // shows neither.
    loveYou.visibility = if (isExpanded && isMember) View.VISIBLE else View.GONE
    nodata.visibility = if (isExpanded && !isMember) View.VISIBLE else View.GONE
    // The image and the progress bar hide in every case, and updateCartUi then rebinds the list
    // and totals.
    imageView.visibility = View.GONE
    progressBar.visibility = View.GONE
    activity.updateCartUi()
}
