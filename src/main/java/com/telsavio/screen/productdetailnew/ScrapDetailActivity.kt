/*
 * Fetches one store product, shows it, then loads its extra sections, all through AppViewModel's
 * state flows. Every request follows one pattern: clear the flow to null, send the request, cancel
 * the old collector job, and start a new collector that skips nulls, so a stale answer is never
 * shown. requestStoreDetail's collector fills scrapDetailData and calls showScrapDetail, which
 * rebuilds the detailsub helpers. It then either runs runDeferredSetup at once or starts the
 * common-details check first. Choosing a variation option puts its id in productId and runs the
 * whole load again.
 */
package com.telsavio.screen.productdetailnew

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope

import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.widget.AbextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.telsavio.api.model.detail.NewDetailResponse
import com.telsavio.api.model.detail.OtherProductDetail
import com.telsavio.api.model.modifieddata.OpenAiNew
import com.telsavio.api.model.scrapdetail.Data
import com.telsavio.api.model.scrapdetail.ScrapDetailResponseModel
import com.telsavio.api.model.topproduct.TopProductModel
import com.telsavio.api.viewmodel.AppViewModel
import com.telsavio.databinding.ActivityScrapDetailBinding
import com.telsavio.screen.detailsub.AddToCartScrap
import com.telsavio.screen.detailsub.AddToWishListScrap
import com.telsavio.screen.detailsub.ProductBundleStoreScrap
import com.telsavio.screen.detailsub.ScrapDetailGallary
import com.telsavio.util.Utils

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * Detail screen of a product of the other stores. Callers open it with the product's id under
 * "product.id" (and its "store"); it loads the store's product data through AppViewModel, shows it
 * with the detailsub helpers (gallery, bundle, add to cart, add to wishlist), and once the server
 * says whether the product is common, loads its other sections. Choosing a variation loads that
 * variation and updates price and stock.
 */
@AndroidEntryPoint
class ScrapDetailActivity : Hilt_ScrapDetailActivity<ActivityScrapDetailBinding>() {

    /**
     * currentLanguage is shared by every instance, and each onCreate overwrites it with that
     * screen's locale.
     */
    companion object {
        /** Language code of the shown texts; the adapters pick the English value with it. */
        var currentLanguage: String = "en"

        /**
         * The match ignores case, so "EN" counts as English and "ar" does not.
         */
        @JvmStatic
        fun isEnglish(): Boolean = currentLanguage.equals("en", ignoreCase = true)
    }

    /**
     * The model is created lazily and kept in this activity's store, so its flows still hold the
     * previous answers; that is why each request first sets its flow to null.
     */
    val appViewModel: AppViewModel by ViewModelLazy(
        AppViewModel::class,
        ViewModelStoreProvider(this),
        DefaultViewModelFactoryProvider(this),
        ViewModelCreationExtrasProvider(null, this),
    )

    val appContext: Context get() = this
    var bottomSheetDialog: BottomSheetDialog? = null

