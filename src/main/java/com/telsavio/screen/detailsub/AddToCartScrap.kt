/*
 * Turns taps on a product detail screen into add-to-cart and buy-now requests and reacts to the
 * server's replies. onClick sends add-to-cart through an optional customization bottom sheet built
 * in code, whose upload, dropdown and text fields are tracked in maps keyed by heading plus index.
 * It sends buy-now through login prompts and vehicle-fitment checks. Both paths can end in
 * sendCartRequest, which builds a JSON body, passes it through NativeUtils.getData to AppViewModel
 * and collects the reply on lifecycleScope. handleAddToCartResponse then stores the quote id,
 * refreshes the count, shipping bar and analytics, and opens checkout while buyNowPending is set.
 */
package com.telsavio.screen.detailsub

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.OpenableColumns
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.InputType
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.mazade.ubuy.UbuyCheckOutActivity
import com.app.mazade.ubuy.WebDetailViewCheckOut
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.delegates.StoresNameShow
import com.app.mazade.ubuy.events.FirebaseEvents
import com.app.mazade.ubuy.events.UbAnalyticsEvent
import com.app.mazade.ubuy.fragment.NavigationFragment
import com.app.mazade.ubuy.gcm.GCM
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.ExceptionUtils
import com.app.mazade.ubuy.utils.FacebookEvents
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.MyToast
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.StringUtils
import com.app.mazade.ubuy.utils.UtilAppsFlyer
import com.app.mazade.ubuy.utils.Utils
import com.app.mazade.ubuy.widget.AbextView
import com.app.mazade.ubuy.widget.TransparentProgressDialog
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.telsavio.R
import com.telsavio.api.model.cartcount.CartCountMain
import com.telsavio.api.model.cartdata.AddToCartData
import com.telsavio.api.model.generaldata.GeneralData
import com.telsavio.api.model.reviewdata.MediaType
import com.telsavio.api.model.reviewdata.ReviewMediaItem
import com.telsavio.api.model.scrapdetail.CustomizationData
import com.telsavio.api.model.scrapdetail.CustomizeOption
import com.telsavio.api.model.scrapdetail.Data
import com.telsavio.api.model.scrapdetail.DealPriceOptions
import com.telsavio.api.viewmodel.AppViewModel
import com.telsavio.callbacks.DetailRefreshListener
import com.telsavio.screen.login.NewLoginActivity
import com.telsavio.util.EncrypDecrypt
import com.telsavio.util.snackbar.SnackBar
import java.io.File
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds all state for one product's cart actions: the caller passes in the screen views, the
 * product Data, the quantity view, and the view model plus the lifecycle pieces used to collect
 * replies. It receives clicks from the add-to-cart and buy-now views once updateButtonVisibility
 * has wired them. It also acts as the Runnable that handleAddToCartResponse posts two seconds
 * after a reply.
 */
