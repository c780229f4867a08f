package com.telsavio.screen.productdetailnew

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.mazade.ubuy.comman.data.newproductdetail.DetailGallaryOneSearch
import com.app.mazade.ubuy.comman.newproductdetail.ProductBundleStore
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.fragment.NavigationFragment
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.widget.AbextView
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.telsavio.R
import com.telsavio.api.adapter.GenericAdapter
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.detail.NewDetailResponse
import com.telsavio.api.model.detail.OtherProductDetail
import com.telsavio.api.model.detail.VariationDaum
import com.telsavio.api.model.modifieddata.OpenAiNew
import com.telsavio.api.model.otherrelated.OtherRelatedProductModel
import com.telsavio.api.model.otherrelated.Products
import com.telsavio.api.model.topproduct.TopProductModel
import com.telsavio.api.viewmodel.AppViewModel
import com.telsavio.databinding.ActivityProductDetailBinding
import com.telsavio.screen.login.NewLoginActivity
import com.telsavio.screen.mycart.MyCartActivity
import com.telsavio.util.Utils

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import org.json.JSONObject
import java.util.Locale

/**
 * Detail screen of a product of the direct (one-search) store. Callers open it with the product's
 * SKU under "sku" (or "product.id"); it loads the product through AppViewModel, shows it, and then
 * loads the free-shipping, dimension, other-detail, related and AI sections through the handlers
 * beside it. Add to cart and add to wishlist send the shown product (the chosen variation's SKU).
 */
@AndroidEntryPoint
class ProductDetailActivity : Hilt_ProductDetailActivity<ActivityProductDetailBinding>() {

    val appViewModel: AppViewModel by ViewModelLazy(
        AppViewModel::class,
        ProductDetailActivityViewModelStoreProducer(this),
        ViewModelFactoryProvider(this),
        ProductDetailActivityCreationExtrasProducer(null, this),
    )

    val viewBinding: ActivityProductDetailBinding get() = binding
    val context: Context get() = this

