/*
 * Runs a paged product search. onCreate reads the keyword and category, sets up a two-column grid
 * fed by MyViewModel's product flow, and asks loadProductList for page 1. Every page uses one
 * request code, and its payload flag tells onSuccess either to fill the count and reset the view
 * model's data or to complete pageResult, which a waiting paging source holds. A failure or a lost
 * network completes that deferred with an empty list, so the wait ends. Taps on products or
 * colours open ProductDetailAmazonActivity, and a tap on a top search starts a new first-page
 * search.
 */
package com.app.mazade.ubuy.productfilter

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.app.mazade.ubuy.ProductDetailAmazonActivity
import com.app.mazade.ubuy.adapter.TopSearchesAdapter
import com.app.mazade.ubuy.data.BaseData
import com.app.mazade.ubuy.data.ProductData
import com.app.mazade.ubuy.data.ProductItemData
import com.app.mazade.ubuy.delegates.AdaptreCallbacks
import com.app.mazade.ubuy.delegates.ResponseDelegate
import com.app.mazade.ubuy.request.BaseRequestData
import com.app.mazade.ubuy.request.BaseResponseData
import com.app.mazade.ubuy.request.RequestedServiceDataModel
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.MyToast
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.widget.TransparentProgressDialog
import com.telsavio.databinding.ActivityProductListBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The product search list opened with a keyword ("key.word", or the search key extra) and an
 * optional category ("category.id"). The first page comes from the store's getProductsOfCategory
 * call and feeds the paged list (MyViewModel, ProductPagingSource); later pages are loaded through
 * loadProductList as the list scrolls. A tap on a product, or on one of its colors, opens the
 * product detail screen; a tap on a top search starts a new search for it.
 */