    /**
     * Set only after a successful load. getScrapDetailData throws
     * UninitializedPropertyAccessException if it is called before then.
     */
    private lateinit var scrapDetailData: ScrapDetailResponseModel
    private var openAiData: OpenAiNew? = null
    private var otherProductDetail: OtherProductDetail? = null
    private var topProduct: TopProductModel? = null
    /**
     * Each job holds the single collector of one flow; cancelling it before relaunching keeps one
     * collector per flow.
     */
    private var loadJob: Job? = null
    private var refreshJob: Job? = null
    private var variationJob: Job? = null
    private var updateJob: Job? = null
    private var modifiedJob: Job? = null
    private var freeShipJob: Job? = null
    private var notifyJob: Job? = null
    private var restrictJob: Job? = null
    /**
     * Mirrors the enabled state of the add-to-cart and buy-now buttons, and is written only by
     * setBuyEnabled.
     */
    private var buyEnabled = true
    private var productId: String? = null
    private var addToCart: AddToCartScrap? = null
    private var addToWish: AddToWishListScrap? = null
    /**
     * Registered as a field so it exists before the activity starts, which the result API
     * requires. A cancelled pick gives a null uri, and a pick that arrives before addToCart exists
     * is dropped.
     */
    private val pickMedia = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) addToCart?.addImage(uri)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityScrapDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // binding must be set before the toolbar setup and the listeners below use it.
        setupDrawerAndToolbar(binding, true, false, true, true, "", 0)
        // Adapters cap the stack of open scrap detail screens through this list.
        Utils.tempItems.add(this)
        // The primary locale's language, for example "ar", makes isEnglish false for every open
        // detail screen.
        currentLanguage = resources.configuration.locales[0].language
        // If neither extra is present the id is null; org.json then drops the product_id and sku
        // keys from each request.
        productId = intent.getStringExtra("product.id") ?: intent.getStringExtra("sku")
        binding.title.text = intent.getStringExtra("product.name")
        binding.edtPincode.addTextChangedListener(SetUpFreeShipTextWatcher(binding.edtPincode, this))
        binding.notifyProduct.setOnClickListener { notifyMe() }
        binding.btnRemoveResct.setOnClickListener { removeRestriction() }
        // productId is read on each click, so after a variation is chosen the share carries the
        // variation's id.
        binding.whatsAppShare.setOnClickListener { shareProduct(productId) }
        requestStoreDetail()
    }

    override fun onDestroy() {
        // Removed before super so the shared list never keeps a destroyed screen.
        Utils.tempItems.remove(this)
        super.onDestroy()
    }

    fun getScrapDetailData(): ScrapDetailResponseModel = scrapDetailData
    fun getOpenAiData(): OpenAiNew? = openAiData
    fun setOpenAiData(data: OpenAiNew) {
        openAiData = data
    }
    fun setOtherProductDetail(detail: OtherProductDetail) {
        otherProductDetail = detail
    }
    fun getLoadJob(): Job? = loadJob
    fun getRefreshJob(): Job? = refreshJob
    fun getVariationJob(): Job? = variationJob
    /**
     * Only the button states change; a click already in progress is not affected.
     */
    fun setBuyEnabled(enabled: Boolean) {
        buyEnabled = enabled
        binding.add_to_cart.isEnabled = enabled
        binding.buyNow.isEnabled = enabled
    }

    /**
     * Builds the request body every view-model call here takes. For id "B0X", both product_id and
     * sku are "B0X". The store comes from the "store" extra, else "seller.store", and store_id
     * defaults to "1".
     */
    private fun requestData(id: String?): String {
        val json = JSONObject()
        json.put("product_id", id)
        json.put("sku", id)
        json.put("store", intent.getStringExtra("store") ?: intent.getStringExtra("seller.store"))
        json.put("store_id", PreferenceConnector.getString2(this, "storeid", "1"))
        json.put("website_id", PreferenceConnector.getString2(this, "website_id", ""))
        json.put("amazon_store", PreferenceConnector.getAmazonStore(this))
        json.put("user_id", PreferenceConnector.getAmazonStoreValue(this))
        return NativeUtils.getData(this, json.toString(), 1)
    }

    internal fun requestStoreDetail() {
        progressDialog?.show()
        // The result stream keeps the last answer: cleared, a chosen variation never shows the product before.
        appViewModel.storeDetailResult.value = null
        appViewModel.getStoreDetail(requestData(productId))
        loadJob?.cancel()
        // A state flow replays its latest value, so this collector, started after the request,
        // still gets an answer that arrived first.
        loadJob = lifecycleScope.launch {
            appViewModel.storeDetailResult.filterNotNull().collect {
                // The answer, not the loading state, ends this collector.
                if (it is com.telsavio.api.di.ApiResult.Loading) return@collect
                // Ends this collector; the sections started below take loadJob over.
                loadJob?.cancel()
                // The cancel above only takes effect at the next suspension, so this block runs to
                // its end. The jobs it launches belong to lifecycleScope, not to loadJob, so they
                // keep running.
                progressDialog?.dismiss()
                // Any result other than Success, or a body whose error is not exactly false, goes
                // to the top-product fallback.
                val response = (it as? com.telsavio.api.di.ApiResult.Success)?.data
                if (response?.data != null && response.error == false) {
                    // Must be stored before showScrapDetail, which reads it with !!.
                    scrapDetailData = response
                    showScrapDetail()
                    appViewModel.updateProductTrigger(requestData(productId))
                    updateJob?.cancel()
                    // The update answer is handled by handleUpdateProductTriggerResult each time
                    // it changes.
                    updateJob = lifecycleScope.launch { appViewModel.updateProductFlow.filterNotNull().collect { r -> handleUpdateProductTriggerResult(r) } }
                    // The common-product check is a GET of the URL the product names; without one its sections load at once.
                    val checkUrl = response.data!!.restricted_curl_url
                    // No check URL means runDeferredSetup runs directly. Otherwise
                    // ApiCheckCommonDetailsHandler receives each non-null check result.
                    if (checkUrl.isNullOrBlank()) runDeferredSetup() else {
                        appViewModel.commonDetailsEvents.value = null
                        appViewModel.checkCommonDetails(checkUrl)
                        variationJob?.cancel()
                        variationJob = lifecycleScope.launch {
                            appViewModel.commonDetailsEvents.filterNotNull().collect { r -> ApiCheckCommonDetailsHandler(this@ScrapDetailActivity)(r) }
                        }
                    }
                } else {
                    // If the product could not be shown, top products for the same request body
                    // are fetched and passed to ApiGetTopProductDataCollector.
                    appViewModel.getTopProduct(requestData(productId))
                    lifecycleScope.launch { appViewModel.topProduct.filterNotNull().collect(ApiGetTopProductDataCollector(this@ScrapDetailActivity)) }
                }
            }
        }
    }

    /** Shows the loaded product through the detail helpers. */
    private fun showScrapDetail() {
        // Safe to dereference only because the caller stored a response whose data was checked as
        // non-null.
        val data = scrapDetailData.data!!
        binding.noProduct.visibility = View.GONE
        binding.yesProduct.visibility = View.VISIBLE
        binding.title.text = data.title
        binding.brandTitle.text = data.brand
        // The special price is the price paid, the regular one struck beside it; "0": no special price.
        val regular = data.price?.price?.finalPrice
        // Worked example: special "0" gives 0.0, so the price shows the regular one and the struck
        // field is blank. Special "12.5" with regular "15" shows 12.5, with 15 beside it. A
        // special price that is not a number also counts as 0.
        val special = data.price?.specialPrice?.finalPrice?.takeIf { (it.toDoubleOrNull() ?: 0.0) > 0 }
        binding.price.text = storePrice(special ?: regular)
        binding.specialPrice.text = if (special != null) storePrice(regular) else ""
        // A product the server restricts shows its message and the remove-restriction button, not
        // buying; one out of stock offers notify-me, not buying.
        val restricted = data.isRestricted == true
        // Only the exact string "1" counts as in stock.
        val inStock = data.isStock == "1"
        binding.removeResections.visibility = if (restricted) View.VISIBLE else View.GONE
        // The button follows its container's visibility.
        binding.btnRemoveResct.visibility = binding.removeResections.visibility
        // An empty message hides the error line, so an unrestricted product clears any earlier
        // restriction text.
        setVariationText(if (restricted) data.restrictedMessageNew.orEmpty() else "")
        // Gallery, bundle and both cart helpers are rebuilt on every load, including each
        // variation reload.
        ScrapDetailGallary(binding.topView.root, data.image, this).initViews()
        ProductBundleStoreScrap(this, data, binding.bundelView, binding.root, BottomSheetBehavior.from(binding.bundleSheet)).populateBundle()
        val store = intent.getStringExtra("store") ?: PreferenceConnector.getAmazonStore(this)
        // progressDialog must exist here, since both helpers take it with !!.
        addToWish = AddToWishListScrap(this, binding.add_to_wish, data, appViewModel, store, PreferenceConnector.getAmazonStore(this), lifecycleScope, lifecycle, progressDialog!!)
        addToWish!!.bind()
        addToCart = AddToCartScrap(
            this, binding.add_to_cart, binding.buyNow, data, binding.itemId, productId.orEmpty(), binding.root,
            null, 0, store, appViewModel, lifecycleScope, lifecycle, progressDialog!!, pickMedia,
        ) { requestVariation(productId) }
        // Both buttons share one AddToCartScrap listener.
        binding.add_to_cart.setOnClickListener(addToCart)
        binding.buyNow.setOnClickListener(addToCart)
        // Example: not restricted and isStock "0" disables both buttons, hides the stock label and
        // shows notify-me.
        setBuyEnabled(!restricted && inStock)
        binding.stock.visibility = if (inStock) View.VISIBLE else View.GONE
        binding.notifyProduct.visibility = if (inStock) View.GONE else View.VISIBLE
        showVariations(data)
    }

    /** Each variation's options; choosing another loads that variation, with its price and stock. */
    private fun showVariations(data: Data) {
        // Clearing first stops a reload from adding a second copy of every option.
        binding.configurationView.removeAllViews()
        data.productVariations.orEmpty().forEach { variation ->
            binding.configurationView.addView(AbextView(this).apply { text = variation.heading })
            variation.options.orEmpty().forEach { option ->
                binding.configurationView.addView(AbextView(this).apply {
                    text = option.value ?: option.name
                    // Only the exact string "yes" marks an option as selected.
                    isSelected = option.selected == "yes"
                    setOnClickListener {
                        // Clicking the selected option, or one with no product_id, does nothing.
                        // Any other option replaces productId and reloads the whole product.
                        if (!isSelected && option.product_id != null) {
                            productId = option.product_id
                            requestStoreDetail()
                        }
                    }
                })
            }
        }
    }

    /** Loads the chosen variation; its price and stock replace the shown ones. */
    fun requestVariation(variationId: String?) {
        // The true flag and collectProductDetail(true) both mark this as a variation load, so
        // applyScrapDetail also updates productId.
        appViewModel.getNewProductDetail(requestData(variationId), true)
        lifecycleScope.launch { collectProductDetail(true) }
    }

    /**
     * Example: discountedPrice null and originalPrice 20 shows 20. A null isInStock counts as in
     * stock and a null isRestricted as not restricted. A null sku keeps the old productId.
     */
    internal fun NewDetailResponse.applyScrapDetail(isVariation: Boolean) {
        val data = data ?: return
        binding.title.text = data.title ?: data.productName
        val price = data.discountedPrice ?: data.originalPrice
        binding.price.text = storePrice(price?.toString())
        val inStock = data.isInStock != false
        binding.stock.visibility = if (inStock) View.VISIBLE else View.GONE
        setBuyEnabled(inStock && data.isRestricted != true)
        if (isVariation) productId = data.sku ?: productId
    }

    fun setVariationText(message: String) {
        binding.productError.text = message
        // An empty message hides the line; any other message shows it.
        binding.productError.visibility = if (message.isEmpty()) View.GONE else View.VISIBLE
    }

    /** The common-product check is done: loads the product's other sections. */
    fun runDeferredSetup() {
        appViewModel.productDimensionFlow.value = null
        appViewModel.getProductDimension(requestData(productId))
        // loadJob is reassigned without a cancel. When reached from the store-detail collector,
        // that collector has already cancelled itself.
        loadJob = lifecycleScope.launch { appViewModel.productDimensionFlow.filterNotNull().collect { ScrapProductDimensionHandler(this@ScrapDetailActivity)(it) } }
        // The other-detail and modified-data requests follow the same clear, request, recollect
        // pattern, each with its own job.
        appViewModel.productOtherDetailFlow.value = null
        appViewModel.getProductOtherDetail(requestData(productId))
        refreshJob?.cancel()
        refreshJob = lifecycleScope.launch {
            appViewModel.productOtherDetailFlow.filterNotNull().collect { ScrapProductOtherDetailHandler(this@ScrapDetailActivity)(it) }
        }
        appViewModel.modifiedDataFlow.value = null
        appViewModel.getModifiedData(requestData(productId))
        modifiedJob?.cancel()
        modifiedJob = lifecycleScope.launch { appViewModel.modifiedDataFlow.filterNotNull().collect(ModificationDataCollector(this@ScrapDetailActivity)) }
    }

    fun showTopProduct(topProduct: TopProductModel) {
        // Only stored; nothing here reads it.
        this.topProduct = topProduct
    }

    fun onOpenAiUpdate(openAi: OpenAiNew, loading: Boolean) {
        // Shown only once loading is over and the AI data has a features list.
        binding.llOpenAiFeature.visibility = if (!loading && openAi.data?.features != null) View.VISIBLE else View.GONE
    }

    /** Without AI data the feature section shows the product's own features. */
    fun updateFeatureSection(detail: ScrapDetailResponseModel, openAi: OpenAiNew, language: String) {
        // Both views depend only on the product's own features: a null or empty list hides both.
        val features = detail.data?.features
        binding.featureBenefitHeading.visibility = if (features.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.llOpenAiFeature.visibility = if (features.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun refreshAds() {
        // Shown once setOtherProductDetail has stored a detail with data.
        binding.layAdsView.visibility = if (otherProductDetail?.data != null) View.VISIBLE else View.GONE
    }

    /** A valid zip code: asks what the customer's cart lacks to ship free there. */
    fun handleMessage(zipCode: String) {
        // The zip code is saved before the request, so it persists even if the request fails.
        PreferenceConnector.setString(this, "zip_code", zipCode)
        val json = JSONObject(mapOf("product_id" to productId, "zipcode" to zipCode, "user_id" to PreferenceConnector.getAmazonStoreValue(this)))
        appViewModel.freeShippingResult.value = null
        appViewModel.fetchFreeShipping(NativeUtils.getData(this, json.toString(), 1))
        freeShipJob?.cancel()
        freeShipJob = lifecycleScope.launch { appViewModel.freeShippingResult.filterNotNull().collect(FetchFreeShippingCollector(this@ScrapDetailActivity)) }
    }

    /** Asks to be told by e-mail when the product is back in stock. */
    private fun notifyMe() {
        // The e-mail is the one stored in preferences, not one the user types here.
        val json = JSONObject(mapOf("product_id" to productId, "email" to PreferenceConnector.getUserEmail(this)))
        appViewModel.notifyEmailResult.value = null
        appViewModel.notifyEmail(NativeUtils.getData(this, json.toString(), 1))
        notifyJob?.cancel()
        notifyJob = lifecycleScope.launch { appViewModel.notifyEmailResult.filterNotNull().collect { NotifyEmailRequestHandler(this@ScrapDetailActivity)(it) } }
    }

    /** Asks the server to lift the product's restriction for this user. */
    private fun removeRestriction() {
        // Created once and then reused for later calls.
        bottomSheetDialog = bottomSheetDialog ?: BottomSheetDialog(this)
        // The service the store's restriction report goes to (ProductDetailAmazonActivity.submitRestrictionReport).
        appViewModel.removeRestrictionResult.value = null
        appViewModel.removeRestriction(requestData(productId), "removerestriction")
        restrictJob?.cancel()
        // Each non-null result goes to handleRemoveProductRestrictionResult.
        restrictJob = lifecycleScope.launch { appViewModel.removeRestrictionResult.filterNotNull().collect { handleRemoveProductRestrictionResult(it) } }
    }
}