    var detailResponse: NewDetailResponse? = null
    var otherProductDetail: OtherProductDetail? = null
    var otherRelatedProduct: OtherRelatedProductModel? = null
    lateinit var adapter: GenericAdapter<Products>
    var cartJob: Job? = null
    var refreshJob: Job? = null
    private var loadJob: Job? = null
    private var relatedJob: Job? = null
    private var aiJob: Job? = null
    private var shippingJob: Job? = null
    private var notifyJob: Job? = null
    private var restrictJob: Job? = null
    private var topProduct: TopProductModel? = null
    private var openAiData: OpenAiNew? = null
    private var bottomSheet: BottomSheetDialog? = null
    private var productId: String? = null
    private var selectedIndex = 0
    private var ready = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProductDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupDrawerAndToolbar(binding, true, false, true, true, "", 0)
        // Adapters cap the stack of open detail screens through this list.
        Utils.collectedItems.add(this)
        productId = intent.getStringExtra("sku") ?: intent.getStringExtra("product.id")
        viewBinding.titleText.text = intent.getStringExtra("product.name")
        viewBinding.pincodeEditText.addTextChangedListener(ZipCodeTextWatcher(viewBinding.pincodeEditText, this))
        viewBinding.addToCart.setOnClickListener { addToCart() }
        viewBinding.addToWish.setOnClickListener { addToWishList() }
        viewBinding.buyNow.setOnClickListener { buyNow() }
        viewBinding.whatsAppShare.setOnClickListener { shareProduct(productId) }
        viewBinding.btnRemoveRestrict.setOnClickListener { removeRestriction() }
        viewBinding.notifyProductLayout.setOnClickListener { notifyMe() }
        requestDetail(false, null)
    }

    override fun onResume() {
        super.onResume()
        // Another page may have added to the cart meanwhile: the badge shows the count it stored (as NewProductListActivity.onResume).
        viewBinding.toolbarBinding.count.text = "" + PreferenceConnector.requestCount
    }

    override fun onDestroy() {
        Utils.collectedItems.remove(this)
        super.onDestroy()
    }

    fun getProductId(): String? = productId
    fun getLoadJob(): Job? = loadJob
    fun getBottomSheet(): BottomSheetDialog? = bottomSheet
    fun isReady(): Boolean = ready
    fun getSelectedIndex(): Int = selectedIndex
    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    /** The request body every detail call takes: the product and the user's store. */
    private fun requestData(sku: String?): String {
        val json = JSONObject()
        json.put("sku", sku)
        json.put("product_id", sku)
        json.put("store_id", PreferenceConnector.getString2(this, "storeid", "1"))
        json.put("website_id", PreferenceConnector.getString2(this, "website_id", ""))
        json.put("amazon_store", PreferenceConnector.getAmazonStore(this))
        json.put("user_id", PreferenceConnector.getAmazonStoreValue(this))
        return NativeUtils.getData(this, json.toString(), 1)
    }

    /** Loads the product, or with isVariation the variation optionId of it. */
    internal fun requestDetail(isVariation: Boolean, optionId: String?) {
        progressDialog?.show()
        // The result stream keeps the last answer: cleared, a chosen variation never shows the product before.
        appViewModel.productDetailFlow.value = null
        appViewModel.getNewProductDetail(requestData(optionId ?: productId), false)
        loadJob?.cancel()
        loadJob = lifecycleScope.launch { loadProductDetail(this@ProductDetailActivity, isVariation, optionId) }
    }

    /** Shows the loaded product; a chosen variation (proId) becomes the product the buttons send. */
    fun dispatchDetailResponse(detailResponse: NewDetailResponse, screenOpen: Boolean, proId: String?) {
        val data = detailResponse.data ?: return
        if (proId != null) productId = proId
        viewBinding.noProductLayout.visibility = View.GONE
        viewBinding.yesProductLayout.visibility = View.VISIBLE
        viewBinding.titleText.text = data.title ?: data.productName
        viewBinding.brandTitle.text = data.soldBy?.toString().orEmpty()
        viewBinding.itemId.text = data.sku
        // The discounted price is the price paid, the original one struck beside it.
        val price = data.discountedPrice ?: data.originalPrice
        viewBinding.price.text = storePrice(price?.toString())
        viewBinding.specialPrice.text =
            if (data.originalPrice != null && data.originalPrice != price) storePrice(data.originalPrice.toString()) else ""
        data.productImages?.firstOrNull()?.let {
            Glide.with(this).load(it.toString()).into(viewBinding.detailPrice)
        }
        DetailGallaryOneSearch(viewBinding.topImageGalleryBinding.root, data.productImages, this).initViews()
        ProductBundleStore(this, data, viewBinding.bundleView, viewBinding.root, BottomSheetBehavior.from(viewBinding.bundleSheet)).bindBundleSection()
        // A product the server restricts shows its message and the remove-restriction button.
        val restricted = data.isRestricted == true
        viewBinding.removeRestrictionsLayout.visibility = if (restricted) View.VISIBLE else View.GONE
        viewBinding.btnRemoveRestrict.visibility = viewBinding.removeRestrictionsLayout.visibility
        viewBinding.productError.visibility = viewBinding.removeRestrictionsLayout.visibility
        viewBinding.productError.text = if (restricted) data.restrictedMessageNew.orEmpty() else ""
        val inStock = data.isInStock != false
        viewBinding.stockLayout.visibility = if (inStock) View.VISIBLE else View.GONE
        viewBinding.notifyProductLayout.visibility = if (inStock) View.GONE else View.VISIBLE
        showVariations(data.variationData.orEmpty())
        // The heart from the local wishlist, by country name and store, as the search list's hearts read it (ProductListAdapter.isInWishList).
        val wished = DatabaseHelper.getInstance(this).getWishListData(PreferenceConnector.getCountryName(this), PreferenceConnector.getAmazonStore(this))
            .items.any { it.productSku.equals(productId, ignoreCase = true) || it.varSku.equals(productId, ignoreCase = true) }
        viewBinding.addToWish.setImageResource(if (wished) R.drawable.fav_filled else R.drawable.ic_heart)
        ready = true
        if (!screenOpen) viewBinding.nestedScrollView.scrollTo(0, 0)
    }

    /** Each variation's options; choosing another loads that variation (its option_id), whose price and stock replace these. */
    private fun showVariations(variations: List<VariationDaum>) {
        viewBinding.configurationView.removeAllViews()
        variations.forEach { variation ->
            val options = variation.options.orEmpty()
            val list = RecyclerView(this)
            fun optionsAdapter(showAll: Boolean): DynamicAdapter = DynamicAdapter(this, object : DynamicAdapter.VariationCallBack {
                override fun onVariationSelected(id: Int, position: Int, view: View) = requestDetail(true, options[position].option_id)
                override fun onVariationClicked(id: Int, position: Int, view: View) {
                    list.adapter = optionsAdapter(true)
                }
            }, options, variation.heading.orEmpty(), showAll, false)
            list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            list.adapter = optionsAdapter(false)
            viewBinding.configurationView.addView(AbextView(this).apply { text = variation.heading })
            viewBinding.configurationView.addView(list)
        }
    }

    /** After a product is shown, loads its other sections. */
    fun reloadContent() {
        val sku = productId
        appViewModel.productDimensionFlow.value = null
        appViewModel.getProductDimension(requestData(sku))
        cartJob?.cancel()
        cartJob = lifecycleScope.launch {
            appViewModel.productDimensionFlow.filterNotNull().collect { ProductDimensionHandler(this@ProductDetailActivity).handleResult(it) }
        }
        appViewModel.productOtherDetailFlow.value = null
        appViewModel.getProductOtherDetail(requestData(sku))
        refreshJob?.cancel()
        refreshJob = lifecycleScope.launch {
            appViewModel.productOtherDetailFlow.filterNotNull().collect { ProductOtherDetailHandler(this@ProductDetailActivity).handleResult(it) }
        }
        appViewModel.otherRelatedProductResult.value = null
        appViewModel.getOtherRelatedProduct(requestData(sku))
        relatedJob?.cancel()
        relatedJob = lifecycleScope.launch {
            appViewModel.otherRelatedProductResult.filterNotNull().collect { OtherRelatedProductHandler(this@ProductDetailActivity).handleResult(it) }
        }
        appViewModel.modifiedDataFlow.value = null
        appViewModel.getModifiedData(requestData(sku))
        aiJob?.cancel()
        aiJob = lifecycleScope.launch { appViewModel.modifiedDataFlow.filterNotNull().collect(ModificationDataHandler(this@ProductDetailActivity)) }
    }

    /** The product can't be shown: the message, and the store's top products instead. */
    fun dispatchStringUpdate(message: String) {
        viewBinding.loadMessage.text = message
        viewBinding.noProductLayout.visibility = View.VISIBLE
        appViewModel.getTopProduct(requestData(productId))
        lifecycleScope.launch { appViewModel.topProduct.filterNotNull().collect(TopProductHandler(this@ProductDetailActivity)) }
    }

    fun dispatchTopProduct(topProduct: TopProductModel) {
        this.topProduct = topProduct
    }

    fun dispatchOpenAi(openAi: OpenAiNew) {
        openAiData = openAi
        viewBinding.openAiFeatureLayout.visibility = if (openAi.data?.features != null) View.VISIBLE else View.GONE
    }

    /** Shows the customers' images of the product. */
    fun dispatchVariationList(images: List<String>?) {
        viewBinding.customerImages.visibility = if (images.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun refreshDetails() {
        viewBinding.userReviewsLayout.visibility = View.VISIBLE
    }

    fun dispatchRefresh() {
        viewBinding.whatStandOutLayout.visibility = View.VISIBLE
    }

    fun dispatchRefreshAlt() {
        viewBinding.whoShouldBuyLayout.visibility = View.VISIBLE
    }

    /** The AI description replaced the product's description: show it. */
    fun dispatchLoadingState(loading: Boolean) {
        viewBinding.sortDescriptionLayout.visibility = if (loading) View.GONE else View.VISIBLE
    }

    /** Opens the other related product at index i. */
    fun onTabSelected(i: Int) {
        val product = otherRelatedProduct?.data?.products?.getOrNull(i) ?: return
        val intent = Intent(this, ProductDetailActivity::class.java)
        intent.putExtra("sku", product.sku)
        intent.putExtra("product.id", product.sku)
        intent.putExtra("product.name", product.name)
        intent.putExtra("product_image", product.image)
        startActivity(intent)
    }

    /** A valid zip code: asks what the customer's cart lacks to ship free there. */
    fun updateStoreText(zipCode: String) {
        PreferenceConnector.setString(this, "zip_code", zipCode)
        val json = JSONObject(mapOf("sku" to productId, "zipcode" to zipCode, "user_id" to PreferenceConnector.getAmazonStoreValue(this)))
        appViewModel.freeShippingResult.value = null
        appViewModel.fetchFreeShipping(NativeUtils.getData(this, json.toString(), 1))
        shippingJob?.cancel()
        shippingJob = lifecycleScope.launch { appViewModel.freeShippingResult.filterNotNull().collect(FreeShippingHandler(this@ProductDetailActivity)) }
    }

    private fun addToCart() {
        val json = JSONObject()
        json.put("sku", productId)
        json.put("qty", 1)
        json.put("quote_id", PreferenceConnector.getUserCountry(this))
        json.put("amazon_store", PreferenceConnector.getAmazonStore(this))
        // The customer and store, as the page's other requests send them (requestData): without them a signed-in add went to a guest quote.
        json.put("user_id", PreferenceConnector.getAmazonStoreValue(this))
        json.put("store_id", PreferenceConnector.getString2(this, "storeid", "1"))
        json.put("website_id", PreferenceConnector.getString2(this, "website_id", ""))
        appViewModel.addressFields.value = null // the last add's answer
        appViewModel.sendAddToCart(NativeUtils.getData(this, json.toString(), 1))
        lifecycleScope.launch {
            appViewModel.addressFields.filterNotNull().collect {
                when (it) {
                    is ApiResult.Loading -> progressDialog?.show()
                    is ApiResult.Success -> {
                        progressDialog?.dismiss()
                        Toast.makeText(this@ProductDetailActivity, it.data?.msg, Toast.LENGTH_SHORT).show()
                        // The toolbar's badge shows the cart's new count (requestCount, as the toolbar reads it).
                        it.data?.data?.cartCount?.let { count ->
                            PreferenceConnector.requestCount = count
                            viewBinding.toolbarBinding.count.text = count.toString()
                        }
                        // The drawer's cached answer is older than this one: it asks anew when its screen comes back.
                        NavigationFragment.baseUserData = null
                        coroutineContext[Job]?.cancel()
                    }
                    is ApiResult.Error -> {
                        progressDialog?.dismiss()
                        Toast.makeText(this@ProductDetailActivity, R.string.network_meaage, Toast.LENGTH_SHORT).show()
                        coroutineContext[Job]?.cancel()
                    }
                }
            }
        }
    }

    /** Buy now: the product is added as Add to cart adds it, then the cart opens, where the checkout starts. */
    private fun buyNow() {
        addToCart()
        lifecycleScope.launch {
            val added = appViewModel.addressFields.filterNotNull().first { it !is ApiResult.Loading }
            if (added is ApiResult.Success) startActivity(Intent(this@ProductDetailActivity, MyCartActivity::class.java))
        }
    }

    private fun addToWishList() {
        if (PreferenceConnector.getUserId(this).isNullOrEmpty()) { // a guest logs in first, as the home card asks (HomeItemProductAdapter)
            com.app.mazade.ubuy.utils.Utils.showConfirmDialog(R.string.login_dialog, this, { if (it == 3) startActivityForResult(Intent(this, NewLoginActivity::class.java).putExtra("isFromLogin", true).putExtra("from.wish.list", true), 107) }, R.string.yes, R.string.no)
            return
        }
        val json = JSONObject()
        json.put("sku", productId)
        json.put("user_id", PreferenceConnector.getAmazonStoreValue(this))
        val sku = productId.orEmpty().uppercase(Locale.getDefault()) // the local wishlist's key, as the list's handler writes it
        appViewModel.addToWishList(NativeUtils.getData(this, json.toString(), 1))
        lifecycleScope.launch {
            appViewModel.storeList.filterNotNull().collect {
                if (it !is ApiResult.Loading) {
                    val msg = (it as? ApiResult.Success)?.data?.msg
                    Toast.makeText(this@ProductDetailActivity, msg ?: getString(R.string.network_meaage), Toast.LENGTH_SHORT).show()
                    when ((it as? ApiResult.Success)?.data?.data?.status) { // the heart shows the answer's state, as the store page's does
                        "added" -> {
                            viewBinding.addToWish.setImageResource(R.drawable.fav_filled)
                            DatabaseHelper.getInstance(this@ProductDetailActivity).addWishlistItem(sku, sku,
                                PreferenceConnector.getCountryName(this@ProductDetailActivity), PreferenceConnector.getAmazonStore(this@ProductDetailActivity))
                        }
                        "deleted" -> {
                            viewBinding.addToWish.setImageResource(R.drawable.ic_heart)
                            DatabaseHelper.getInstance(this@ProductDetailActivity).removeWishlistItem(sku)
                        }
                    }
                    coroutineContext[Job]?.cancel()
                }
            }
        }
    }

    /** Asks to be told by e-mail when the product is back in stock. */
    private fun notifyMe() {
        val json = JSONObject()
        json.put("sku", productId)
        json.put("email", PreferenceConnector.getUserEmail(this))
        appViewModel.notifyEmailResult.value = null
        appViewModel.notifyEmail(NativeUtils.getData(this, json.toString(), 1))
        notifyJob?.cancel()
        notifyJob = lifecycleScope.launch {
            appViewModel.notifyEmailResult.filterNotNull().collect { handleNotifyEmailResult(this@ProductDetailActivity, it) }
        }
    }

    /** Asks the server to lift the product's restriction for this user. */
    private fun removeRestriction() {
        bottomSheet = bottomSheet ?: BottomSheetDialog(this)
        // The service the store's restriction report goes to (ProductDetailAmazonActivity.submitRestrictionReport).
        appViewModel.removeRestrictionResult.value = null
        appViewModel.removeRestriction(requestData(productId), "removerestriction")
        restrictJob?.cancel()
        restrictJob = lifecycleScope.launch {
            appViewModel.removeRestrictionResult.filterNotNull().collect { handleRemoveRestrictionResult(this@ProductDetailActivity, it) }
        }
    }
}