class AddToCartScrap(
    context: Context,
    addToCartView: View?,
    buyNowView: View?,
    item: Data,
    qty: AbextView,
    productAsin: String,
    rootView: View,
    customizationItems: List<CustomizationData>?,
    position: Int,
    subStore: String?,
    viewModel: AppViewModel,
    lifecycleScope: LifecycleCoroutineScope,
    lifecycle: Lifecycle,
    transparentProgressDialog: TransparentProgressDialog,
    pickMediaLauncher: ActivityResultLauncher<PickVisualMediaRequest>,
    onDetailRefresh: DetailRefreshListener
) : View.OnClickListener, SnackBar.OnMessageClickListener, Runnable {
    /**
     * The free-shipping row, its message and its progress bar are looked up under rootView in
     * init; updateShippingBar (from saved preferences) and handleAddToCartResponse (from a reply)
     * both write to them.
     */
    var shippingLayout: LinearLayout
    var shippingMsgView: AbextView
    var shippingProgressBar: ProgressBar
    /**
     * Supplied by the caller and read as text. sendCartRequest rewrites an empty value or "0" to
     * "1" in the view itself, and both it and handleAddToCartResponse parse the text with toInt,
     * so any other non-digit text throws.
     */
    var quantityField: AbextView
    var imagePickerLauncher: ActivityResultLauncher<PickVisualMediaRequest>
    val viewModel: AppViewModel
    private val lifecycleScope: LifecycleCoroutineScope
    val lifecycle: Lifecycle
    val progressDialog: TransparentProgressDialog
    private var pickMediaLauncher: ActivityResultLauncher<PickVisualMediaRequest>
    private val handler: Handler
    /**
     * Set by a buy-now tap. It is cleared when the cart reply has been handled, when a login
     * prompt is declined, or when a variation check fails. While it is true, the toast and count
     * refresh are skipped, checkout opens after the reply, and login prompts tag the action
     * "Buy_Now".
     */
    private var buyNowPending = false
    /**
     * Rebuilt by every sendCartRequest and read later by handleAddToCartResponse for the
     * add-to-cart value event, so each reply is logged with the details of the most recent
     * request.
     */
    private var eventBundle: Bundle
    /**
     * Whole-string match of ASCII letters, digits and spaces: "Ford F150" passes, while "F-150"
     * and accented letters fail. An empty string also fails because of the +, although callers
     * test for emptiness first so that they can show their own message.
     */
    private val alphanumericRegex = Regex("^[a-zA-Z0-9 ]+\$")
    /**
     * Both are copied from the last reply's shippingDiscount and sent back in the next cart
     * request as discount_appeared and first_subtotal. They stay empty until a reply carries a
     * shipping discount with a message.
     */
    private var discountAppeared: String? = ""
    private var firstSubtotal: String? = ""
    /**
     * In sendCartRequest, a non-empty list makes the product variation check run once per entry
     * before the product id check.
     */
    private var customizationItems: List<CustomizationData>? = null
    /**
     * Assigned only when add-to-cart opens the customization sheet; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var customizeDialog: BottomSheetDialog
    /**
     * The last cart reply, set at the start of handleAddToCartResponse. That method reads its
     * quote id, message and shipping discount with !!, so a reply without data throws there.
     */
    private var addToCartData: AddToCartData? = null
    /**
     * Set in sendCartRequest to the special final price when it is above zero, otherwise to the
     * regular final price. openCheckout adds it to the stored cart total, and it stays null until
     * a request has got past the price step.
     */
    private var selectedPrice: Double? = null
    /**
     * When it is empty, sendCartRequest takes sub_store from StoresNameShow.storeNames; when it is
     * set, the product's own subStore is preferred and this value is the fallback.
     */
    private var subStore: String? = ""

    // =========================
    // CUSTOM TABLE UI STATE
    // =========================
    private val uploadContainersByKey = LinkedHashMap<String, LinearLayout>()
    /**
     * Dropdown choices keyed by field key, which is heading + "_" + index; for example, the second
     * field titled Color has the key "Color_1", so two fields with the same heading stay apart.
     * LinkedHashMap keeps them in insertion order.
     */
    private val selectedOptions = LinkedHashMap<String, CustomizeOption>()
    private val pendingOptions = LinkedHashMap<String, CustomizeOption>()
    /**
     * editTextByKey and imageViewByKey hold the text input and the upload placeholder of each
     * field; buildCustomizeDialog fills them and clearCustomizationState empties them when the
     * sheet closes.
     */
    private val editTextByKey = LinkedHashMap<String, EditText>()
    private val imageViewByKey = LinkedHashMap<String, ImageView>()
    /**
     * Server-returned values for uploaded images, per field. buildCustomizeDialog seeds an empty
     * list, a successful uploadImage reply appends its text, addImage and the close icon empty it,
     * and submitCustomization sends only the first entry.
     */
    val uploadedImagesByKey = LinkedHashMap<String, MutableList<String>>()
    /**
     * The red message view under each field, hidden until showFieldError fills it in and shows it.
     */
    private val errorViewsByKey = LinkedHashMap<String, AbextView>()
    /**
     * The view whose background changes to show an error: the EditText itself, or the LinearLayout
     * tagged "spinner" or "upload". scrollToField also uses it as the scroll target, so a field
     * without an entry is neither highlighted nor scrolled to.
     */
    private val fieldViewsByKey = LinkedHashMap<String, View>()

    // Upload field waiting for a picked image
    private var pendingFieldKey: String? = null
    /**
     * Key of the field currently flagged by showFieldError. Before a new field is flagged, the old
     * one is hidden, so at most one field is flagged through this path at a time.
     */
    private var activeErrorKey: String? = null

    // IMAGE
    private var pendingImage: ReviewMediaItem? = null
    /**
     * Collector for the upload reply; each uploadImage cancels the previous collector before
     * starting a new one.
     */
    private var imageUploadJob: Job? = null

    /**
     * Cast to Activity for hiding the keyboard, startActivityForResult and the install-referrer
     * lookup, so those paths need an Activity context.
     */
    var context: Context
    var addToCartView: View?
    var buyNowView: View?
    var productId: String? = null
    var productAsin: String
    var product: Data
    var rootView: View
    var databaseHelper: DatabaseHelper
    /**
     * Resolved once in init from preferences and sent as amazon_store by sendCartRequest.
     */
    var storeName: String
    var position: Int
    /**
     * Cancelled and replaced by each sendGeneralDataRequest. The private setter keeps other
     * classes from swapping it.
     */
    var generalDataJob: Job? = null
        private set
    /**
     * Set only when a general-data reply carries data; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var userDataBaseData: GeneralData

    var fastShippingImage: ImageView

    private var detailRefreshListener: DetailRefreshListener

    /**
     * Entry point for a tap on a dropdown row: it clears that field's error, hides the keyboard
     * and then shows the list of options.
     */
    fun showOptionDialog(
        fieldKey: String,
        context: Context,
        options: List<CustomizeOption>?,
        isImageAvailable: Boolean,
        optionImageView: ImageView,
        optionTextView: AbextView,
        container: View,
    ) {
        hideFieldError(fieldKey)
        // Utils.hideKeyboard receives the context cast to Activity, so this throws
        // ClassCastException for any other Context.
        Utils.hideKeyboard((context as Activity))
        buildOptionDialog(
            context,
            options,
            fieldKey,
            isImageAvailable,
            optionImageView,
            optionTextView
        )
    }

    /**
     * Copies the constructor arguments into fields and looks up the shipping views, so rootView is
     * expected to contain shipping_msg, progressBar, lay_shipping and fast_shipping_img. Some
     * fields are assigned twice; the later assignment holds the same argument.
     */
    init {
        this.viewModel = viewModel
        this.lifecycleScope = lifecycleScope
        this.lifecycle = lifecycle
        this.progressDialog = transparentProgressDialog
        this.pickMediaLauncher = pickMediaLauncher
        this.detailRefreshListener = onDetailRefresh

        // The no-argument Handler binds to the looper of the thread running init, so the delayed
        // refresh broadcast and the posted Runnable run on that thread.
        this.handler = Handler()
        this.eventBundle = Bundle()
        this.customizationItems = ArrayList()
        this.subStore = ""
        this.context = context
        this.addToCartView = addToCartView
        this.buyNowView = buyNowView
        this.productAsin = productAsin
        this.product = item
        this.rootView = rootView
        this.databaseHelper = DatabaseHelper.getInstance(context)
        // When Constants.isAmazonStore is true, a name saved under amazonStoreNameKey wins and
        // getAmazonStore is the fallback; otherwise getAmazonStore is used directly.
        this.storeName = if (Constants.isAmazonStore)
            PreferenceConnector.getString2(
                context,
                Constants.amazonStoreNameKey,
                PreferenceConnector.getAmazonStore(context)
            ) else PreferenceConnector.getAmazonStore(context)
        this.customizationItems = customizationItems
        this.position = position
        this.subStore = subStore
        this.quantityField = qty

        shippingMsgView = rootView.findViewById(R.id.shipping_msg)
        shippingProgressBar = rootView.findViewById(R.id.progressBar)
        shippingLayout = rootView.findViewById(R.id.lay_shipping)
        fastShippingImage = rootView.findViewById(R.id.fast_shipping_img)

        this.imagePickerLauncher = pickMediaLauncher
        this.detailRefreshListener = onDetailRefresh
    }

    /**
     * Asks the content resolver for the OpenableColumns.DISPLAY_NAME of the Uri. A null cursor, an
     * empty cursor, a missing column or a null name all fall back to the Uri's last path segment,
     * which can itself be null.
     */
    private fun getDisplayName(uri: Uri): String? {
        val resolver = context.contentResolver

        val cursor = resolver?.query(uri, null, null, null, null)

        // use closes the cursor on every path, including when getString throws.
        return cursor?.use {
            if (it.moveToFirst()) {
                val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (nameIndex != -1) it.getString(nameIndex) else null
            } else {
                null
            }
        } ?: uri.lastPathSegment
    }

    /**
     * Opens checkout after a buy-now add. When checkoutTypeKey is set, the URL is the saved
     * checkout_url; otherwise it is secure_url plus a fixed app-checkout path. Either way the
     * query suffix from EncrypDecrypt.buildQueryString is appended. A value of "no" picks
     * UbuyCheckOutActivity, and anything else picks WebDetailViewCheckOut.
     */
    private fun openCheckout() {
        val encrypSufix: String = EncrypDecrypt.buildQueryString(context)
        val storeUrl: String =
            if (!PreferenceConnector.getString2(context, PreferenceConnector.checkoutTypeKey, "")
                    .equals("", ignoreCase = true)
            ) PreferenceConnector.getString2(
                context,
                "checkout_url",
                ""
            ) + encrypSufix
            else PreferenceConnector.getString2(
                context,
                "secure_url",
                ""
            ) + "removeheaderfooter/index/appcheckouts-v1" + encrypSufix
        // This block only logs the initiated-checkout value. A missing total, an unparsable number
        // or a null selectedPrice lands in the catch, and checkout still opens below.
        try {
            // Removes everything except digits and dots from the stored cart total, so "$1,234.50"
            // becomes "1234.50", or 1234.5. The price of the item just sent is then added to it.
            var price =
                PreferenceConnector.getString2(context, PreferenceConnector.cartTotalKey, "")!!.replace(
                    "[^\\d.]".toRegex(),
                    ""
                ).toFloat().toDouble()
            price += selectedPrice!!
            val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.ENGLISH))
            // Converts to USD by dividing by Utils.getCurrencyRate and keeping two decimals: a
            // total of 110 at rate 3.67 gives 29.9727, which is sent as 29.97.
            val usdPrice = df.format(price / Utils.getCurrencyRate(context).toDouble()).toDouble()
            val bundle = Bundle()
            bundle.putString("fb_currency", "USD")
            bundle.putString("coupon_code", "N/A")
            // The event's total_value is the currency code plus the unconverted total, for example
            // "USD 1234.5".
            val price1 = PreferenceConnector.getString2(
                context,
                "currency_code",
                "USD"
            ) + " " + price
            bundle.putString("total_value", price1)
            bundle.putString("screen_name", "ProductDetailScreen(OneSearch)")
            FacebookEvents.logValueEvent(
                context,
                "fb_mobile_initiated_checkout",
                usdPrice,
                bundle
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        // Only a stored checkoutTypeKey equal to "no" (ignoring case) picks the native checkout
        // screen; an empty or missing value picks the web one.
        val checkoutScreen: Intent =
            if (PreferenceConnector.getString2(
                    context,
                    PreferenceConnector.checkoutTypeKey,
                    ""
                ) != null && PreferenceConnector.getString2(
                    context,
                    PreferenceConnector.checkoutTypeKey,
                    ""
                ).equals("no", ignoreCase = true)
            ) {
                Intent(
                    context,
                    UbuyCheckOutActivity::class.java
                )
            } else {
                Intent(context, WebDetailViewCheckOut::class.java)
            }
        // The checkout screen receives the URL, plus the last added cart id from preferences,
        // which may be null.
        checkoutScreen.putExtra("web.url", storeUrl)
        checkoutScreen.putExtra("product.id", PreferenceConnector.getString2(context, "addedCartId", null))
        // Clearing utmSource means later cart requests send only the install referrer as
        // utm_source, until something sets utmSource again.
        PreferenceConnector.checkoutStatus = "after_checkout"
        PreferenceConnector.utmSource = ""
        context.startActivity(checkoutScreen)
    }

    /**
     * Posts a local "Refresh" broadcast after 4 seconds on handler. Calls made in quick succession
     * each post their own broadcast.
     */
    fun scheduleCartRefresh() {
        handler.postDelayed({ sendRefreshBroadcast() }, 4000)
    }

    /**
     * Does nothing for a key without a field view.
     */
    private fun scrollToField(scrollView: NestedScrollView, key: String) {
        val view = fieldViewsByKey[key] ?: return
        // post defers the scroll until the queued layout work has run, so the tops summed in
        // scrollToView reflect laid-out positions.
        scrollView.post {
            scrollToView(scrollView, view)
        }
    }

    /**
     * Sends the add-to-cart event to FirebaseEvents and UbAnalyticsEvent from the map that
     * handleAddToCartResponse builds; userType is set first from isAmazonStoreSet. Everything runs
     * inside one try, so a malformed entry such as a non-numeric "quantity" skips all sends after
     * it.
     */
    private fun trackAddToCart(params: HashMap<String, Any?>) {
        try {
            PreferenceConnector.userType =
                if (PreferenceConnector.isAmazonStoreSet(context)) "registered" else "guest"

            val originalPrice = (params["original_price"] as? Number)?.toDouble() ?: 0.0
            val discountedPrice = (params["discounted_price"] as? Number)?.toDouble() ?: 0.0

            val bundle = Bundle().apply {
                putString("item_id", params["af_content_id"].toString())
                putString("item_brand", "")

                if (params["item_brand"] != null) {
                    putString("item_brand", params["item_brand"].toString())
                }

                // Later puts under the same key replace earlier ones. The bundle therefore ends
                // with value = discountedPrice and discount = originalPrice − discountedPrice:
                // 20.0 and 15.0 give value 15.0 and discount 5.0.
                putDouble("value", originalPrice)
                putDouble("discount", 0.0)
                putDouble("value", discountedPrice)
                putDouble("discount", originalPrice - discountedPrice)

                putString("price", originalPrice.toString())
                putString("currency", "USD")
                // A missing entry turns into the text "null" and throws NumberFormatException,
                // which the catch below absorbs.
                putInt("quantity", params["quantity"].toString().toInt())
            }

            FirebaseEvents.sendFirebaseEvent(context, "add_to_cart", bundle)

            // params[key].toString() turns a missing key into the text "null" instead of leaving
            // the field out; only discounted_price and search_term are omitted when absent.
            val map = JSONObject().apply {
                put("sku_id", params["af_sku"].toString())
                put("redirection_type", PreferenceConnector.redirectionType)

                if (params["discounted_price"] != null) {
                    put("discounted_price", params["discounted_price"].toString())
                }

                put("original_price", params["original_price"].toString())
                put("delivery_date", params["delivery_date"].toString())
                put("user_type", PreferenceConnector.userType)
                put("screen_name", "ProductDetailScreen")
                put("product_adding_from", "${Constants.addingFromScreen}(${PreferenceConnector.redirectionType})")

                if (params["search_term"] != null) {
                    put("search_term", params["search_term"])
                }

                // The buy-now event is sent here with the JSONObject under construction as its
                // payload (this is the apply receiver), so it carries only the fields put before
                // this line, not search_type or product_quantity.
                if (params["isBuyNow"] != null && params["isBuyNow"] as Boolean) {
                    UbAnalyticsEvent.sendAnalyticsEvent(context, "analytics_click_action", "buy_now", this)
                }

                put("search_type", PreferenceConnector.searchType)
                put("product_quantity", params["af_quantity"].toString())
            }

            UbAnalyticsEvent.sendAnalyticsEvent(
                context,
                "analytics_click_action",
                "add_to_cart",
                map
            )

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Asks for fresh general user data after a cart change. The JSON body gets user_id only when
     * the stored value is non-empty, and its quote_id comes from getUserCountry. The body goes
     * through NativeUtils.getData and is then Base64-encoded as UTF-8 text, a step the cart and
     * count requests here do not take.
     */
    private fun sendGeneralDataRequest() {
        val generalDataRequest = JSONObject()

        if (PreferenceConnector.getAmazonStoreValue(context) != null && !PreferenceConnector.getAmazonStoreValue(
                context
            ).equals(
                "",
                ignoreCase = true
            )
        ) {
            generalDataRequest.put("user_id", PreferenceConnector.getAmazonStoreValue(context))
        }
        generalDataRequest.put(
            "amazon_store",
            PreferenceConnector.getAmazonStore(context)
        )
        generalDataRequest.put(
            "store_id",
            PreferenceConnector.getString2(context, "storeid", "1")
        )
        generalDataRequest.put(
            "website_id",
            PreferenceConnector.getString2(context, "website_id", "")
        )
        generalDataRequest.put(
            "quote_id",
            PreferenceConnector.getUserCountry(context)
        )

        val encryptedData = NativeUtils.getData(context, generalDataRequest.toString(), 1)

        // Base64.DEFAULT breaks the output into lines of 76 characters and adds a trailing
        // newline, which the receiving side must accept.
        val finalRequestData =
            Base64.encodeToString(encryptedData.toByteArray(charset("UTF-8")), Base64.DEFAULT)
        LOG.logMessage("generalDataRequest$generalDataRequest")

        viewModel.sendGeneralData(finalRequestData)

        // The earlier collector is cancelled first, so only one collector writes the general data
        // to preferences. repeatOnLifecycle stops collecting below STARTED and starts again when
        // the screen returns.
        generalDataJob?.cancel()
        generalDataJob = lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A null reply or a reply without data is skipped. A usable reply is stored in
                // preferences, NavigationFragment's cached copy is dropped, and the job then
                // cancels itself through generalDataJob.
                viewModel.generalInputData
                    .collectLatest { data ->
                        userDataBaseData = data?.data ?: return@collectLatest

                        Utils.storeGeneralDataToPreference(
                            userDataBaseData,
                            context
                        )
                        // The drawer's cached answer is older than this one: it asks anew when its screen comes back.
                        NavigationFragment.baseUserData = null
                        generalDataJob?.cancel()
                    }
            }
        }
    }

    fun updateCartCount(response: CartCountMain) {
        // The response must contain data and cartItemCount, or this throws. The count is stored
        // where the other bars read it (requestCount) before the badge is updated.
        PreferenceConnector.requestCount = response.data!!.cart_item_count!!.toInt()
        // The badge is looked up on every call, so rootView must contain R.id.count. A null count
        // has already thrown on the line above, so the text shown is the same count that was
        // stored.
        val countTextView = rootView.findViewById<AppCompatTextView>(R.id.count)
        countTextView.setText("" + response.data?.cart_item_count)
        countTextView.bringToFront()
    }

    /**
     * Shows add-to-cart only when the product has a productId, matching sendCartRequest, which
     * returns early without one. It then wires both buttons to onClick; both views must be
     * non-null here or !! throws.
     */
    fun updateButtonVisibility() {
        val data: Data = product
        val view: View = addToCartView!!
        if (data.productId != null) {
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
        view.setOnClickListener(this)
        buyNowView!!.setOnClickListener(this)
    }

    /**
     * Forgets every per-field view and answer of the customization sheet. The sheet's dismiss
     * listener and its close icon both call it, so reopening the sheet starts from empty maps and
     * no pending picker field or image.
     */
    fun clearCustomizationState() {
        uploadedImagesByKey.clear()
        uploadContainersByKey.clear()
        imageViewByKey.clear()
        editTextByKey.clear()
        selectedOptions.clear()
        errorViewsByKey.clear()
        fieldViewsByKey.clear()
        pendingFieldKey = null
        pendingImage = null
        activeErrorKey = null
    }

    // =========================
    // ERROR RESET
    // =========================
    private fun resetFieldStyles() {
        // Clears all errors at once before a submit: it hides every error text and restores each
        // field's normal background by view type and tag. These are the same choices
        // hideFieldError makes for a single key.
        activeErrorKey = null
        errorViewsByKey.forEach { it.value.visibility = View.GONE }

        fieldViewsByKey.forEach { (_, view) ->
            when (view) {
                is AppCompatEditText -> {
                    view.background = ContextCompat.getDrawable(
                        view.context,
                        R.drawable.quantity_bg
                    )
                }

                is LinearLayout -> {
                    when (view.tag?.toString()) {
                        "spinner" -> {
                            view.background = ContextCompat.getDrawable(
                                view.context,
                                R.drawable.spinner_background
                            )
                        }
                        "upload" -> {
                            view.background = ContextCompat.getDrawable(
                                view.context,
                                R.drawable.app_color_dot_border_shipping
                            )
                        }
                        else -> {
                            view.background = ContextCompat.getDrawable(
                                view.context,
                                R.drawable.app_color_dot_border_shipping
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Undoes showFieldError for one key. An EditText gets quantity_bg again, and a LinearLayout
     * gets spinner_background when tagged "spinner" or the dotted border otherwise. A key with no
     * views does nothing, and activeErrorKey is left unchanged.
     */
    private fun hideFieldError(key: String) {
        errorViewsByKey[key]?.visibility = View.GONE

        // Reset background to normal
        val fieldView = fieldViewsByKey[key]
        // AppCompatEditText is tested before LinearLayout; the two types do not overlap, so each
        // field view matches at most one branch.
        when (fieldView) {
            is AppCompatEditText -> {
                fieldView.background = ContextCompat.getDrawable(
                    fieldView.context,
                    R.drawable.quantity_bg
                )
            }

            is LinearLayout -> {
                when (fieldView.getTag()?.toString()) {
                    "spinner" -> fieldView.setBackground(
                        ContextCompat.getDrawable(
                            fieldView.getContext(),
                            R.drawable.spinner_background
                        )
                    )

                    "upload" -> fieldView.setBackground(
                        ContextCompat.getDrawable(
                            fieldView.getContext(),
                            R.drawable.app_color_dot_border_shipping
                        )
                    )

                    else -> fieldView.setBackground(
                        ContextCompat.getDrawable(
                            fieldView.getContext(),
                            R.drawable.app_color_dot_border_shipping
                        )
                    )
                }
            }
        }
    }

    /**
     * Flags one field. It hides the error of a different field still marked active, fills in and
     * shows this field's message, and swaps in the error background: spinner_error_bg for
     * dropdowns and bg_otp_box_error for text and upload fields.
     */
    private fun showFieldError(key: String, message: String) {
        // The same key does not hide itself, so a repeated error on one field only updates its
        // message.
        if (activeErrorKey != null && activeErrorKey != key) {
            hideFieldError(activeErrorKey!!)
        }

        activeErrorKey = key
        errorViewsByKey[key]?.apply {
            text = message
            visibility = View.VISIBLE
        }

        // Highlight input field in red
        val fieldView = fieldViewsByKey[key]
        // A key without a field view, such as a dropdown that had no options, still shows its
        // error text but gets no highlighted background.
        when (fieldView) {
            is AppCompatEditText -> {
                fieldView.background = ContextCompat.getDrawable(
                    fieldView.context,
                    R.drawable.bg_otp_box_error
                )
            }

            is LinearLayout -> {
                when (fieldView.getTag()?.toString()) {
                    "spinner" -> fieldView.setBackground(
                        ContextCompat.getDrawable(
                            fieldView.getContext(),
                            R.drawable.spinner_error_bg
                        )
                    )

                    "upload" -> fieldView.setBackground(
                        ContextCompat.getDrawable(
                            fieldView.getContext(),
                            R.drawable.bg_otp_box_error
                        )
                    )

                    else -> fieldView.setBackground(
                        ContextCompat.getDrawable(
                            fieldView.getContext(),
                            R.drawable.bg_otp_box_error
                        )
                    )
                }
            }
        }
    }

    // =========================
    // DROPDOWN DIALOG
    // =========================
    private fun buildOptionDialog(
        context: Context,
        options: List<CustomizeOption>?,
        fieldKey: String,
        isImageAvailable: Boolean,
        optionImageView: ImageView,
        optionTextView: AbextView
    ) {
        // Builds the option list dialog in code: a title row holding only a close icon, then a
        // scrolling column with one row per option from createOptionView. The dialog is created
        // before the rows so that each row can dismiss it on selection. A null options list shows
        // an empty dialog.
        val builder = AlertDialog.Builder(context)
        val dialog = builder.create()

        val customTitle = RelativeLayout(context)
        customTitle.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )

        // Set padding
        val padding = context.resources.getDimension(R.dimen._8sdp).toInt()
        customTitle.setPadding(padding, padding, padding, context.resources.getDimension(R.dimen._5sdp).toInt())
        customTitle.layoutDirection = View.LAYOUT_DIRECTION_LOCALE

        val closeButton = ImageView(context)
        closeButton.setImageDrawable(
            ContextCompat.getDrawable(context, R.drawable.ic_close)
        )

        val closeParams = RelativeLayout.LayoutParams(
            context.resources.getDimension(R.dimen._20sdp).toInt(), (context.resources.getDimension(R.dimen._20sdp).toInt())
        )
        // With the LOCALE layout direction, ALIGN_PARENT_END puts the close icon on the left in
        // right-to-left locales.
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_END)
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL)
        closeButton.layoutParams = closeParams

        // Closing here records no choice, so the field keeps its earlier selection or its "please
        // select" text.
        closeButton.setOnClickListener { dismissDialog(dialog, it) }

        customTitle.addView(closeButton)

        // Set custom title
        dialog.setCustomTitle(customTitle)

        val title = NestedScrollView(context)
        title.setBackgroundColor(ContextCompat.getColor(context, R.color.color_dialog_bg))
        title.layoutDirection = View.LAYOUT_DIRECTION_LOCALE

        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        val p = context.resources.getDimension(R.dimen._16sdp).toInt()
        content.setPadding(p, (context.resources.getDimension(R.dimen._8sdp).toInt()), p, p)
        content.layoutDirection = View.LAYOUT_DIRECTION_LOCALE

        // Rows are added in list order, and the index passed along gives every row after the first
        // a top margin.
        if (options != null) {
            for ((index, option) in options.withIndex()) {
                val item = createOptionView(context, option, index, isImageAvailable, fieldKey, optionImageView, optionTextView, dialog)
                content.addView(item)
            }
        }

        title.addView(content)
        dialog.setView(title)
        dialog.show()
    }

    /**
     * Builds one tappable option row. It shows an option image when the field has images and this
     * option has a URL; otherwise it shows a colour swatch when style starts with
     * "background-color:". The HTML-decoded label follows. The currently chosen option gets the
     * dotted border instead of quantity_bg, and a tap goes to selectCustomizeOption.
     */
    fun createOptionView(context: Context, option: CustomizeOption, index: Int, isImageAvailable: Boolean, fieldKey: String, optionImageView: ImageView, optionTextView: AbextView, dialog: AlertDialog): LinearLayout {

        val itemLayout = LinearLayout(context)
        itemLayout.orientation = LinearLayout.HORIZONTAL

        // Every row is a fixed _60sdp tall when any option of the field has an image, so rows
        // without a picture line up with those that have one.
        val itemParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            if (isImageAvailable) context.resources.getDimension(R.dimen._60sdp).toInt() else ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // The first row gets no top margin, so the gap is only between rows.
        if (index > 0) {
            itemParams.topMargin = context.resources.getDimension(R.dimen._8sdp).toInt()
        }

        itemLayout.layoutParams = itemParams

        val pad = context.resources.getDimension(R.dimen._12sdp).toInt()
        itemLayout.setPadding(pad, pad, pad, pad)
        itemLayout.gravity = Gravity.CENTER_VERTICAL
        itemLayout.background = ContextCompat.getDrawable(context, R.drawable.quantity_bg)
        itemLayout.isClickable = true
        itemLayout.layoutDirection = View.LAYOUT_DIRECTION_LOCALE

        // The selection is matched by value text, so two options with the same value both show as
        // selected.
        val selected = selectedOptions.get(fieldKey)
        if (selected?.value == option.value) {
            itemLayout.background = ContextCompat.getDrawable(
                context,
                R.drawable.app_color_dot_border_shipping
            )
        }

        // Image
        val enableImage = isImageAvailable

        val imageUrl = option.image

        // The image URL is checked here, but Glide loads option.image again below; both read the
        // same property.
        if (enableImage && !imageUrl.isNullOrBlank()) {
            val imageView = ImageView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    context.resources.getDimension(R.dimen._44sdp).toInt(),
                    context.resources.getDimension(R.dimen._44sdp).toInt()
                )
                scaleType = ImageView.ScaleType.CENTER_CROP
            }

            Glide.with(context)
                .load(option.image)
                .into(imageView)
            itemLayout.addView(imageView)
        } else {
            val style = option.style

            if (!style.isNullOrEmpty()) {
                // Only styles that begin exactly with "background-color:" get a swatch.
                // parseOptionColor returns 0 on failure and 0 skips the swatch, so a colour that
                // parses to 0 also shows none.
                if (style.startsWith("background-color:")) {
                    val color = parseOptionColor(option)

                    if (color != 0) {
                        val preview = ImageView(context)
                        val params = LinearLayout.LayoutParams(context.resources.getDimension(R.dimen._36sdp).toInt(), context.resources.getDimension(R.dimen._36sdp).toInt())
                        val margin = context.resources.getDimension(R.dimen._6sdp).toInt()
                        params.setMargins(margin, 0, margin, 0)
                        preview.layoutParams = params
                        preview.background = createRoundedBackground(color, true)
                        itemLayout.addView(preview)
                    }
                }
            }
        }

        val textView = AbextView(context).apply {
            // The value is read as HTML, so an entity such as &amp; shows as "&" and tags are
            // applied as styling.
            text = Html.fromHtml(option.value) ?: ""
            textSize = context.resources.getDimension(R.dimen._4ssp)
            setTextColor(ContextCompat.getColor(context, R.color.ubuy_black))
            setTextAppearance(R.style.tv_small_rotation)
            maxLines = 2
        }

        val textParams = LinearLayout.LayoutParams(
            0,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            1f
        )
        // The start margin is added only in image mode; swatch rows get their spacing from the
        // swatch's own margins.
        if (isImageAvailable) {
            textParams.marginStart = context.resources.getDimension(R.dimen._10sdp).toInt()
        }
        textView.layoutParams = textParams

        // Text follows the locale direction, aligned to the logical start
        textView.textDirection = View.TEXT_DIRECTION_LOCALE
        textView.gravity = Gravity.START or Gravity.CENTER_VERTICAL

        itemLayout.addView(textView)

        // Click listener
        itemLayout.setOnClickListener {
            selectCustomizeOption(
                context,
                option,
                fieldKey,
                isImageAvailable,
                optionImageView,
                optionTextView,
                dialog,
            )
        }

        return itemLayout
    }

    /**
     * Reads the text between the first "#" and the next ";" in style, so
     * "background-color:#1a2b3c;" gives "#1a2b3c". Without a style, or with nothing after the "#",
     * a few value names map to fixed colours, and any other value gives 0.
     */
    fun parseOptionColor(item: CustomizeOption): Int {
        try {
            if (!item.style.isNullOrEmpty()) {
                // A style without "#" keeps the whole string, which Color.parseColor rejects; the
                // catch turns that into 0 rather than trying the value names.
                val hex = item.style?.substringAfter("#")?.substringBefore(";")
                if (!hex.isNullOrEmpty()) {
                    return Color.parseColor("#$hex")
                }
            }

            // fallback: parse from value text
            return when (item.value?.lowercase(Locale.ROOT)) {
                "dark gray" -> Color.parseColor("#545454")
                "red" -> Color.RED
                "blue" -> Color.BLUE
                "green" -> Color.GREEN
                else -> 0
            }
        } catch (e: Exception) {
            return 0
        }
    }

    private fun dismissDialog(dialog: AlertDialog, view: View) {
        dialog.dismiss()
    }

    private fun scrollToView(scrollView: NestedScrollView, view: View) {
        // Scroll to the view's top within the scroll content, with a small offset
        var top = view.top
        var parent = view.parent
        // view.top is relative to the direct parent, so the tops of all ancestors up to the scroll
        // view are added. An EditText at 40 inside an item at 300 inside root at 0 gives 340. If
        // the scroll view is not an ancestor, the sum runs up to the window root.
        while (parent is View && parent !== scrollView) {
            top += parent.top
            parent = parent.parent
        }
        // The 20 is in raw pixels, not dp, so the gap above the field differs between screen
        // densities.
        val y = top - 20
        scrollView.smoothScrollTo(0, y)
    }

    /**
     * Stores the choice under the field key, where submitCustomization reads it later, copies it
     * into the field's image and text views, and closes the list.
     */
    fun selectCustomizeOption(context: Context, option: CustomizeOption, fieldKey: String, isImageAvailable: Boolean, optionImageView: ImageView, optionTextView: AbextView, dialog: AlertDialog) {
        selectedOptions.put(fieldKey, option)

        // The image shows only when the field has images and this option has a URL. Otherwise the
        // view is hidden, so the picture of an earlier choice does not stay on screen.
        if (isImageAvailable && !option.image.isNullOrBlank()) {
            Glide.with(context).load(option.image).into(optionImageView)
            optionImageView.visibility = View.VISIBLE
        } else {
            optionImageView.visibility = View.GONE
        }
        optionTextView.text = Html.fromHtml(option.value) ?: ""
        optionTextView.textDirection = View.TEXT_DIRECTION_LOCALE
        optionTextView.gravity = Gravity.START or Gravity.CENTER_VERTICAL

        dialog.dismiss()
    }

    // =========================
    // IMAGE
    // =========================
    fun launchImagePicker(fieldKey: String, view: View) {
        // Remembers which upload field asked, because the picker result arrives later through
        // addImage with only a Uri. A second tap before a result replaces the key, so the image
        // goes to the field tapped last.
        hideFieldError(fieldKey)
        pendingFieldKey = fieldKey
        // ImageOnly restricts the photo picker to images; the launcher passed in must deliver its
        // result to addImage for the flow to continue.
        pickMediaLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }

    /**
     * Close-icon handler. It removes the preview, empties the field's stored upload values so that
     * a required field fails validation again, and brings back the placeholder.
     */
    private fun clearUploadedImages(container: LinearLayout, fieldKey: String, imageView: ImageView?, view: View) {
        container.removeAllViews()
        uploadedImagesByKey[fieldKey]?.clear()
        container.visibility = View.GONE
        imageView?.visibility = View.VISIBLE
    }

    /**
     * Handles an image picked for the field recorded by launchImagePicker. It replaces any earlier
     * preview, one image per field, with a 50sdp thumbnail and a red close icon. It then copies
     * the picked content into the cache dir under its display name and starts uploadImage. Any
     * exception shows a toast.
     */
    fun addImage(uri: Uri) {
        try {
            // Without a pending field key or a registered preview row, the pick is dropped
            // silently.
            val fieldKey = pendingFieldKey ?: return
            val container = uploadContainersByKey[fieldKey] ?: return
            val imageView = imageViewByKey[fieldKey]

            val path = uri.toString()
            // Remove old image (only one allowed)
            container.removeAllViews()
            uploadedImagesByKey[fieldKey]?.clear()

            // Hide placeholder
            imageView?.visibility = View.GONE

            // Show container
            container.visibility = View.VISIBLE

            // =========================
            // CREATE IMAGE VIEW
            // =========================
            val frame = FrameLayout(container.context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    resources.getDimension(R.dimen._50sdp).toInt(),
                    resources.getDimension(R.dimen._50sdp).toInt()
                ).apply {
                    rightMargin = resources.getDimension(R.dimen._5sdp).toInt()
                }
                // The frame carries the Uri text as its tag.
                tag = path
            }

            val img = ImageView(container.context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                val padding =
                    resources.getDimension(R.dimen._5sdp).toInt()
                setPadding(padding, padding, padding, padding)
                scaleType = ImageView.ScaleType.CENTER_CROP
                Glide.with(container.context)
                    .load(uri)
                    .into(this)
            }

            val close = ImageView(container.context).apply {
                setImageDrawable(
                    ContextCompat.getDrawable(
                        container.context,
                        R.drawable.ic_close
                    )
                )
                layoutParams = FrameLayout.LayoutParams(
                    resources.getDimension(R.dimen._15sdp)
                        .toInt(), (resources.getDimension(R.dimen._15sdp)).toInt(), Gravity.TOP or Gravity.END
                )

                // The tint uses the class's context, while the other views here use
                // container.context; both resolve the same colour resource.
                imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        context,
                        R.color.red
                    )
                )

                // The close icon captures this field's key, container and placeholder, so it
                // clears only its own field.
                setOnClickListener {
                    clearUploadedImages(container, fieldKey, imageView, it)
                }
            }

            frame.addView(img)
            frame.addView(close)
            container.addView(frame)

            // File(it).name keeps only the last path part of the display name. A blank name, "."
            // or ".." falls back to upload_<millis>.jpg, so the copy always lands directly in
            // cacheDir. Two picks with the same display name overwrite the same cache file.
            val fileName = getDisplayName(uri)
                ?.let { File(it).name }
                ?.takeIf { it.isNotBlank() && it != "." && it != ".." }
                ?: "upload_${System.currentTimeMillis()}.jpg"
            val file = File(container.context.cacheDir, fileName)

            // Copy the picked image into the cache file
            container.context.contentResolver.openInputStream(uri)?.use { input ->
                file.outputStream().use { output ->
                    input.copyTo(output)
                }
            }
            // Holds the Uri and the cache copy; uploadImage reads the bytes through the Uri, not
            // from the file.
            pendingImage = ReviewMediaItem(
                uri,
                file,
                MediaType.IMAGE
            )

            uploadImage()

        } catch (e: Exception) {
            Toast.makeText(context, "Error adding image", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Sends the pending image's bytes as single-line Base64 (NO_WRAP) inside
     * {"img_video_data":{"type":"IMAGE","data":...}}, through NativeUtils.getData, to the view
     * model, then collects reviewListFlow. A reply with data.error == false appends its data text
     * to the field's list. Without a pending image, a field key or a readable stream it returns
     * silently; other failures show a toast.
     */
    private fun uploadImage() {

        val item = pendingImage ?: return
        val fieldKey = pendingFieldKey ?: return
        try {

            val jsonArray = JSONObject()

            // openInputStream returning null ends the upload silently; the stream is closed by use
            // once the request is sent.
            val inputStream = context.contentResolver.openInputStream(item.mediaUri) ?: return
            inputStream.use { stream ->
                val imageBase64 = Base64.encodeToString(stream.readBytes(), Base64.NO_WRAP)
                val imgVideoData = JSONObject()
                imgVideoData.put("type", "IMAGE")
                imgVideoData.put("data", imageBase64)
                jsonArray.put("img_video_data", imgVideoData)

                val finalData = NativeUtils.getData(context, jsonArray.toString(), 1)

                viewModel.uploadImageData(finalData)

                // Cancelling the old collector keeps replies to an earlier upload from being filed
                // twice.
                imageUploadJob?.cancel()
                imageUploadJob = lifecycleScope.launch {
                    // fieldKey was captured when the upload started, so the reply is filed under
                    // that field even if the user has since tapped another upload box.
                    viewModel.reviewListFlow.collect { res ->

                        res?.let {

                            // Every non-null reply dismisses the progress dialog, whether or not
                            // the upload succeeded.
                            progressDialog.dismiss()
                            // A null error flag counts as failure, just like true; only an
                            // explicit false is accepted.
                            val isSuccess = it.data?.error == false

                            if (isSuccess == true) {
                                val msg = it.data!!.data ?: ""
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                                // getOrPut recreates the list if the sheet's state was cleared in
                                // the meantime, so the value is kept either way.
                                uploadedImagesByKey.getOrPut(fieldKey) { mutableListOf() }.add(msg)
                            }

                        }
                    }
                }
            }

        } catch (e: Exception) {
            Toast.makeText(context, "Error uploading image", Toast.LENGTH_SHORT).show()
        }
    }

    // =========================
    // INPUT FILTER
    // =========================
    private fun filterSpecialCharacters(
        source: CharSequence, start: Int, end: Int,
        dest: Spanned?, dstart: Int, dend: Int
    ): CharSequence? {
        // Follows the InputFilter contract: null keeps the typed text, while "" drops the whole
        // insertion.
        for (i in start until end) {
            // Any surrogate half, as in emoji outside the basic plane, or any OTHER_SYMBOL
            // character, such as © or ✓, rejects the entire chunk, so pasting "Hi 😀" inserts
            // nothing.
            val type = Character.getType(source[i])
            if (type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt()) {
                return ""
            }
        }
        return null
    }

    // =========================
    // SUBMIT
    // =========================
    private fun submitCustomization(data: List<CustomizationData>, dialog: BottomSheetDialog, context: Context, scrollView: NestedScrollView, view: View) {
        // Walks the fields in order after clearing old errors and collects filled answers into a
        // JSON array of {heading, value | image | uploded_image}. The first required field left
        // empty shows its error and stops the walk, so nothing is sent and the sheet stays open.
        // On success the array goes to submitCartRequest and the sheet is dismissed, which also
        // clears the field state.
        resetFieldStyles()
        val customizationArray = JSONArray()

        for ((index, item) in data.withIndex()) {
            // Must be built exactly as in buildCustomizeDialog, from the heading or "item", then
            // "_" and the index, or every map lookup misses and every field reads as empty. A null
            // heading at index 2 gives "item_2".
            val fieldKey = (item.heading ?: "item") + "_" + index

            when (item.type) {
                "upload" -> {
                    val images = uploadedImagesByKey[fieldKey]

                    if (!images.isNullOrEmpty()) {
                        // This is the text returned by the upload reply. Text starting with "http"
                        // (in any case) is sent as image, and anything else is sent as
                        // uploded_image.
                        val value = images.first() // only 1 image

                        val customizationItem = JSONObject()
                        customizationItem.put("heading", item.heading ?: "")

                        if (value.startsWith("http", ignoreCase = true)) {
                            customizationItem.put("image", value)
                        } else {
                            customizationItem.put("uploded_image", value)
                        }

                        customizationArray.put(customizationItem)
                    }

                    // The required check comes after the optional put, so an optional empty upload
                    // is simply left out of the array.
                    if (item.requried == true && (images.isNullOrEmpty())) {
                        showFieldError(fieldKey, context.getString(R.string.please_select_option))
                        return
                    }
                }

                "dropdown" -> {
                    val customizationItem = JSONObject()
                    customizationItem.put("heading", item.heading ?: "")

                    // Only an option picked through selectCustomizeOption counts; the "please
                    // select" text shown by default is not an answer.
                    val selected = selectedOptions[fieldKey]
                    val value = selected?.value ?: ""

                    // The option image is sent alongside its value only when the option has one.
                    if (selected != null && value.isNotEmpty()) {
                        customizationItem.put("value", value)

                        if (!selected.image.isNullOrBlank()) {
                            customizationItem.put("image", selected.image)
                        }

                        customizationArray.put(customizationItem)
                    }

                    // A required dropdown without a choice is flagged but not scrolled to; only
                    // text fields scroll.
                    if (item.requried == true && value.isEmpty()) {
                        showFieldError(fieldKey, context.getString(R.string.please_select_option))
                        return
                    }
                }

                "text", "inputsection" -> {
                    // Text is trimmed, so a field holding only spaces counts as empty and a
                    // required one is rejected.
                    val edit = editTextByKey[fieldKey]
                    val input = edit?.text?.toString()?.trim() ?: ""

                    if (edit != null && input.isNotEmpty()) {
                        val customizationItem = JSONObject()
                        customizationItem.put("heading", item.heading ?: "")
                        customizationItem.put("value", input)
                        customizationArray.put(customizationItem)
                    }

                    if (item.requried == true && input.isEmpty()) {
                        showFieldError(fieldKey, context.getString(R.string.this_field_is_required))
                        // scrollToField posts the scroll, so it runs after the error styling has
                        // been applied.
                        scrollToField(scrollView, fieldKey)
                        return
                    }
                }
            }
        }

        Log.d("AddToCart", "Final customization data: $customizationArray")
        // The request is started before the sheet is dismissed, because the dismiss listener
        // clears the maps that fed this array.
        submitCartRequest(customizationArray)
        dialog.dismiss()
    }

    /**
     * Runs for each cart reply that sendCartRequest's collector passes on. It logs the add-to-cart
     * value, stores the new quote id in preferences and the database, asks for fresh general data,
     * records personalisation and the last category, and updates the shipping bar from the reply.
     * It also sends analytics. A buy-now opens checkout, and buyNowPending is cleared at the end.
     */
    fun handleAddToCartResponse(response: AddToCartData) {
        val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.ENGLISH))
        var price: Double
        // Uses the regular USD price when the special USD price is the text "0", and the special
        // one otherwise. A null on the chosen path throws here, and nothing below runs.
        if (product.price?.specialPrice?.finalPriceUsd.equals("0")) price =
            product.price?.price?.finalPriceUsd!!.toDouble()
        else price = product.price?.specialPrice?.finalPriceUsd!!.toDouble()
        // Rounds to two decimals through text: 19.999 becomes "20", which parses as 20.0.
        price = df.format(price).toDouble()
        FacebookEvents.logValueEvent(
            context,
            "fb_mobile_add_to_cart",
            price,
            eventBundle
        )
        addToCartData = response
        // The general-data request is built and sent before the new quote id is saved two lines
        // below.
        sendGeneralDataRequest()
        // The reply's quoteId is saved both in preferences and in the database row for the current
        // website_id, which defaults to "1"; a reply without data throws at the !!.
        PreferenceConnector.setQuoteId(
            context,
            addToCartData!!.data!!.quoteId
        )
        databaseHelper.updateQuoteId(
            PreferenceConnector.getString2(context, "website_id", "1"),
            addToCartData!!.data!!.quoteId,
            0
        )
        handler.postDelayed(this, 2000)
        val regionList = java.util.ArrayList<String>()
        val keyword = java.util.ArrayList<String>()
        // product.sku!! throws for a product without a SKU, before any personalisation or
        // analytics run.
        keyword.add(product.sku!!)
        // Personalisation data is saved only when the onesearch_on preference is "yes" (ignoring
        // case); regionList stays empty.
        if (PreferenceConnector.getString2(
                context,
                "onesearch_on",
                "no"
            ).equals("yes", ignoreCase = true)
        ) {
            databaseHelper.savePersonalizeData(
                PreferenceConnector.getString2(context, "website_id", "1"),
                PreferenceConnector.getAmazonStore(context),
                "cartItem",
                product.title!!.trim(),
                regionList,
                "",
                keyword
            )
        }

        // Both last-category keys are cleared first and then set only from non-empty product
        // values, so a product without a category leaves them empty instead of keeping the
        // previous product's.
        PreferenceConnector.putString(context, PreferenceConnector.lastCategoryNameKey, "")
        PreferenceConnector.putString(context, PreferenceConnector.lastCategoryIdKey, "")

        if (product.categoryName != null && !product.categoryName.equals(
                "",
                ignoreCase = true
            )
        ) {
            PreferenceConnector.putString(context, PreferenceConnector.lastCategoryNameKey, product.categoryName)
        }
        if (product.categoryId != null && !product.categoryId.equals(
                "",
                ignoreCase = true
            )
        ) {
            PreferenceConnector.putString(context, PreferenceConnector.lastCategoryIdKey, product.categoryId)
        }
        // A buy-now add skips the toast and the count request because checkout opens at the end of
        // this method.
        if (!buyNowPending) {
            requestCartCount()
            Toast.makeText(context, addToCartData!!.msg, Toast.LENGTH_SHORT)
                .show()
        }
        // The bar shows only when the reply has a shippingDiscount with a non-null message;
        // otherwise the whole shipping row is hidden.
        if (!(addToCartData!!.data!!.shippingDiscount == null || addToCartData!!.data!!.shippingDiscount!!.message == null)) {
            shippingLayout.visibility = View.VISIBLE
            // toString turns a null field into the text "null", which the next cart request then
            // sends back.
            discountAppeared =
                addToCartData!!.data!!.shippingDiscount!!.discount_appeared.toString()
            firstSubtotal = addToCartData!!.data!!.shippingDiscount!!.first_subtotal.toString()
            if (response.data?.shippingDiscount?.message != null) {
                // An empty message keeps whatever text the view already shows.
                if (!response.data?.shippingDiscount?.message.equals("", ignoreCase = true))
                    shippingMsgView.text =
                        Html.fromHtml(response.data!!.shippingDiscount!!.message)
            }
            // percent is truncated for the bar, so 72.6 shows as 72; a null percent throws.
            shippingProgressBar.progress = response.data?.shippingDiscount!!.percent!!.toInt()
            // Only exactly 100 switches to the fast-shipping tint and truck; 99.9 keeps the normal
            // app colour.
            if (response.data?.shippingDiscount!!.percent == 100f) {
                val color: Int =
                    ContextCompat.getColor(context, R.color.fast_shipping_bar)
                shippingProgressBar.progressTintList =
                    ColorStateList.valueOf(color)
                fastShippingImage.setImageResource(R.drawable.shipping_truck)
            } else {
                shippingProgressBar.progressTintList =
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            context,
                            R.color.app_color
                        )
                    )
                fastShippingImage.setImageResource(R.drawable.truck)
            }
        } else shippingLayout.visibility = View.GONE
        // An empty quantity counts as 1 for analytics; sendCartRequest has already turned empty
        // text into "1" in the view.
        var qty = quantityField.text.toString()

        if (qty.length == 0) qty = "1"
        val eventData = HashMap<String, Any?>()
        // productId is this class's own field, not product.productId.
        eventData["af_content_id"] = productId
        eventData["af_quantity"] = qty.toInt()
        eventData["original_price"] = product.price?.price?.finalPriceUsd?.toDoubleOrNull()
        eventData["af_currency"] = "" + PreferenceConnector.getString2(
            context,
            "currency_code",
            ""
        )
        eventData["af_content_type"] = "product"
        eventData["af_sku_parent"] =
            UtilAppsFlyer.buildTrackingId(context, "", productAsin)
        eventData["af_sku"] = UtilAppsFlyer.buildTrackingId(
            context,
            "",
            product.sku
        )
        eventData["delivery_date"] = product.deliveryDate
        // discounted_price is added only when the local-currency regular finalPrice is non-zero,
        // and it then carries the USD price computed above; a null finalPrice throws here.
        if (product.price!!.price!!.finalPrice!!.toDouble() != 0.0) eventData["discounted_price"] =
            price
        eventData["item_brand"] = product.brand
        eventData["quantity"] = qty.toInt()
        // The flag is sent before it is cleared, so trackAddToCart can tell a buy-now add from a
        // plain one.
        eventData["isBuyNow"] = buyNowPending
        trackAddToCart(eventData)

        // Checkout opens only after the quote id has been saved above, so the checkout screen sees
        // the updated cart.
        if (buyNowPending) {
            openCheckout()
        }
        buyNowPending = false
    }

    /**
     * Sends an in-process "Refresh" broadcast through LocalBroadcastManager; failures are printed
     * and otherwise ignored.
     */
    private fun sendRefreshBroadcast() {
        val intent = Intent("Refresh")
        try {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Routes the two buttons. add_to_cart opens the customization sheet when the product is
     * customizable and has fields; otherwise it calls submitCartRequest with an empty array.
     * buy_now sets buyNowPending and the buyNowKey flag, may stop at a login prompt, checks the
     * vehicle fields when that option is ticked, and then calls sendCartRequest directly. Any
     * other id does nothing.
     */
    override fun onClick(arg0: View) {
        val id = arg0.id
        // The id comparison is negated, so the buy-now branch comes first and the add-to-cart
        // branch sits in the else below.
        if (id != R.id.add_to_cart) {
            if (id == R.id.buy_now) {
                // The flag is set before any login check, so a declined prompt has to clear it
                // through the result callbacks.
                buyNowPending = true
                PreferenceConnector.putString(context, PreferenceConnector.buyNowKey, "yes")
                // When isAmazonStoreSet is false and checkoutLoginKey is "yes", the user is asked
                // to log in; the tap ends here and onBuyNowLoginResult takes over.
                if (!PreferenceConnector.isAmazonStoreSet(context) && PreferenceConnector.getString2(
                        context,
                        PreferenceConnector.checkoutLoginKey,
                        ""
                    )
                        .equals("yes", ignoreCase = true)
                ) {
                    PreferenceConnector.putString(context, PreferenceConnector.skipLoginKey, "no")
                    Utils.showConfirmDialog(
                        context.resources.getString(R.string.login_require_checkout),
                        context,
                        { onBuyNowLoginResult(it) }, R.string.log_in, R.string.cancel
                    )
                    return
                }
                if (buyNowPending && PreferenceConnector.getString2(
                        context,
                        PreferenceConnector.checkoutLoginKey,
                        ""
                    ).equals("yes", ignoreCase = true) && !PreferenceConnector.isAmazonStoreSet(
                        context
                    )
                ) buyNowPending = false
                // The cart-login prompt leaves buyNowPending true, so onAddToCartLoginResult tags
                // the login action "Buy_Now".
                if (!PreferenceConnector.isAmazonStoreSet(context) && PreferenceConnector.getString2(
                        context,
                        PreferenceConnector.cartLoginKey,
                        ""
                    )
                        .equals("yes", ignoreCase = true)
                ) {
                    Utils.showConfirmDialog(
                        context.resources.getString(R.string.login_require_addtocart),
                        context,
                        { onAddToCartLoginResult(it) }, R.string.log_in, R.string.cancel
                    )
                    return
                }
                // bindVehicleFields must run before vehicleRadio is read; the !! throws when
                // rootView has no cbVehicleDetail view.
                bindVehicleFields()
                if (vehicleRadio!!.isChecked) {
                    // Values are trimmed and then checked in a fixed order, and only the first
                    // failure is shown. Year only has to be non-empty, while the other fields must
                    // also match alphanumericRegex, so a model of "F-150" is refused.
                    val name = nameField!!.text.toString().trim()
                    val year = yearField!!.text.toString().trim()
                    val model = modelField!!.text.toString().trim()
                    val makes = makeField!!.text.toString().trim()
                    val engine = engineField!!.text.toString().trim()
                    val trim = trimField!!.text.toString().trim()

                    // Vehicle name (allow spaces)
                    if (name.isEmpty() || !name.matches(alphanumericRegex)) {
                        MyToast.show(context, R.string.please_enter_vehicle_name, true)
                        return
                    }

                    // Year (NO special char validation, just required)
                    if (year.isEmpty()) {
                        MyToast.show(context, R.string.please_enter_vehicle_year, true)
                        return
                    }

                    // Model
                    if (model.isEmpty() || !model.matches(alphanumericRegex)) {
                        MyToast.show(context, R.string.please_enter_vehicle_model, true)
                        return
                    }

                    // Makes
                    if (makes.isEmpty() || !makes.matches(alphanumericRegex)) {
                        MyToast.show(context, R.string.please_enter_vehicle_makes, true)
                        return
                    }

                    // Engine
                    if (engine.isEmpty() || !engine.matches(alphanumericRegex)) {
                        MyToast.show(context, R.string.please_enter_vehicle_engine, true)
                        return
                    }

                    // Trim
                    if (trim.isEmpty() || !trim.matches(alphanumericRegex)) {
                        MyToast.show(context, R.string.please_enter_vehicle_trim, true)
                        return
                    }

                    sendCartRequest(JSONArray())
                } else {
                    sendCartRequest(JSONArray())
                }
            }
        } else {
            // The comparison is case-sensitive: only "yes" opens the sheet, and "Yes" goes
            // straight to submitCartRequest.
            if (product.customizable.equals("yes")) {
                val customizationList = product.customizationList
                if (!customizationList.isNullOrEmpty()) {
                    // The sheet's submit button continues the flow, so the click handler stops
                    // here.
                    customizeDialog = buildCustomizeDialog(context, customizationList)
                    return
                }
            }

            // A product with no customization fields still goes through submitCartRequest's login
            // and vehicle checks.
            submitCartRequest(JSONArray())
        }
    }

    /**
     * Callback of the buy-now login prompt. Result 3 opens NewLoginActivity for a result under
     * request code 123 and tags the action "Buy_Now"; any other result drops the pending buy-now.
     */
    fun onBuyNowLoginResult(result: Int) {
        // NewLoginActivity is started through the context cast to Activity, so the result returns
        // to that Activity's onActivityResult.
        if (result == 3) {
            val i = Intent(context, NewLoginActivity::class.java)
            i.putExtra("isFromLogin", true)
            i.putExtra("from", "detail")
            PreferenceConnector.loginActionTag = "Buy_Now"
            PreferenceConnector.loginAction = "Buy_Now"
            (context as Activity)
                .startActivityForResult(
                    i,
                    123
                )
        } else buyNowPending = false
    }

    /**
     * Handles the cart-login prompt. Result 3 resets skipLoginKey and opens NewLoginActivity,
     * tagging the action "Add_to_Cart", or "Buy_Now" while a buy-now is pending. Result 4 only
     * drops the pending buy-now, and any other value changes nothing.
     */
    fun onAddToCartLoginResult(result: Int) {
        if (result == 3) {
            PreferenceConnector.putString(context, PreferenceConnector.skipLoginKey, "no")
            val i = Intent(context, NewLoginActivity::class.java)
            i.putExtra("isFromLogin", true)
            i.putExtra("from", "detail")
            PreferenceConnector.loginActionTag = "Add_to_Cart"
            PreferenceConnector.loginAction = "Add_to_Cart"
            // The buy-now tags overwrite the add-to-cart ones set just above.
            if (buyNowPending) {
                PreferenceConnector.loginActionTag = "Buy_Now"
                PreferenceConnector.loginAction = "Buy_Now"
            }
            (context as Activity)
                .startActivityForResult(
                    i,
                    123
                )
        } else if (result == 4) if (buyNowPending) buyNowPending = false
    }

    /**
     * Used by submitCartRequest's prompt. Its body matches onAddToCartLoginResult, so the two must
     * change together to keep the login action tags consistent.
     */
    fun onCheckoutLoginResult(result: Int) {
        if (result == 3) {
            PreferenceConnector.putString(context, PreferenceConnector.skipLoginKey, "no")
            val i = Intent(context, NewLoginActivity::class.java)
            i.putExtra("isFromLogin", true)
            i.putExtra("from", "detail")
            PreferenceConnector.loginActionTag = "Add_to_Cart"
            PreferenceConnector.loginAction = "Add_to_Cart"
            if (buyNowPending) {
                PreferenceConnector.loginActionTag = "Buy_Now"
                PreferenceConnector.loginAction = "Buy_Now"
            }
            (context as Activity)
                .startActivityForResult(
                    i,
                    123
                )
        } else if (result == 4) if (buyNowPending) buyNowPending = false
    }

    /**
     * Refreshes the shipping row from saved preferences rather than from a reply. The row is
     * hidden when shippingMessageKey is empty or null; otherwise it shows the HTML message, with
     * shippingPercentKey as progress.
     */
    fun updateShippingBar() {
        val r = PreferenceConnector.getString2(
            context, PreferenceConnector.shippingMessageKey, ""
        )
        // equals with ignoreCase on "" is just an emptiness test here.
        if (r == null || r.equals(
                "",
                ignoreCase = true
            )
        ) shippingLayout.visibility =
            View.GONE else {
            shippingLayout.visibility = View.VISIBLE
            // FROM_HTML_MODE_LEGACY is only available from API 24; older devices use the
            // single-argument fromHtml, which behaves the same way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                shippingMsgView.text =
                    Html.fromHtml(
                        r,
                        Html.FROM_HTML_MODE_LEGACY
                    )
            } else {
                val result =
                    Html.fromHtml(r)
                shippingMsgView.text = result
            }
            // The stored float is truncated for the bar, so 99.9 shows as 99.
            shippingProgressBar.progress = PreferenceConnector.getFloat(
                context,
                PreferenceConnector.shippingPercentKey,
                0f
            ).toInt()
            // Truncation means that a stored 100.5 also counts as full, while 99.9 does not,
            // unlike the reply path, which needs exactly 100.
            if (PreferenceConnector.getFloat(
                    context,
                    PreferenceConnector.shippingPercentKey, 0f
                )
                    .toInt() == 100
            ) {
                val color: Int =
                    ContextCompat.getColor(context, R.color.fast_shipping_bar)
                shippingProgressBar.progressTintList =
                    ColorStateList.valueOf(color)
                fastShippingImage.setImageResource(R.drawable.shipping_truck)
            } else {
                shippingProgressBar.progressTintList =
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            context,
                            R.color.app_color
                        )
                    )
                fastShippingImage.setImageResource(R.drawable.truck)
            }
        }
    }

    override fun run() {}

    /**
     * Runs from the show listener. The cast requires a BottomSheetDialog.
     */
    private fun styleBottomSheet(di: DialogInterface) {
        val bottomSheetDialog = di as BottomSheetDialog
        // design_bottom_sheet is the material library's own container id; when it is missing, the
        // default background stays.
        val bottomSheetInternal = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)

        if (bottomSheetInternal != null) {
            // Transparent parent so the rounded corners show
            val parentView = bottomSheetInternal.parent as? View
            parentView?.setBackgroundColor(Color.TRANSPARENT)

            // Rounded background
            bottomSheetInternal.setBackgroundResource(R.drawable.top_white_round_bg)
        }
    }

    /**
     * Asks the server for the cart item count and shows it through updateCartCount. Without a
     * getUserCountry value, which is sent as quote_id, no request is made. The body goes through
     * NativeUtils.getData, and the reply is collected from cityDataFlow.
     */
    fun requestCartCount() {
        var cartCountRequest: JSONObject
        cartCountRequest = JSONObject()
        // A null or empty value ends the method here, so the badge keeps its old number.
        if (PreferenceConnector.getUserCountry(context) == null || PreferenceConnector.getUserCountry(
                context
            ).equals("", ignoreCase = true)
        ) {
            // When the "amazon" boolean preference is true, which is also its default, the current
            // store is written back with setAmazonStore before returning.
            if (PreferenceConnector.getBoolean(
                    context,
                    "amazon", true
                )
            ) PreferenceConnector.setAmazonStore(
                context, PreferenceConnector.getAmazonStore(
                    context
                )
            )
            return
        }
        // user_id is sent even when the stored value is empty, unlike in sendGeneralDataRequest.
        cartCountRequest.put(
            "user_id",
            PreferenceConnector.getAmazonStoreValue(context)
        )
        cartCountRequest.put(
            "store_id",
            PreferenceConnector.getString2(context, "storeid", "1")
        )
        // amazon_store comes from the product here, not from storeName.
        cartCountRequest.put("amazon_store", product.amazonStore)
        cartCountRequest.put(
            "quote_id",
            PreferenceConnector.getUserCountry(context)
        )

        val encryptedData = NativeUtils.getData(context, cartCountRequest.toString(), 1)
        viewModel.fetchCartCountData(encryptedData)
        LOG.logMessage("cartCountRequestData $cartCountRequest")

        var cartJob: Job? = null
        cartJob?.cancel()
        cartJob = lifecycleScope.launch {
            // filterNotNull skips null replies, and a reply without data is skipped too; each
            // reply with data updates the badge.
            viewModel.cityDataFlow.filterNotNull().collectLatest { response ->
                updateCartCount(response.data ?: return@collectLatest)
                cartJob?.cancel()
            }
        }

    }

    /**
     * Builds and shows the customization bottom sheet entirely in code. It has a header with a
     * title and a close icon, then one block per field: a label with a red " *" when required, the
     * input, and a hidden error text. An add-to-cart button runs submitCustomization. Each field
     * registers its views in the key maps that the submit and error code read.
     */
    fun buildCustomizeDialog(
        context: Context,
        customizationList: List<CustomizationData>
    ): BottomSheetDialog {

        val dialog = BottomSheetDialog(context)
        // Dismissal by any route, whether swipe, back or submit, clears the per-field state; the
        // close icon also clears it directly.
        dialog.setOnDismissListener { clearCustomizationState() }

        // Root container with rounded background
        val rootParent = CoordinatorLayout(context).apply {
            layoutParams = CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.MATCH_PARENT,
                CoordinatorLayout.LayoutParams.MATCH_PARENT
            )
            setBackgroundResource(R.drawable.top_white_round_bg)
            backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(context, R.color.ubuy_white)
            )
        }

        // ScrollView
        val scrollView = NestedScrollView(context).apply {
            // A generated id lets the view hierarchy save and restore the scroll position.
            id = View.generateViewId()
            layoutParams = CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            isFillViewport = true
        }

        // Root LinearLayout
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val pad = resources.getDimension(R.dimen._10sdp).toInt()
            setPadding(pad, pad, pad, pad)
        }

        // Header
        val headerLayout = RelativeLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { bottomMargin = resources.getDimension(R.dimen._10sdp).toInt() }
        }

        val title = AbextView(context).apply {
            text = context.getString(R.string.customize_product)
            setTextColor(ContextCompat.getColor(context, R.color.ubuy_black))
            setTypeface(typeface, Typeface.BOLD)
            textSize = resources.getDimension(R.dimen._5ssp)
            id = View.generateViewId()
            layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { addRule(RelativeLayout.CENTER_IN_PARENT) }
        }
        headerLayout.addView(title)

        val closeBtn = ImageView(context).apply {
            setImageDrawable(ContextCompat.getDrawable(context, R.drawable.stripe_link_close))
            layoutParams = RelativeLayout.LayoutParams(
                resources.getDimensionPixelSize(R.dimen._16sdp),
                resources.getDimensionPixelSize(R.dimen._16sdp)
            ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_END)
                addRule(RelativeLayout.CENTER_VERTICAL)
            }
            imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.ubuy_black))
            isClickable = true
            isFocusable = true
            val closePad = resources.getDimension(R.dimen._2sdp).toInt()
            setPadding(closePad, closePad, closePad, closePad)
            // clearCustomizationState runs twice on this path, once here and once from the dismiss
            // listener; clearing already empty maps changes nothing.
            setOnClickListener {
                dialog.dismiss()
                clearCustomizationState()
            }
        }
        headerLayout.addView(closeBtn)
        root.addView(headerLayout)

        // Add fields
        customizationList.forEachIndexed { index, item ->
            val itemLayout = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply { bottomMargin = resources.getDimension(R.dimen._2sdp).toInt() }
                // Each field block takes its direction from the device locale, so labels and
                // inputs mirror in right-to-left languages.
                layoutDirection = if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL)
                    View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
            }

            // Label
            val message = if (item.requried == true) {
                val base = Html.fromHtml(item.heading).toString()
                SpannableStringBuilder("$base *").apply {
                    setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(context, R.color.red)),
                        base.length,
                        base.length + 2,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            } else Html.fromHtml(item.heading)

            val messageView = AbextView(context).apply {
                text = message
                setTextAppearance(R.style.tv_small_r_rotation)
                textSize = resources.getDimension(R.dimen._4ssp)
                typeface = ResourcesCompat.getFont(context, R.font.helveticaneue_medium)
                setTextColor(ContextCompat.getColor(context, R.color.ubuy_black))
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    bottomMargin = resources.getDimension(R.dimen._3sdp).toInt()
                    topMargin = resources.getDimension(R.dimen._7sdp).toInt()
                    gravity = Gravity.START or Gravity.CENTER_VERTICAL
                }
                if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                    layoutDirection = View.LAYOUT_DIRECTION_RTL
                    textDirection = View.TEXT_DIRECTION_ANY_RTL
                } else {
                    layoutDirection = View.LAYOUT_DIRECTION_LTR
                    textDirection = View.TEXT_DIRECTION_LTR
                }
            }
            itemLayout.addView(messageView)

            // This key must match the one submitCustomization builds from the same list and index.
            val fieldKey = (item.heading ?: "item") + "_" + index

            when (item.type) {
                "upload" -> {
                    // An empty list is seeded only when none exists, so a list already present
                    // keeps its values.
                    if (!uploadedImagesByKey.containsKey(fieldKey))
                        uploadedImagesByKey[fieldKey] = mutableListOf()

                    val uploadContainer = LinearLayout(context).apply {
                        orientation = LinearLayout.VERTICAL
                        gravity = Gravity.CENTER
                        layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            resources.getDimension(R.dimen._70sdp).toInt()
                        ).apply {
                            bottomMargin = resources.getDimension(R.dimen._5sdp).toInt()
                            topMargin = resources.getDimension(R.dimen._2sdp).toInt()
                        }
                        background = ContextCompat.getDrawable(context, R.drawable.app_color_dot_border_shipping)
                        isClickable = true
                        isFocusable = true
                        layoutDirection = View.LAYOUT_DIRECTION_LOCALE
                        // The tag lets the error-styling code pick the upload backgrounds for this
                        // box.
                        tag = "upload"
                    }

                    val placeholder = ImageView(context).apply {
                        setImageDrawable(ContextCompat.getDrawable(context, R.drawable.upload_img_ic))
                        layoutParams = LinearLayout.LayoutParams(
                            resources.getDimension(R.dimen._25sdp).toInt(),
                            resources.getDimension(R.dimen._25sdp).toInt()
                        )
                        scaleType = ImageView.ScaleType.FIT_CENTER
                        imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.gray_2))
                        id = View.generateViewId()
                    }

                    val uploadPreviewContainer = LinearLayout(context).apply {
                        orientation = LinearLayout.HORIZONTAL
                        layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        gravity = Gravity.CENTER
                        visibility = View.GONE
                    }

                    uploadContainer.addView(placeholder)
                    uploadContainer.addView(uploadPreviewContainer)

                    // uploadContainersByKey points at the inner preview row, where addImage puts
                    // thumbnails, while fieldViewsByKey points at the outer box, whose background
                    // shows errors.
                    uploadContainersByKey[fieldKey] = uploadPreviewContainer
                    imageViewByKey[fieldKey] = placeholder
                    fieldViewsByKey[fieldKey] = uploadContainer

                    // A tap anywhere on the box, placeholder or preview opens the picker for this
                    // field.
                    uploadContainer.setOnClickListener {
                        launchImagePicker(fieldKey, it)
                    }
                    itemLayout.addView(uploadContainer)
                }

                "dropdown" -> {
                    // A dropdown without options gets no spinner and no field view; a required one
                    // still fails on submit, but only its error text shows.
                    val options = item.option
                    if (!options.isNullOrEmpty()) {
                        createSpinner(context, options, fieldKey, itemLayout, item)
                    }
                }

                "text", "inputsection" -> {
                    val editText = AppCompatEditText(context).apply {
                        hint = context.getString(R.string.write_here)
                        maxLines = 4
                        minLines = 3
                        // Multi-line text with sentence capitalisation; maxLines and minLines size
                        // the box at three to four lines.
                        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                        id = View.generateViewId()
                        setTextAppearance(R.style.tv_small_rotation)
                        gravity = Gravity.START or Gravity.TOP

                        // charactersLeft caps the length at 300 when absent; the counter below
                        // applies the same rule, so it reads, for example, "12/300".
                        val maxSize = item.charactersLeft ?: 300

                        // Length limit plus a filter that drops emoji and other symbols
                        filters = arrayOf(
                            InputFilter.LengthFilter(maxSize),
                            InputFilter { src, s, e, d, ds, de -> filterSpecialCharacters(src, s, e, d, ds, de) }
                        )

                        layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            resources.getDimension(R.dimen._60sdp).toInt()
                        )
                        val pad = resources.getDimension(R.dimen._7sdp).toInt()
                        setPadding(pad, pad, pad, pad)
                        setTextColor(ContextCompat.getColor(context, R.color.ubuy_black))
                        setHintTextColor(ContextCompat.getColor(context, R.color.gray_2))
                        background = ContextCompat.getDrawable(context, R.drawable.quantity_bg)
                        textSize = resources.getDimension(R.dimen._4ssp)
                        // The "text" tag is not one of the tags that error styling checks, since
                        // EditTexts are matched by type.
                        tag = "text"
                    }
                    // editTextByKey provides the value on submit, and fieldViewsByKey provides the
                    // view that error styling and scrolling use.
                    editTextByKey[fieldKey] = editText
                    fieldViewsByKey[fieldKey] = editText
                    itemLayout.addView(editText)

                    val charCounter = AbextView(context).apply {
                        val limit = item.charactersLeft ?: 300
                        text = "0/$limit"
                        textSize = resources.getDimension(R.dimen._3ssp)
                        setTextColor(ContextCompat.getColor(context, R.color.gray_2))
                        setTextAppearance(R.style.tv_small_r_rotation)
                        gravity = Gravity.END
                        layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply {
                            topMargin = resources.getDimension(R.dimen._2sdp).toInt()
                            rightMargin = resources.getDimension(R.dimen._2sdp).toInt()
                        }
                    }
                    // The watcher closes over this field's key, counter and editText, so each
                    // field updates only its own views.
                    editText.addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {
                            // Typing clears this field's error as soon as the text changes.
                            hideFieldError(fieldKey)
                        }

                        override fun afterTextChanged(s: Editable?) {
                            editText.setTextAppearance(R.style.tv_small_r_rotation)
                            // The count is in UTF-16 units, matching how LengthFilter measures the
                            // limit.
                            charCounter.text = "${s?.length ?: 0}/${item.charactersLeft ?: 300}"
                        }
                    })
                    itemLayout.addView(charCounter)
                }
            }
            // --- Error text ---
            val errorView = AbextView(context).apply {
                textSize = resources.getDimension(R.dimen._3ssp)
                setTextColor(ContextCompat.getColor(context, R.color.red))
                visibility = View.GONE
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    bottomMargin = resources.getDimension(R.dimen._8sdp).toInt()
                }
                layoutDirection = View.LAYOUT_DIRECTION_LOCALE
                textDirection = View.TEXT_DIRECTION_LOCALE
            }
            // Every field type gets an error view, including dropdowns that had no options.
            errorViewsByKey[fieldKey] = errorView
            itemLayout.addView(errorView)
            root.addView(itemLayout)
        }

        // Submit button
        val submitButton = Button(context).apply {
            text = context.getString(R.string.add_to_cart)
            background = ContextCompat.getDrawable(context, R.drawable.app_color)
            setTextColor(ContextCompat.getColor(context, R.color.white))
            textSize = resources.getDimension(R.dimen._5ssp)
            setTypeface(typeface, Typeface.BOLD)
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                resources.getDimension(R.dimen._40sdp).toInt()
            ).apply {
                topMargin = resources.getDimension(R.dimen._10sdp).toInt()
            }
            // The button passes the same list that built the fields, so the indices in the keys
            // line up.
            setOnClickListener { submitCustomization(customizationList, dialog, context, scrollView, it) }
        }

        root.addView(submitButton)
        scrollView.addView(root)
        rootParent.addView(scrollView)
        // The sheet's content must be set before show so that the listener below finds the sheet
        // container.
        dialog.setContentView(rootParent)
        // Style the sheet once it is shown
        dialog.setOnShowListener { styleBottomSheet(it) }
        // The listener is attached before show, so the rounded styling applies on the first
        // display.
        dialog.show()
        return dialog
    }

    /**
     * Builds the tappable dropdown row for one field: a hidden 24sdp image and a "please select"
     * text, which selectCustomizeOption fills in later. A tap opens showOptionDialog for this
     * field's options.
     */
    fun createSpinner(context: Context, options: List<CustomizeOption>?, fieldKey: String, parent: LinearLayout, item: CustomizationData) {

        // ===== ROOT CONTAINER =====
        val spinnerLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                context.resources.getDimension(R.dimen._40sdp).toInt()
            ).apply {
                topMargin = context.resources.getDimension(R.dimen._2sdp).toInt()
            }

            // spinner_background is the same drawable that hideFieldError and resetFieldStyles
            // restore for "spinner" rows.
            background = ContextCompat.getDrawable(context, R.drawable.spinner_background)
            setPadding(context.resources.getDimension(R.dimen._10sdp).toInt(), context.resources.getDimension(R.dimen._10sdp).toInt(), context.resources.getDimension(R.dimen._10sdp).toInt(), context.resources.getDimension(R.dimen._10sdp).toInt())
            gravity = Gravity.CENTER_VERTICAL
            isClickable = true
            // The "spinner" tag makes showFieldError use spinner_error_bg for this row.
            tag = "spinner"
            layoutDirection = View.LAYOUT_DIRECTION_LOCALE
        }

        // ===== OPTION IMAGE =====
        val optionImageView = ImageView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                context.resources.getDimension(R.dimen._24sdp).toInt(),
                context.resources.getDimension(R.dimen._24sdp).toInt()
            )
            scaleType = ImageView.ScaleType.CENTER_CROP
            visibility = View.GONE
        }

        // ===== OPTION TEXT =====
        val optionTextView = AbextView(context).apply {
            text = context.getString(R.string.please_select)
            textSize = context.resources.getDimension(R.dimen._4ssp)
            setTextColor(ContextCompat.getColor(context, R.color.ubuy_black))
            setTextAppearance(R.style.tv_small_rotation)
            layoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1f
            ).apply {
                marginStart = context.resources.getDimension(R.dimen._10sdp).toInt()
            }
            textDirection = View.TEXT_DIRECTION_LOCALE
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
        }

        // Add views
        spinnerLayout.addView(optionImageView)
        spinnerLayout.addView(optionTextView)

        // Registered for error styling and scrolling; selectedOptions is filled only when the user
        // picks an option.
        fieldViewsByKey[fieldKey] = spinnerLayout

        // ===== CLICK =====
        val isImagesAvailable = options?.isNotEmpty() == true && options.any { !it.image.isNullOrBlank()
        }

        // isImagesAvailable is true when at least one option has an image URL, which switches the
        // whole option list to fixed-height image rows.
        spinnerLayout.setOnClickListener {
            showOptionDialog(fieldKey, context, options, isImagesAvailable, optionImageView, optionTextView, it)
        }

        parent.addView(spinnerLayout)
    }

    /**
     * Solid fill with a 2px black outline: an oval for swatches, otherwise a rectangle with 16px
     * corners. All sizes are raw pixels, not dp.
     */
    fun createRoundedBackground(color: Int, isCircle: Boolean): GradientDrawable {
        return GradientDrawable().apply {
            setColor(color)
            if (isCircle) {
                shape = GradientDrawable.OVAL
            } else {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = 16f
            }
            setStroke(2, Color.BLACK)
        }
    }

    /**
     * Gate for add-to-cart. It asks for login when isAmazonStoreSet is false and cartLoginKey is
     * "yes", with onCheckoutLoginResult handling the answer. It checks the vehicle fields when
     * that radio is ticked, and then passes the customization array to sendCartRequest.
     */
    fun submitCartRequest(finalCustomizationDataForApi: JSONArray) {
        // A pending buy-now is dropped when checkoutLoginKey is "yes" and the store is not set, so
        // the add continues as a plain add-to-cart without opening checkout.
        if (buyNowPending && PreferenceConnector.getString2(
                context,
                PreferenceConnector.checkoutLoginKey, ""
            ).equals("yes", ignoreCase = true) && !PreferenceConnector.isAmazonStoreSet(context)
        ) buyNowPending = false
        // The customization array is not kept while the prompt is open, so after login the user
        // starts the add again.
        if (!PreferenceConnector.isAmazonStoreSet(context) && PreferenceConnector.getString2(
                context,
                PreferenceConnector.cartLoginKey, ""
            )
                .equals("yes", ignoreCase = true)
        ) {
            Utils.showConfirmDialog(
                context.resources.getString(R.string.login_require_addtocart),
                context,
                { onCheckoutLoginResult(it) }, R.string.log_in, R.string.cancel
            )
            return
        }
        bindVehicleFields()
        // These are the same checks, in the same order, as the buy-now path in onClick; a change
        // to one must be made in both.
        if (vehicleRadio!!.isChecked) {
            val name = nameField!!.text.toString().trim()
            val year = yearField!!.text.toString().trim()
            val model = modelField!!.text.toString().trim()
            val makes = makeField!!.text.toString().trim()
            val engine = engineField!!.text.toString().trim()
            val trim = trimField!!.text.toString().trim()

            // Vehicle name (allow spaces)
            if (name.isEmpty() || !name.matches(alphanumericRegex)) {
                MyToast.show(context, R.string.please_enter_vehicle_name, true)
                return
            }

            // Year (NO special char validation, just required)
            if (year.isEmpty()) {
                MyToast.show(context, R.string.please_enter_vehicle_year, true)
                return
            }

            // Model
            if (model.isEmpty() || !model.matches(alphanumericRegex)) {
                MyToast.show(context, R.string.please_enter_vehicle_model, true)
                return
            }

            // Makes
            if (makes.isEmpty() || !makes.matches(alphanumericRegex)) {
                MyToast.show(context, R.string.please_enter_vehicle_makes, true)
                return
            }

            // Engine
            if (engine.isEmpty() || !engine.matches(alphanumericRegex)) {
                MyToast.show(context, R.string.please_enter_vehicle_engine, true)
                return
            }

            // Trim
            if (trim.isEmpty() || !trim.matches(alphanumericRegex)) {
                MyToast.show(context, R.string.please_enter_vehicle_trim, true)
                return
            }

            sendCartRequest(finalCustomizationDataForApi)
        } else {
            sendCartRequest(finalCustomizationDataForApi)
        }
    }

    /**
     * Builds and sends the add-to-cart body. It refuses when a variation has no selected option,
     * when productId is null, when quantity exceeds Constants.pageSize, or when an active deal's
     * end time has passed, in which case the screen is asked to refresh. The body gathers store,
     * variant, warranty, price, deal, utm, customization and vehicle data; a failed price read
     * shows an error and stops.
     */
    fun sendCartRequest(finalCustomizationDataForApi: JSONArray) {

        var cartJob: Job? = null

        val productData = HashMap<String, String?>()
        // productData is filled with the product title.
        productData.put("last_item_added_to_cart", "" + product.title)

        // With customization items present, the variation check below runs once per item before
        // the productId test.
        if (!customizationItems.isNullOrEmpty()) {

            for (item in 0 until customizationItems!!.size) {
                val vars = product.productVariations!!
                for (i in vars.indices) {
                    // A variation counts as chosen when any option's selected is exactly "yes"; a
                    // variation whose options are null throws here.
                    val selected = vars[i].options!!.any {
                        it.selected.equals("yes")
                    }
                    if (!selected) {
                        val format = context.resources.getString(R.string.select_configuration_format)
                        val message = StringUtils.format(format, vars[i].heading)
                        Utils.showMessageDialog(
                            message,
                            context,
                            null,
                            R.string.ok_caps
                        )

                        // Clearing the flag keeps a later add-to-cart from opening checkout.
                        buyNowPending = false
                        return
                    }
                }
            }
        }
        // Returns without a message; updateButtonVisibility already hides add-to-cart in this
        // case.
        if (product.productId == null) return

        // An empty or "0" quantity is rewritten to "1" in the view itself before parsing; other
        // text such as "05" is kept and parses to 5.
        if (!(quantityField.text.toString().length != 0 && !quantityField.text.toString()
                .equals("0", ignoreCase = true))
        ) quantityField.text = "1"

        // The text cannot be empty after the rewrite above, so the empty branch only guards the
        // parse; non-numeric text throws at toInt.
        val qText = quantityField.text.toString()
        val quantity = if (qText.isEmpty()) 1 else qText.toInt()

        // The limit is the shared Constants.pageSize value, and the alert stops the request.
        if (quantity > Constants.pageSize) {
            Utils.showAlertDialogRes(
                R.string.quantity_message,
                context, null, R.string.ok_caps
            )
            return
        }
        // The deal deadline is checked only when there are deal options with a non-empty list
        // price; a null dealPriceTime then throws.
        if (product.dealPriceOptions != null && !product.dealPriceOptions?.listPrice.isNullOrEmpty()) {
            val dealTime = product.dealPriceOptions!!.dealPriceTime!!
            LOG.logMessageWithTag("dealTime", "unix time > $dealTime")
            // dealPriceTime is in Unix seconds and is scaled to milliseconds. A deadline 60 s in
            // the past gives about −60000, so the listener reloads the details instead of adding a
            // stale deal price.
            val aa = product.dealPriceOptions!!.dealPriceTime!! * 1000 - System.currentTimeMillis()
            if (aa < 0) {
                detailRefreshListener.onDetailRefresh()
                return
            }
        }

        val another = product.productVariations
        if (another != null && another.isNotEmpty()) {
            for (i in another.indices) {
                val to = another.get(i)
                // Same rule as above: the first variation without a selected option opens a dialog
                // naming its heading and ends the request.
                if (!to.options!!.any { it.selected.equals("yes") }
                ) {
                    val format: String = context.resources.getString(R.string.select_configuration_format)
                    val message: String = StringUtils.format(format, to.heading)
                    Utils.showMessageDialog(
                        message,
                        context,
                        null,
                        R.string.ok_caps
                    )

                    buyNowPending = false
                    return
                }
            }
        }

        // Keys put more than once in this object keep only their last value.
        val cartRequestData = JSONObject() // this is the root of request data

        // is_digital_card_product is sent only when the product has a non-empty value for it.
        if (!product.digitalCardProduct.isNullOrEmpty()) cartRequestData.put(
            "is_digital_card_product",
            product.digitalCardProduct
        )
        cartRequestData.put(
            "product_adding_from",
            "${Constants.addingFromScreen}(${PreferenceConnector.redirectionType})"
        )
        // user_token is the registration id that GCM.getRegistrationId returns for this context.
        cartRequestData.put("user_token", GCM.getRegistrationId(context))
        cartRequestData.put("redirect_from", PreferenceConnector.redirectionType)
        cartRequestData.put("amazon_store", product.amazonStore ?: storeName)
        // With a subStore passed in, the product's own subStore wins over it. Without one,
        // StoresNameShow.storeNames is looked up by the upper-cased store name, and a missing
        // entry leaves sub_store out, because JSONObject.put with null removes the key.
        if (!subStore.isNullOrEmpty()) cartRequestData.put(
            "sub_store",
            product.subStore ?: subStore
        )
        else cartRequestData.put(
            "sub_store", StoresNameShow.storeNames.get(
                PreferenceConnector.getAmazonStore(
                    context
                )
                    .uppercase(Locale.getDefault())
            )
        )

        // is image selected
        if (product.image != null && product.image!!.isNotEmpty()) cartRequestData.put(
            "selected_image",
            product.image!!.get(0).full
        )

        // NameValueList maps each variation heading to its selected option value, preferring
        // en_heading and en_value when present, for example {"Color":"Red","Size":"M"}. A later
        // selected option under the same heading replaces the earlier one.
        val vars = product.productVariations
        val nameValueList = JSONObject()
        if (vars != null && vars.isNotEmpty()) { // is any variant is selected
            for (i in vars.indices) { // loop over variants
                val getSelectedVar = vars.get(i)
                for (j in getSelectedVar.options!!.indices) { // loop over options
                    val getSelectedOption = getSelectedVar.options!!.get(j)
                    // A variation without a selected option has already ended the request above,
                    // so every variation contributes at least one entry here.
                    if (getSelectedOption.selected.equals("yes")) {
                        nameValueList.put(
                            if (!getSelectedVar.en_heading.isNullOrEmpty()) getSelectedVar.en_heading!! else getSelectedVar.heading!!,
                            if (!getSelectedOption.en_value.isNullOrEmpty()) getSelectedOption.en_value!! else getSelectedOption.value
                        )
                    }
                }
            }
        }

        // is_warranty_item is "yes" only for an exact "yes"; null and any other text give "no".
        cartRequestData.put(
            "is_warranty_item",
            if (product.warrantyItem.equals("yes")) "yes" else "no"
        )

        // Warranty fields are sent only when a warranty is selected and its cost is above 0. The
        // plan name follows the first true flag in the order basic, plus, platinum, and no flag
        // sends no plan.
        if (!PreferenceConnector.selectedWarranty.equals(
                "",
                ignoreCase = true
            ) && PreferenceConnector.warrantyCost > 0
        ) {
            cartRequestData.put("warranty_cost", PreferenceConnector.warrantyCost.toString())
            cartRequestData.put("warranty_year", PreferenceConnector.warrantyYear)
            if (PreferenceConnector.isBasicWarranty) cartRequestData.put(
                "warranty_plan",
                "basic"
            )
            else if (PreferenceConnector.isPlusWarranty) cartRequestData.put(
                "warranty_plan",
                "plus"
            )
            else if (PreferenceConnector.isPlatinumWarranty) cartRequestData.put(
                "warranty_plan",
                "platinum"
            )
        }

        // An empty JSON object is still sent when the product has no variations.
        cartRequestData.put("NameValueList", nameValueList)
        cartRequestData.put(
            "user_id",
            PreferenceConnector.getAmazonStoreValue(context)
        )
        cartRequestData.put(
            "quote_id",
            PreferenceConnector.getUserCountry(context)
        )
        cartRequestData.put(
            "website_id",
            PreferenceConnector.getString2(context, "website_id", "")
        )

        // product details
        cartRequestData.put("qty", "" + quantity)
        // min_qty is concatenated into text, so a null value is sent as "null".
        cartRequestData.put("min_qty", "" + product.min_qty)
        cartRequestData.put("amazon_store", storeName)
        cartRequestData.put(
            "store_id",
            PreferenceConnector.getString2(context, "storeid", "1")
        )
        cartRequestData.put("product_id", product.productId)
        cartRequestData.put("product_asin", productAsin)
        // custom_product_data is an empty array here; customizations travel in customization_data
        // below.
        cartRequestData.put("custom_product_data", JSONArray())
        cartRequestData.put(
            "product_title",
            product.title ?: product.productName
        )
        // A missing or zero maxQty is sent as 99.
        cartRequestData.put(
            "max_qty",
            if (product.maxQty == null || product.maxQty == 0) 99 else product.maxQty
        )
        cartRequestData.put("delivery_days", product.deliveryDays)
        if (!product.brand.isNullOrEmpty()) cartRequestData.put(
            "brand",
            product.brand
        )
        // A null or empty ebay_id is sent as "".
        cartRequestData.put(
            "ebay_id",
            if (product.ebay_id == null || product.ebay_id!!.isEmpty()) "" else product.ebay_id
        )

        // spec_id is sent only when present.
        if (product.spec_id != null) cartRequestData.put("spec_id", product.spec_id)

        var sku: String?
        sku = product.sku

        // The prefix test is case-sensitive but the removal ignores case, so "ubuy_B0X" becomes
        // "B0X" while "UBUY_B0X" keeps its prefix. "ubuyebay_" is listed before "ubuy_", so it is
        // removed whole.
        if (product.sku.toString()
                .contains(Regex("ubuyebay_|ubuywl_|ubuy_"))
        ) sku = product.sku?.replace(
            Regex("ubuyebay_|ubuywl_|ubuy_", RegexOption.IGNORE_CASE),
            ""
        )

        // These product fields are put as they are; null values leave their keys out of the
        // object.
        cartRequestData.put("is_prime", product.prime)
        cartRequestData.put("selected_asin", sku)
        cartRequestData.put("weight", product.weight)
        cartRequestData.put("ai_p_weight", product.ai_p_weight)
        cartRequestData.put("package_dimensions", product.packageDimensions)

        // shipping details
        cartRequestData.put(
            "shipping",
            product.price
        )
        cartRequestData.put("item_weight", product.weight)
        cartRequestData.put(
            "product_dimensions",
            product.productDimensions
        )
        // is_deal_active is always sent, but the deal price block below is added only for "yes"
        // with a non-empty list price.
        cartRequestData.put("is_deal_active", product.dealActive)
        val dealActive = product.dealActive
        if (dealActive != null && !dealActive.isEmpty() && dealActive.equals(
                "yes",
                ignoreCase = true
            ) && product.dealPriceOptions != null
        ) {
            val dealPriceOptions: DealPriceOptions? = product.dealPriceOptions
            // The deal block repeats list_price, amazon_price and deal_price_time from the
            // product's deal options.
            if (!dealPriceOptions?.listPrice.isNullOrEmpty()) {
                val dealPriceOptionsJson = JSONObject()
                dealPriceOptionsJson.put(
                    "list_price",
                    product.dealPriceOptions?.listPrice
                )
                dealPriceOptionsJson.put(
                    "amazon_price",
                    product.dealPriceOptions?.amazonPrice
                )
                dealPriceOptionsJson.put(
                    "deal_price_time",
                    product.dealPriceOptions?.dealPriceTime
                )
                cartRequestData.put("deal_price_options", dealPriceOptionsJson)
            }
        }

        // fb events bundle
        eventBundle = Bundle()
        // Rebuilt for this request; handleAddToCartResponse logs it later with the reply.
        eventBundle.putString("fb_currency", "USD")
        eventBundle.putString("product_id", productId)
        eventBundle.putString("sku_id", sku)
        eventBundle.putString(
            "redirection_type",
            PreferenceConnector.redirectionType
        )
        eventBundle.putString("quantity", quantity.toString())
        eventBundle.putString(
            "screen_name",
            "ProductDetailScreen(OneSearch)"
        )

        // Prices are read inside a try: any null or unparsable value shows something_went_wrong,
        // is logged, and nothing is sent.
        try {
            val shippingCost: Double
            // An empty amazonPrice is rewritten to "0" on the product itself, so later requests
            // see "0" too.
            if (product.price!!.amazonPrice.equals("", ignoreCase = true)) product.price!!.amazonPrice =
                "0"
            // selected_price is the special final price when it is above 0, otherwise the regular
            // final price, and order_cost is amazonPrice in both cases. Special 0, regular 49.5
            // and amazonPrice "12" send 49.5 and 12.0.
            if (product.price!!.specialPrice!!.finalPrice!!.toDouble() > 0) {
                selectedPrice =
                    product.price!!.specialPrice!!.finalPrice!!.toDouble()
                shippingCost =
                    product.price!!.amazonPrice!!.toDouble()
            } else {
                selectedPrice =
                    product.price!!.price!!.finalPrice!!.toDouble()
                shippingCost =
                    product.price!!.amazonPrice!!.toDouble()
            }
            cartRequestData.put("selected_price", selectedPrice!!)
            cartRequestData.put("order_cost", shippingCost)
        } catch (e: java.lang.Exception) {
            MyToast.show(
                context,
                R.string.something_went_wrong,
                false
            )
            val data = product.price
            LOG.logMessage("Data >> " + data + " : Exception >> " + e.message)
            ExceptionUtils.logException(e)
            return
        }

        // utm
        cartRequestData.put("utm_source", PreferenceConnector.getInstallReferrer(context as Activity))
        // A non-empty utmSource replaces the install referrer sent above; openCheckout clears it
        // after a buy-now.
        if (!PreferenceConnector.utmSource.equals("", ignoreCase = true)) {
            cartRequestData.put("utm_source", PreferenceConnector.utmSource)
        }

        // discount details
        cartRequestData.put("is_vehicle_option", product.isVehicleOption)
        // These fields echo the shipping discount from the previous reply, or "" before any reply
        // has carried one.
        cartRequestData.put("discount_appeared", discountAppeared)
        cartRequestData.put("first_subtotal", firstSubtotal)

        // is custom vehicle fitment
        val isVehicleOption = vehicleRadio?.isChecked ?: false
        // is_vehicle_option ends up as whether the vehicle radio is ticked, or false when the
        // vehicle fields were never bound.
        cartRequestData.put("is_vehicle_option", isVehicleOption)
        // customization_data is the array from submitCustomization, or an empty array on the
        // direct and buy-now paths.
        cartRequestData.put("customization_data", finalCustomizationDataForApi)
        if (product.nonReturnable != null) cartRequestData.put(
            "is_non_returnable",
            product.nonReturnable
        )
        LOG.logMessage("customization_data $finalCustomizationDataForApi")

        // custom vehicle fitment data
        if (vehicleRadio != null && vehicleRadio!!.isChecked) {
            // The untrimmed field texts are sent; the callers have already validated the required
            // ones in trimmed form.
            val vehicleValueObj = JSONObject()
            val vehicleNameValueObj = JSONObject()
            vehicleValueObj.put("name", nameField?.text?.toString() ?: "")
            vehicleValueObj.put("year", yearField?.text?.toString() ?: "")
            vehicleValueObj.put("model", modelField?.text?.toString() ?: "")
            vehicleValueObj.put("make", makeField?.text?.toString() ?: "")
            vehicleValueObj.put("engine", engineField?.text?.toString() ?: "")
            vehicleValueObj.put("trim", trimField?.text?.toString() ?: "")

            // "other" is optional, but when filled it must match alphanumericRegex after trimming;
            // otherwise a toast shows and the whole add stops.
            if (otherField?.text != null && otherField!!.text!!
                    .isNotEmpty()
            ) {
                val tex = otherField!!.text.toString().trim()
                if (!tex.matches(alphanumericRegex)) {
                    MyToast.show(
                        context,
                        R.string.allow_text,
                        true
                    )
                    return
                }
                vehicleValueObj.put("other", otherField!!.text.toString())
            }

            vehicleNameValueObj.put("value", vehicleValueObj)
            cartRequestData.put("vehicle_details", vehicleNameValueObj)
        }

        // The body goes through NativeUtils.getData like the count request, without the Base64
        // step used for general data.
        val finalRequestData = NativeUtils.getData(context, cartRequestData.toString(), 1)

        // The request is started before the collector below is launched.
        viewModel.sendAddToCart(finalRequestData)
        LOG.logMessage("cartRequestData $cartRequestData")

        cartJob?.cancel()
        cartJob = lifecycleScope.launch {
            // addressFields carries the cart reply. Null replies and replies without data are
            // skipped, and each reply with data goes to handleAddToCartResponse.
            viewModel.addressFields
                .filterNotNull()
                .collectLatest { response ->

                    handleAddToCartResponse(response.data ?: return@collectLatest)

                    cartJob?.cancel()
                }
        }
    }

    /**
     * These stay null until bindVehicleFields runs. sendCartRequest reads them null-safely, but
     * the validation paths use !!.
     */
    private var vehicleRadio: RadioButton? = null
    private var fitSkipCheckBox: CheckBox? = null
    private var nameField: EditText? = null
    private var yearField: EditText? = null
    private var modelField: EditText? = null
    private var makeField: EditText? = null
    private var engineField: EditText? = null
    private var trimField: EditText? = null
    private var otherField: EditText? = null

    /**
     * Looks the vehicle fitment views up under rootView on every call, so each check reads the
     * current views; an id that is not in the layout leaves its field null.
     */
    fun bindVehicleFields() {
        nameField = rootView.findViewById(R.id.etName)
        yearField = rootView.findViewById(R.id.etYear)
        modelField = rootView.findViewById(R.id.etModel)
        makeField = rootView.findViewById(R.id.etMakes)
        engineField = rootView.findViewById(R.id.etEngine)
        trimField = rootView.findViewById(R.id.etTrim)
        otherField = rootView.findViewById(R.id.etOther)
        vehicleRadio = rootView.findViewById(R.id.cbVehicleDetail)
        fitSkipCheckBox = rootView.findViewById(R.id.cbVehicleFitSkip)
    }

}
