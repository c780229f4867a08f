package com.telsavio.screen.productlist

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.util.Base64
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.app.mazade.ubuy.adapter.TopSearchesAdapter
import com.app.mazade.ubuy.delegates.StoresNameShow
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.adapter.FilterAdapter
import com.telsavio.api.adapter.ProductListAdapter
import com.telsavio.api.model.productlist.ProductListData
import com.telsavio.api.model.productlist.ProductItemData
import com.telsavio.api.model.productlist.ProductsData
import com.telsavio.databinding.ActivityNewProductListBinding
import com.telsavio.util.Utils
import dagger.hilt.android.AndroidEntryPoint
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

@AndroidEntryPoint
class NewProductListActivity : AppActivity<ActivityNewProductListBinding>(),
    ProductListAdapter.ProductListItemViewHolder.ColorVariationListener,
    TopSearchesAdapter.OnItemClickListener, FilterAdapter.FilterCallBacks,
    ProductListAdapter.OtherSectionCallbacks {

    lateinit var pagination: PaginationData
    lateinit var search: SearchData
    var productListData: ProductListData? = null

    var filterJson: String? = null

    var isLoading: Boolean = false

    var currentKeyword: String? = null

    var observer: Observer<*>? = null
    var filtersJson: JSONObject = JSONObject()

    var analyticsBundle: Bundle = Bundle()

    var tempProductList = ArrayList<ProductItemData>()

    val mainHandler = Handler(Looper.getMainLooper())

    fun openProductDetail(
        intent: Intent, product: ProductItemData, colorVariation: String
    ) {
        // Product id source: virtual products use getId, digital card lists use getProductId, and
        // everything else uses the SKU. The digital card check needs productListData and its
        // product to be non-null, or this throws.
        if (product.getTypeId() != null && product.getTypeId()
                .equals("virtual", ignoreCase = true)
        ) {
            intent.putExtra("product.id", product.getId())
        } else if (productListData!!.getProduct()!!.getIsDigitalCardProduct() != null
            && productListData!!.getProduct()!!.getIsDigitalCardProduct().equals(
                "yes", ignoreCase = true
            )
        ) {
            intent.putExtra(
                "product.id",
                product.getProductId()
            )
            intent.putExtra(
                "scraping_product_id",
                product.getProductId()
            )
            intent.putExtra(
                "is_dg_card",
                productListData!!.getProduct()!!.getIsDigitalCardProduct()
            )
        } else {
            intent.putExtra("product.id", product.getSku())
        }


        // Locale.ROOT keeps the keyword match independent of the device locale, where "I" may not
        // lowercase to "i".
        when (currentKeyword?.lowercase(Locale.ROOT)) {
            "shoprunner" -> intent.putExtra("seller.store","ShopRunner")

            "wl" -> intent.putExtra("seller.store","wl")

            "ebay" -> intent.putExtra("seller.store","EBAY")

            else -> intent.putExtra(
                "seller.store",
                product.getUbuySubstore()
            )
        }
        intent.putExtra("product.type", product.getTypeId())
        intent.putExtra("product.name", product.getName())
        intent.putExtra("product_image", product.getImage())
        intent.putExtra(
            "category.id",
            search.getCategoryId()
        )
        intent.putExtra(
            "seller.store", product
                .getSubstore()
        )
        intent.putExtra(
            "entity_id", product
                .getEntityId()
        )

        // Later putExtra calls with the same key replace earlier values. A non-empty colour
        // variation therefore overrides product.id, product.sku and sku.
        if (colorVariation.isNotEmpty()) {
            intent.putExtra(
                "product.sku",
                colorVariation
            )
            intent.putExtra("sku", colorVariation)
            intent.putExtra(
                "product.id", colorVariation
            )
        } else {
            intent.putExtra(
                "product.sku",
                product.getSku()
            )
            intent.putExtra("sku", product.getSku())
        }

        intent.putExtra("search_term", search.getSearchKey())


        intent.putExtra(Constants.productOpenTypeKey, product.getSource())
        // The search key is passed as the brand only when the last search came from the brands
        // icon.
        if (PreferenceConnector.lastSavedValue
                ?.equals("brands_icon_search", ignoreCase = true) == true
        ) {
            intent.putExtra(
                "brand", search.getSearchKey()
            )
        }
        LOG.logMessageWithTag(
            "TAG-PLA",
            "category id > " + search.getCategoryId()
        )

        appContext.startActivity(intent)
    }

    fun openProductsDataDetail(
        productdetailOpen: Intent, productsData: ProductsData?,
        position: Int, sku: String
    ) {
        // productsData must be non-null; a null value throws here before any extra is set.
        productdetailOpen.putExtra("product.id", productsData!!.getSku())

        when (currentKeyword?.lowercase(Locale.ROOT)) {
            "shoprunner" -> productdetailOpen.putExtra("seller.store","ShopRunner")

            "wl" -> productdetailOpen.putExtra("seller.store","wl")

            "ebay" -> productdetailOpen.putExtra("seller.store","EBAY")

            else -> productdetailOpen.putExtra(
                "seller.store",
                productsData.getSubstore()
            )
        }
        productdetailOpen.putExtra("product.name", productsData.getName())
        productdetailOpen.putExtra("product_image", productsData.getImage())
        productdetailOpen.putExtra(
            "category.id",
            search.getCategoryId()
        )
        productdetailOpen.putExtra(
            "seller.store", productsData
                .getSubstore()
        )
        productdetailOpen.putExtra(
            "entity_id", productsData
                .getEntityId()
        )
        // A non-empty sku argument replaces product.id, product.sku and sku with that value.
        if (sku.isNotEmpty()) {
            productdetailOpen.putExtra(
                "product.sku",
                sku
            )
            productdetailOpen.putExtra("sku", sku)

            productdetailOpen.putExtra("product.id", sku)
        } else {
            productdetailOpen.putExtra("product.sku", productsData.getSku())
            productdetailOpen.putExtra("sku", productsData.getSku())
        }

        productdetailOpen.putExtra("search_term", search.getSearchKey())

        productdetailOpen.putExtra(Constants.productOpenTypeKey, productsData.getSource())

        if (PreferenceConnector.lastSavedValue
                ?.equals("brands_icon_search", ignoreCase = true) == true
        ) {
            productdetailOpen.putExtra(
                "brand", search.getSearchKey()
            )
        }
        LOG.logMessageWithTag(
            "TAG-PLA",
            "category id > " + search.getCategoryId()
        )
        appContext.startActivity(productdetailOpen)
    }

    fun serverRequestForProductList(page: Int, u_sr_id: String, isApplyingFilter: Boolean) {
        val jsonObject = JSONObject()

        // Html.fromHtml renders entities in the key, for example "&amp;" shows as "&".
        if ((search.getSearchKey() != null && (search.getSearchKey() != ""))) {
            binding.edtSearch.text = Html.fromHtml(search.getSearchKey())
        }

        // One-search is on only for the exact, case-sensitive value "yes". A missing preference
        // defaults to "no".
        val isOneSearchFlag = PreferenceConnector.getString2(
            appContext,
            "onesearch_on",
            "no"
        ).equals("yes")



        // store_name depends on the store code: KR always uses gmarket, CH switches between jd and
        // tao on one-search, and TR is looked up in StoresNameShow.
        if (PreferenceConnector.getAmazonStore(appContext).equals("KR",ignoreCase = true)) {
            if (isOneSearchFlag) {
                jsonObject.put("store_name", "gmarket")
            } else {
                jsonObject.put("store_name", "gmarket")
            }
        } else if (PreferenceConnector.getAmazonStore(appContext).equals("CH",ignoreCase = true)) {
            if (isOneSearchFlag) {
                jsonObject.put("store_name", "jd")
            } else {
                jsonObject.put("store_name", "tao")
            }
        } else if (PreferenceConnector.getAmazonStore(appContext).equals("TR",ignoreCase = true)) {
            jsonObject.put("store_name", StoresNameShow.storeNames["TR"])
        } else {
            if (isOneSearchFlag) {
                jsonObject.put(
                    "store_name", PreferenceConnector.getAmazonStore(
                        appContext
                    )
                )
            } else {

                jsonObject.put(
                    "store_name", PreferenceConnector.getAmazonStore(
                        appContext
                    )
                )
            }
        }

        // In one-search mode this overwrites the store_name chosen above with the raw store code.
        // A JSONException here is only printed and the request is still sent, possibly without
        // substore_name.
        if (isOneSearchFlag) {
            try {
                jsonObject.put(
                    "store_name", PreferenceConnector.getAmazonStore(
                        appContext
                    )
                )
                val storeDataArray = buildStoreList()
                jsonObject.put("substore_name", storeDataArray)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        jsonObject.put(
            "website_id", PreferenceConnector.getString2(
                appContext,
                "website_id", ""
            )
        )
        if (isOneSearchFlag) {
            // This writes the shared preference holder, so later screens also see "search" instead
            // of null.
            if (PreferenceConnector.lastSavedValue == null) {
                PreferenceConnector.lastSavedValue = "search"
            }
            // search_type precedence: a brand search wins, then a present category id means
            // "category". With no category id, the home page category source gives "category" and
            // anything else gives "search".
            if (PreferenceConnector.lastSavedValue
                    ?.equals("brands_icon_search", ignoreCase = true) == true
            ) {
                jsonObject.put("search_type", "brand")
            } else if ((search.getCategoryId() == null)) {
                if (PreferenceConnector.lastSavedValue
                        ?.equals("home_page_category", ignoreCase = true) == true
                ) {
                    jsonObject.put("search_type", "category")
                } else {
                    jsonObject.put("search_type", "search")
                }
            } else {
                jsonObject.put("search_type", "category")
            }


            jsonObject.put(
                "amazon_store", PreferenceConnector.getAmazonStore(
                    appContext
                )
            )
            jsonObject.put(
                "store_id", PreferenceConnector.getString2(
                    appContext,
                    "storeid", "1"
                )
            )


            // A caller page that differs from pagination's page is ignored. For example, page 3
            // with pageNo 2 sends page 2, though skus below still follow the caller's page.
            if (page == pagination.getPageNo()) {
                jsonObject.put("page", page)
            } else {
                jsonObject.put("page", pagination.getPageNo())
            }
            LOG.logMessage("REWQUESTPAGE$page ${pagination.getPageNo()}")
            if ((search.getCategoryId() == null)) {
                jsonObject.put("category_id", "")
            } else {
                jsonObject.put(
                    "category_id",
                    search.getCategoryId()
                )
            }

            jsonObject.put("sort", Constants.storeName)

            // org.json removes a key when it is put with null, so ufulfilled is absent from the
            // request rather than sent as null.
            jsonObject.put("ufulfilled", null)


            jsonObject.put("is_scrape_data", pagination.getScrapeData())
            jsonObject.put("scrap_store", pagination.getScrapStore())
            jsonObject.put("is_scrape_filter", false)

            // Page 1 always sends an empty skus value. Later pages send the skus collected in
            // Constants.loadedSkus.
            if (page == 1) {
                jsonObject.put("skus", "")
            } else {
                jsonObject.put("skus", Constants.loadedSkus)
            }


            jsonObject.put("u_sr_id", u_sr_id)


            jsonObject.put(
                "device_type", PreferenceConnector.getString2(
                    appContext,
                    "api_device_type", "android"
                )
            )
        } else {
            // Without one-search the request uses different key names: page_number, sort_by,
            // store_type_page and lang_code.
            jsonObject.put(
                "store_id", PreferenceConnector.getString2(
                    appContext,
                    "storeid", "1"
                )
            )

            jsonObject.put(
                "store_type_page", "search"
            )

            jsonObject.put(
                "amazon_store", PreferenceConnector.getAmazonStore(
                    appContext
                )
            )

            jsonObject.put(
                "lang_code", PreferenceConnector.getString2(
                    appContext,
                    "userLanguage", ""
                )
            )

            jsonObject.put("page_number", page)


            if (search.getCategoryId() == null) {
                jsonObject.put("category_id", "")
            } else {
                jsonObject.put("category_id", search.getCategoryId())
            }

            jsonObject.put("sort_by", Constants.storeName)
        }



        analyticsBundle.putString("fb_search_string", search.getSearchKey())
        analyticsBundle.putString("fb_content_type", "product")


        // KR stores send the filters flattened by joinJsonValues. All others send the filters
        // object unchanged.
        if (PreferenceConnector.getAmazonStore(appContext).equals("KR",ignoreCase = true)) {
            if (isOneSearchFlag) {
                jsonObject.put("filters", joinJsonValues(filtersJson))
            } else {
                jsonObject.put("filters", joinJsonValues(filtersJson))
            }
        } else {
            LOG.logMessage("FILTERSDATA,$filtersJson")

            if (isOneSearchFlag) {
                jsonObject.put("filters", filtersJson)
            } else {
                jsonObject.put("filters", filtersJson)
            }
        }

        // A blank or null key sends the raw key in one-search mode. In the other mode it sends the
        // literal placeholder "key.word".
        if (search.getSearchKey() != null && search.getSearchKey()!!
                .trim().isNotEmpty()
        ) {
            jsonObject.put("keywords", search.getSearchKey())
        } else {
            if (isOneSearchFlag) {
                jsonObject.put("keywords", search.getSearchKey())
            } else {
                jsonObject.put("keywords", "key.word")
            }
        }

        // Without one-search the request is first passed through the native encoder.
        val data: String = if (isOneSearchFlag) {
            val strJso = jsonObject.toString()
            val dataSearch = strJso.toByteArray(charset("UTF-8"))
            // Base64.DEFAULT wraps lines at 76 characters and ends with a newline, so the receiver
            // must accept wrapped Base64.
            Base64.encodeToString(dataSearch, Base64.DEFAULT)
        } else {
            val encrptor = NativeUtils.getData(
                appContext,
                jsonObject.toString(), 1
            )
            val dataSearch = encrptor.toByteArray(charset("UTF-8"))
            Base64.encodeToString(dataSearch, Base64.DEFAULT)
        }


        LOG.logMessage("ListRequest$jsonObject")

        listViewModel.sendRequest(data)

        // Cancel the previous collector first so that only this request's page and filter flag
        // handle incoming responses. collectLatest also abandons an unfinished handler when a
        // newer response arrives, and filterNotNull skips cleared (null) values.
        applyFilterJob?.cancel()
        applyFilterJob = lifecycleScope.launch {
            appViewModel.productListResponse
                .filterNotNull()
                .collectLatest(
                    serverRequestForProductListCollector(
                        page, this@NewProductListActivity, isApplyingFilter
                    )
                )

        }
    }


    var applyFilterJob: Job? = null

    val productListLiveData = MutableLiveData<Response<Any>?>()


    fun registerActivity() {
        try {
            Utils.pendingItems.add(this)
            // A null search key throws here and is caught, so the activity is then added to
            // pendingItems but left out of registry. An activity with the same key replaces the
            // earlier entry, and the WeakReference lets that activity be collected.
            Utils.registry[search.getSearchKey()!!] = WeakReference(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