@AndroidEntryPoint
class ProductListActivity : Hilt_ProductListActivity<ActivityProductListBinding>(), ResponseDelegate,
    AdaptreCallbacks, TopSearchesAdapter.OnItemClickListener, ProductListAdapter.ProductListItemViewHolder.ColorVariationListener {

    companion object {
        /**
         * When set, product titles show the display (translated) name instead of the local name.
         */
        @JvmField
        var sharedBooleanFlag = false
        /**
         * Every page shares this code, so it does not tell pages apart; the payload does.
         */
        const val productListRequestCode = 10000203
    }

    var productListAdapter: ProductListAdapter? = null
    /**
     * The related keywords shown in the top-searches row.
     */
    val selectedFilters = ArrayList<String>()
    /**
     * The collector of the product flow, started in onCreate and tied to the activity's lifecycle.
     */
    var job: Job? = null
    var keyword: String? = null
    var categoryId: String? = null

    /**
     * The page that ProductPagingSource waits for; the answer to that page's request completes it.
     */
    var pageResult: CompletableDeferred<List<ProductItemData>>? = null
    private lateinit var productViewModel: MyViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProductListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        progressDialog = TransparentProgressDialog(this)
        setupDrawerAndToolbar(binding, true, false, true, true, "", 0)
        // The key.word extra wins, and the search key extra is read only when key.word is absent.
        keyword = intent.getStringExtra("key.word") ?: intent.getStringExtra(Constants.searchKeyPref)
        categoryId = intent.getStringExtra("category.id")
        binding.edtSearch.text = keyword

        // A custom factory is needed because MyViewModel takes the activity in its constructor.
        productViewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = MyViewModel(this@ProductListActivity) as T
        })[MyViewModel::class.java]
        productListAdapter = ProductListAdapter(this, this, this, this)
        binding.productListRecycler.layoutManager = GridLayoutManager(this, 2)
        binding.productListRecycler.adapter = productListAdapter
        job = lifecycleScope.launch {
            // collectLatest cancels the work for an older value when a newer one arrives, so the
            // latest product data wins.
            productViewModel.products.collectLatest { submitRecyclerData(this@ProductListActivity, it) }
        }
        // A new load: its answer resets the list instead of completing pageResult.
        loadProductList(page = 1, newLoad = true, tagFilterText = "")
    }

    /**
     * Asks for one page of the search. A new load replaces the list; any other page answers the
     * paging source that is waiting for it.
     */
    fun loadProductList(page: Int, newLoad: Boolean, tagFilterText: String) {
        val requestData = BaseRequestData()
        requestData.setRequestCode(productListRequestCode)
        // The payload comes back with the answer as requestData.payload, where true marks a new
        // load.
        requestData.setPayload(newLoad)
        val serviceRequest = RequestedServiceDataModel(this, this)
        serviceRequest.setRequestData(requestData)
        serviceRequest.setResponseType(ProductListActivityServerRequestForProductList8().type)
        // With no weburl_amazon saved, the path is only the method name.
        serviceRequest.setPath(PreferenceConnector.getString(this, "weburl_amazon", "") + "getProductsOfCategory")
        serviceRequest.putParam("website_id", PreferenceConnector.getString(this, "website_id", "1"))
        serviceRequest.putParam("store_id", PreferenceConnector.getString(this, "storeid", "1"))
        serviceRequest.putParam("store_type_page", "search")
        serviceRequest.putParam("amazon_store", PreferenceConnector.getStoreCode(this))
        serviceRequest.putParam("lang_code", PreferenceConnector.getString(this, "userLanguage", ""))
        serviceRequest.putParam("page_number", page.toString())
        serviceRequest.putParam("category_id", categoryId ?: "")
        // A non-empty tagFilterText replaces the keyword; for example, the tag shoes searches
        // shoes. Otherwise the keyword is sent, or empty text when there is none.
        serviceRequest.putParam("keywords", if (tagFilterText.isNotEmpty()) tagFilterText else keyword ?: "")
        // Only a new load shows the progress dialog; later pages load behind the list.
        if (newLoad) {
            progressDialog?.show()
        }
        serviceRequest.execute()
    }

    override fun onSuccess(response: BaseResponseData, requestData: BaseRequestData) {
        progressDialog?.dismiss()
        @Suppress("UNCHECKED_CAST")
        val products = ((response as BaseData<ProductData>).data?.products ?: ArrayList<ProductItemData>()) as List<ProductItemData>
        // The payload is compared with true, so a missing payload counts as a later page.
        if (requestData.payload == true) {
            // Shows totalProducts when the answer has it, otherwise the size of this page.
            binding.itemCount.text = response.data?.totalProducts?.toString() ?: products.size.toString()
            productViewModel.setProductData(products)
        } else {
            // A null pageResult drops the page, and a deferred that is already complete ignores
            // this call.
            pageResult?.complete(products)
        }
    }

    override fun onSuccess(message: String, requestData: BaseRequestData) {
        progressDialog?.dismiss()
    }

    override fun onFailure(message: String, requestData: BaseRequestData) {
        progressDialog?.dismiss()
        // Ends any wait on a page with no items, so the paging source is not left waiting, and
        // then shows the message.
        pageResult?.complete(emptyList())
        MyToast.show(this, message, false)
    }

    override fun onNoNetwork(message: String, requestData: BaseRequestData) {
        // A lost network is handled exactly like a failure.
        onFailure(message, requestData)
    }

    override fun onItemClick(id: Int, position: Int, view: View) {
        // A missing adapter or a null item ends the tap without opening anything.
        val item = productListAdapter?.peek(position) ?: return
        // Virtual products are opened by id and all others by SKU; the case is ignored, so Virtual
        // also matches.
        openProductDetail(item, if (item.typeId.equals("virtual", true)) item.id else item.sku)
    }

    override fun onItemClicked(view: Int, position: Int, v: View, list: List<String>) {
        // The tapped top search becomes the keyword, and a fresh first page is requested for it.
        keyword = list[position]
        binding.edtSearch.text = keyword
        loadProductList(page = 1, newLoad = true, tagFilterText = "")
    }

    override fun onColorVariationClicked(productListItem: ProductItemData, colorVariation: ProductItemData.ColorVariation, position: Int) {
        // The colour's ubuySku opens that variant instead of the product as listed.
        openProductDetail(productListItem, colorVariation.ubuySku)
    }

    override fun onAddColorClicked(productListItem: ProductItemData) {
        openProductDetail(productListItem, productListItem.sku)
    }

    private fun openProductDetail(item: ProductItemData, productId: String?) {
        val intent = Intent(this, ProductDetailAmazonActivity::class.java)
        intent.putExtra("product.id", productId)
        intent.putExtra("product.type", item.typeId)
        intent.putExtra("product.name", item.displayName)
        intent.putExtra("product_image", item.image)
        // REORDER_TO_FRONT brings an existing detail screen forward instead of stacking a second
        // one.
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        startActivity(intent)
    }
}
