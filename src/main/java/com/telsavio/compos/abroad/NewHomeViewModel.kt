/*
 * Backs a home screen. It loads the home feed a page at a time, switches the selected store, fills
 * product sections from a preference cache or the personalized-products API, and builds cart and
 * wishlist recommendation requests from stored rows. Results reach the UI through state flows:
 * uiStateFlow plus one flow per product section. Home and store-change requests are sent by one
 * coroutine and answered through a shared flow that a second coroutine collects. A
 * suspendCoroutine wrapper turns that reply into a plain suspend result. Preferences are the
 * shared state: saveStoreSettings and saveHomeSettings write them, and every request builder reads
 * them.
 */
package com.telsavio.compos.abroad

import android.content.Context
import android.content.Intent
import android.util.Base64
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.mazade.ubuy.LanguegeCountaryActivityNew
import com.app.mazade.ubuy.data.RecentProductItem
import com.app.mazade.ubuy.data.hp.PersonalizeReqData
import com.app.mazade.ubuy.data.StoresData
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.delegates.StoresNameShow
import com.app.mazade.ubuy.utils.ExceptionUtils
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.Utils
import com.google.gson.Gson
import com.telsavio.api.ApiService
import com.telsavio.api.model.home.Allstores
import com.telsavio.api.model.home.DataHome
import com.telsavio.api.model.home.Home
import com.telsavio.api.model.personalizedProducts.Products
import com.telsavio.api.model.quote.QuoteData
import com.telsavio.compos.MainActivity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import java.nio.charset.Charset
import java.util.Collections
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Reads and writes app preferences through the held context. It calls the API service, the
 * database helper and the native request encoder, and it launches all of its coroutines in
 * viewModelScope.
 */
class NewHomeViewModel(
    private val context: Context,
    private val apiService: ApiService,
    private val defaultDispatcher: CoroutineDispatcher,
    private val databaseHelper: DatabaseHelper
) : ViewModel() {

    /**
     * Assigned only in saveStoreSettings. changeStoreOnServer reads website_id and quateId from
     * it, so a store change must write the store settings first, or this lateinit property throws
     * when read.
     */
    lateinit var webSite: StoresData.WebSite
    /**
     * Set to true when a page after the first comes back with no home items. loadNextHomePage then
     * stops paging until onStoreSelected clears it.
     */
    private var isLastPage = false

    /**
     * Holds the loading flags, the merged home data, the store list, the current store code and
     * the last error message. Each change goes through update, which copies the current state.
     */
    private val _uiStateFlow = MutableStateFlow(NewHomeUiState())
    val uiStateFlow: StateFlow<NewHomeUiState> = _uiStateFlow.asStateFlow()

    /**
     * The number of the last home page that loaded. It is reset to 1 on a store switch, and only
     * loadNextHomePage advances it.
     */
    private var currentPage = 1

    /**
     * Each of these four jobs is cancelled before it is replaced, so at most one waiter or
     * recommendation request of each kind is running. The two waiters also cancel themselves once
     * they receive a result.
     */
    private var homePageJob: Job? = null
    private var storeChangeJob: Job? = null
    private var wishRecommendJob: Job? = null
    private var cartRecommendJob: Job? = null


    private val _events = MutableSharedFlow<NavigationEvent>()
    val events: SharedFlow<NavigationEvent> = _events.asSharedFlow()

    /**
     * Carries the results of requestHomePageData to the waiter that fetchHomePageData starts. With
     * no replay, a result emitted while nobody is collecting is dropped.
     */
    private val _homePageFlow = MutableSharedFlow<ApiResult<DataHome>>()
    val homePageFlow: SharedFlow<ApiResult<DataHome>>
        get() = _homePageFlow

    /**
     * Carries the results of changeStore to the waiter that changeStoreOnServer starts. Like the
     * home flow, it keeps no replay.
     */
    private val _storeChangeFlow = MutableSharedFlow<ApiResult<QuoteData>>()
    val storeChangeFlow: SharedFlow<ApiResult<QuoteData>>
        get() = _storeChangeFlow

    /**
     * The recent-products list from the database for the current country and store. It is replaced
     * with an empty list if any later step of fetchRecentProducts fails.
     */
    private val _recentProductsFlow = MutableStateFlow<ArrayList<RecentProductItem?>>(ArrayList())
    val recentProductsFlow: StateFlow<ArrayList<RecentProductItem?>> = _recentProductsFlow.asStateFlow()

    private val _wishListProductsFlow = MutableStateFlow<ArrayList<Products>>(ArrayList())
    val wishListProductsFlow: StateFlow<ArrayList<Products>> = _wishListProductsFlow.asStateFlow()

    private val _cartProductsFlow = MutableStateFlow<ArrayList<Products>>(ArrayList())
    val cartProductsFlow: StateFlow<ArrayList<Products>> = _cartProductsFlow.asStateFlow()

    /**
     * Properties declared below this block are not yet set when it runs. The home-load path it
     * starts reads only properties declared above it.
     */
    init {
        onAction(NewHomeAction.LoadHomeData)
    }

    /**
     * Brand, single-category and multi-category products, filled either from the preference cache
     * or by launchPersonalizedProducts. A StateFlow skips a value equal to the current one, so
     * emitting an equal list does not notify collectors.
     */
    private val _brandProductsFlow = MutableStateFlow<ArrayList<Products>>(ArrayList())
    val brandProductsFlow: StateFlow<ArrayList<Products>> = _brandProductsFlow.asStateFlow()

    private val _topDealsProductsFlow = MutableStateFlow<ArrayList<Products>>(ArrayList())
    val topDealsProductsFlow: StateFlow<ArrayList<Products>> = _topDealsProductsFlow.asStateFlow()

    private val _categoryProductsFlow = MutableStateFlow<ArrayList<Products>>(ArrayList())
    val categoryProductsFlow: StateFlow<ArrayList<Products>> = _categoryProductsFlow.asStateFlow()

    // Products of the onesearch sections, keyed by the section id.
    private val _oneSearchProductsFlow = MutableStateFlow<Map<String, ArrayList<Products>>>(emptyMap())
    val oneSearchProductsFlow: StateFlow<Map<String, ArrayList<Products>>> = _oneSearchProductsFlow.asStateFlow()

    private val _sectionStatesFlow = MutableStateFlow<Map<String, Boolean>>(emptyMap())
    val sectionStatesFlow: StateFlow<Map<String, Boolean>> = _sectionStatesFlow

    /**
     * Section keys ("brand", "category", "top_deals") whose personalized request is in flight. A
     * key is added before launchPersonalizedProducts and removed when that request's flow ends, so
     * a second load of the same section is skipped.
     */
    private val pendingRequests: MutableSet<String> = Collections.synchronizedSet(mutableSetOf<String>())

    /**
     * Returns what the native encoder gives for this request text. fetchHomePageData
     * Base64-encodes that result before sending it.
     */
    fun encryptRequest(request: String?): String? {
        return NativeUtils.getData(context, request, 1)
    }

    /**
     * Fire-and-forget: each value of the API flow is emitted to storeChangeFlow as Success, and a
     * failure as Error with the throwable's message. Callers that need the answer must already be
     * collecting storeChangeFlow.
     */
    fun changeStore(request: String) {
        viewModelScope.launch {
            apiService.changeStore(request)
                .flowOn(defaultDispatcher)
                .catch { e -> _storeChangeFlow.emit(ApiResult.Error(e, e.message)) }
                .collect { result -> _storeChangeFlow.emit(ApiResult.Success(result)) }
        }
    }

    /**
     * The settings are saved before Success is emitted. By the time the waiter in
     * fetchHomePageData resumes, preferences such as the store name and currency already reflect
     * this response.
     */
    fun requestHomePageData(request: String) {
        viewModelScope.launch {
            apiService.getHomePageData(request)
                .flowOn(defaultDispatcher)
                .catch { e -> _homePageFlow.emit(ApiResult.Error(e, e.message)) }
                .collect { result ->
                    saveHomeSettings(result, context)
                    _homePageFlow.emit(ApiResult.Success(result))
                }
        }
    }

    /**
     * Sends the store-change request and suspends until the first Success or Error on
     * storeChangeFlow. The result is returned, or an exception carrying the error message is
     * thrown.
     */
    private suspend fun changeStoreOnServer(amazonStore: String): QuoteData {
        return suspendCoroutine { continuation ->
            val paramData = JSONObject()
            // Store id and quote data come from the preferences and webSite that saveStoreSettings
            // has just written. The store id falls back to "1" when no store id is saved.
            paramData.put("store_id", PreferenceConnector.getString2(context, "storeid", "1"))
            paramData.put("website_id", webSite.website_id)
            paramData.put("quote_id", webSite.quateId)
            paramData.put("amazon_store", PreferenceConnector.getAmazonStore(context))

            // user_id is sent only when the stored value is non-empty. fetchHomePageData always
            // sends it.
            val storedUserId = PreferenceConnector.getAmazonStoreValue(context)
            if (!storedUserId.isNullOrEmpty()) {
                paramData.put("user_id", PreferenceConnector.getAmazonStoreValue(context))
            }

            // The encoder output is passed on as it is here, without the Base64 step used for the
            // home request.
            val encrypted = NativeUtils.getData(context, paramData.toString(), 1)
            changeStore(encrypted)

            // Waits for the response that changeStore emits
            storeChangeJob?.cancel()
            // The request coroutine is launched before this collector. The reply is seen only if
            // the collector has subscribed by the time it is emitted.
            storeChangeJob = viewModelScope.launch {
                storeChangeFlow.collect { result ->
                    when (result) {
                        is ApiResult.Success -> {
                            // Cancelling stops further collection, so a second emission cannot
                            // resume the same continuation again, which would throw. The Error
                            // branch relies on the same step.
                            storeChangeJob?.cancel()
                            continuation.resume(result.data)
                        }
                        is ApiResult.Error -> {
                            storeChangeJob?.cancel()
                            continuation.resumeWithException(Exception(result.message))
                        }
                        else -> Unit
                    }
                }
            }
        }
    }

    /**
     * Builds the home request for one page, sends it through requestHomePageData, and suspends
     * until the matching result arrives on homePageFlow. It returns the DataHome, or throws with
     * the error's message, which can be null.
     */
    private suspend fun fetchHomePageData(page: Int): DataHome {
        return suspendCoroutine { continuation ->
            val paramData = JSONObject()
            paramData.put("store_id", PreferenceConnector.getString2(context, "storeid", "1"))
            paramData.put("country_code", PreferenceConnector.getCountryId(context))
            paramData.put("amazon_store", PreferenceConnector.getAmazonStore(context))

            // The store flag is compared without regard to case. For example, "Used" and "MART"
            // both send seller_store "AM", while any other flag, such as "GCC", is sent unchanged.
            val flag = PreferenceConnector.getStoreFlag(context)
            if (flag.equals("used", true) || flag.equals("mart", true)) {
                paramData.put("seller_store", "AM")
            } else {
                paramData.put("seller_store", PreferenceConnector.getStoreFlag(context))
            }

            paramData.put("user_id", PreferenceConnector.getAmazonStoreValue(context))
            paramData.put("page_no", page)

            // The request is JSON, run through the native encoder, turned into UTF-8 bytes and
            // then Base64. The encoder must return a value for the encoding step to succeed.
            val encrypted = encryptRequest(paramData.toString())
            val bytes = encrypted?.toByteArray(Charset.forName("UTF-8"))
            val encoded = Base64.encodeToString(bytes, Base64.DEFAULT)
            requestHomePageData(encoded!!)

            // Waits for the response that requestHomePageData emits
            homePageJob?.cancel()
            // Only one home waiter is live at a time. A new fetch cancels the previous waiter,
            // whose suspended caller is then never resumed.
            homePageJob = viewModelScope.launch {
                homePageFlow.collect { result ->
                    when (result) {
                        is ApiResult.Success -> {
                            homePageJob?.cancel()
                            continuation.resume(result.data)
                        }
                        is ApiResult.Error -> {
                            homePageJob?.cancel()
                            continuation.resumeWithException(Exception(result.message))
                        }
                        else -> Unit
                    }
                }
            }
        }
    }

    /**
     * Comparison ignores case, so every code except KW and GCC counts as true. For example, "kw"
     * gives false, "US" gives true, and the text "null" gives true.
     */
    private fun isAmazonStore(storeCode: String): Boolean {
        return !storeCode.equals("KW", true) && !storeCode.equals("GCC", true)
    }

    /**
     * Runs only while the "amazon" boolean preference is true, which is also the default. When it
     * is false, this call does nothing, and no loading state is set.
     */
    private fun loadHomePageData() {
        if (PreferenceConnector.getBoolean2(context, "amazon", true)) {
            _uiStateFlow.update { it.copy(isLoading = true, isLoadingMore = false) }

            viewModelScope.launch {
                try {
                    // Always page 1. The ui state's homeData is replaced entirely, not merged, and
                    // later pages are appended by loadNextHomePage.
                    val data = fetchHomePageData(1)
                    Log.e("response", "Home list size > ${data.home.size}")

                    // currentStoreCode is read after the response, so it reflects any preference
                    // written in between.
                    _uiStateFlow.update {
                        it.copy(
                            isLoading = false,
                            homeData = data,
                            allStores = data.allstores,
                            currentStoreCode = PreferenceConnector.getAmazonStore(context)
                        )
                    }
                } catch (e: Exception) {
                    _uiStateFlow.update {
                        it.copy(
                            isLoading = false,
                            error = e.message
                        )
                    }
                }
            }
        }
    }

    /**
     * Single entry point for the screen's actions. LoadMore passes the total page count of the
     * currently held home data, which is null until a first page has loaded.
     */
    fun onAction(action: NewHomeAction) {
        when (action) {
            is NewHomeAction.LoadHomeData -> loadHomePageData()
            is NewHomeAction.StoreSelected -> onStoreSelected(action.store)
            is NewHomeAction.LoadMore -> loadNextHomePage(_uiStateFlow.value.homeData?.totalPages)
        }
    }

    /**
     * Switches stores in this order: save the new store's preferences, confirm with the server,
     * update the state, then reload the home page or restart MainActivity. A failure at any step
     * rolls the store preference back to the previous store.
     */
    private fun onStoreSelected(store: Allstores) {
        val currentStoreCode = PreferenceConnector.getAmazonStore(context)
        // Re-selecting the current store, compared without regard to case, does nothing.
        if (currentStoreCode.equals(store.code, true)) return

        viewModelScope.launch {
            // Captured before saveStoreSettings overwrites the preference, so the catch block can
            // roll back to it.
            val previousStore = currentStoreCode

            _uiStateFlow.update { it.copy(isLoading = true) }

            try {
                // Must come first. It assigns webSite and the store id preferences that
                // changeStoreOnServer puts into its request. It throws when the database returns
                // no website, and that throw takes the rollback path.
                saveStoreSettings(store)

                // The returned quote data is not used. This call is awaited only so that a server
                // error throws into the catch block.
                store.code?.let { changeStoreOnServer(it) }

                // This preference was just rewritten by saveStoreSettings, so it tells whether the
                // new store counts as one by isAmazonStore.
                if (PreferenceConnector.getBoolean2(context, "amazon", true)) {
                    _uiStateFlow.update {
                        it.copy(isLoading = false, currentStoreCode = store.code)
                    }
                }

                // Paging restarts from page 1 for the new store, and isLastPage is cleared so that
                // LoadMore works again.
                if (store.code != null) {
                    currentPage = 1
                    isLastPage = false

                    if (PreferenceConnector.getBoolean2(context, "amazon", true)) {
                        loadHomePageData()
                    } else {
                        // Used when the new store is KW or GCC. The app is restarted at
                        // MainActivity instead of reloading here. NEW_TASK is required to start an
                        // activity from a context that is not an activity, and CLEAR_TASK removes
                        // the existing task's activities.
                        val intent = Intent(context, MainActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        context.startActivity(intent)
                    }
                }
            } catch (_: Exception) {
                // The amazon store preference is restored; when the previous store is listed, the
                // other values saveStoreSettings wrote are rewritten for it (the category choice
                // stays cleared).
                PreferenceConnector.setAmazonStore(context, previousStore)
                _uiStateFlow.value.allStores
                    .firstOrNull { it.code.equals(previousStore, ignoreCase = true) }
                    ?.let { runCatching { saveStoreSettings(it) } }
                _uiStateFlow.update {
                    it.copy(isLoading = false, error = "Failed to switch store")
                }
            }
        }
    }

    /**
     * Writes the chosen store into the preferences. The other store URL and the selected category
     * are cleared. The matching website row is then looked up and its id, store id, URL, currency
     * format and quote id are saved, together with whether the store counts as one by
     * isAmazonStore.
     */
    private fun saveStoreSettings(store: Allstores) {
        PreferenceConnector.setAmazonStore(context, store.code)
        PreferenceConnector.saveStoreCode(context, store.code)
        PreferenceConnector.setStoreName(context, store.name)
        PreferenceConnector.setString(context, "local.inventry.other.store.url", null)
        PreferenceConnector.setSelectedCategoryId(context, "")
        PreferenceConnector.setSelectedCategoryName(context, "")
        // The two lookups use different helper methods and arguments: country id with 0, or
        // country name with 1. Both use the user's language code, picked by index from
        // languageCodes.
        val site = if (isAmazonStore(store.code.toString())) {
            databaseHelper.getWebSite(
                PreferenceConnector.getCountryId(context),
                LanguegeCountaryActivityNew.languageCodes[Utils.getUserLanguageIndex(context)],
                0
            )
        } else {
            databaseHelper.getWebsite(
                PreferenceConnector.getCountryName(context),
                LanguegeCountaryActivityNew.languageCodes[Utils.getUserLanguageIndex(context)],
                1
            )
        }
        // Throws a NullPointerException when no website row matches. Everything written above it
        // stays written.
        webSite = site!!
        PreferenceConnector.setString(context, "website_id", webSite.website_id)
        PreferenceConnector.setString(context, "storeid", webSite.store_id)
        PreferenceConnector.setString(context, "url", webSite.url)
        PreferenceConnector.setCurrencyFormat(context, webSite.curruncy_format)
        PreferenceConnector.setQuoteId(context, webSite.quateId)
        PreferenceConnector.saveBoolean(context, "amazon", isAmazonStore(store.code.toString()))
    }

    /**
     * Splits on "|" into groups, then each group on ",", and trims and lowercases every word. For
     * example, "Shoes, Bags|Watch" gives ["shoes", "bags", "watch"].
     */
    fun parseKeywords(id: String): List<String> {
        // dropLastWhile removes only trailing empty pieces. An empty group in the middle, as in
        // "a||b", splits into a single empty word, which is dropped, so it adds nothing.
        val groups = id.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val keywords: MutableList<String> = ArrayList()
        for (group in groups) {
            val words = group.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (word in words) {
                // The trim removes spaces and control characters at both ends. A word made only of
                // spaces is still added, as an empty string.
                keywords.add(word.trim { it <= ' ' }.lowercase(Locale.getDefault()))
            }
        }
        return keywords
    }

    /**
     * Maps a section name to one of two preference keys. frequently_viewed, category and top_deals
     * share the category key, and favorite_brand, top_brands and brand share the brand key.
     * Whichever section wrote a key last is what all of its sections read back. Any other name
     * gives null.
     */
    private fun getCachedProductsForSection(section: String): ArrayList<Products>? {
        return when (section) {
            "frequently_viewed" -> PreferenceConnector.getStoredProducts(
                context,
                "personalized_category_products"
            )

            "favorite_brand" -> PreferenceConnector.getStoredProducts(
                context,
                "personalized_brand_products"
            )

            "top_brands" -> PreferenceConnector.getStoredProducts(
                context,
                "personalized_brand_products"
            )

            "category" -> PreferenceConnector.getStoredProducts(
                context,
                "personalized_category_products"
            )

            "brand" -> PreferenceConnector.getStoredProducts(
                context,
                "personalized_brand_products"
            )

            "top_deals" -> PreferenceConnector.getStoredProducts(
                context,
                "personalized_category_products"
            )

            else -> null
        }
    }

    /**
     * Copies each product and stores the list under the preference key for the section, using the
     * same grouping as getCachedProductsForSection. A section name outside those groups saves
     * nothing.
     */
    private fun saveProductsToCache(productList: ArrayList<*>, section: String) {
        try {
            val sectionProducts = ArrayList<Products>()

            for (item in productList) {
                // An item that is not a Products throws here. The catch below only logs it, and
                // nothing is saved, because the save comes after the loop.
                val product = item as Products
                val p = product.copy()
                p.name = product.name
                p.store = product.store
                p.image = product.image
                p.brand = product.brand
                p.price = product.price
                p.rating = product.rating
                p.sku = product.sku
                p.currency = product.currency
                sectionProducts.add(p)
            }

            when (section) {
                "frequently_viewed", "category" -> {
                    PreferenceConnector.saveStoredProducts(
                        context, "personalized_category_products", sectionProducts
                    )
                    LOG.logMessage("Multiple category products saved to cache: ${sectionProducts.size} items")
                }

                "top_deals" -> {
                    PreferenceConnector.saveStoredProducts(
                        context, "personalized_category_products", sectionProducts
                    )
                    LOG.logMessage("Single category products saved to cache: ${sectionProducts.size} items")
                }

                "favorite_brand", "top_brands", "brand" -> {
                    PreferenceConnector.saveStoredProducts(
                        context, "personalized_brand_products", sectionProducts
                    )
                    LOG.logMessage("Brand products saved to cache: ${sectionProducts.size} items")
                }
            }
        } catch (e: Exception) {
            LOG.logMessage("Error saving products to cache: ${e.message}")
        }
    }

    /**
     * Serves the brand section from the cache when it has items. Otherwise it requests
     * personalized products for the brand names of the given items, unless a brand request is
     * already pending.
     */
    private fun loadMultipleBrands(topBrands: ArrayList<*>, data: DataHome, position: Int) {
        viewModelScope.launch {
            // A null or empty cache both count as a miss.
            val cached = getCachedProductsForSection("brand")
            if (cached == null || cached.isEmpty()) {
                if (pendingRequests.contains("brand")) {
                    LOG.logMessage("Already fetching brand products, skipping")
                    return@launch
                }

                LOG.logMessage("Calling API for MULTIPLE brands: ${topBrands.size}")
                // Marked pending before the names are read. The key is removed by
                // launchPersonalizedProducts once its flow ends.
                pendingRequests.add("brand")

                // Reads the "brand" field of each item by reflection
                val brandList = ArrayList<String>()
                for (item in topBrands) {
                    var brand: String? = null
                    if (item != null) {
                        // Every non-null item's class must declare a field named "brand", or
                        // getDeclaredField throws. Values that are not strings are skipped.
                        val brandField = item.javaClass.getDeclaredField("brand")
                        brandField.isAccessible = true
                        val brandValue = brandField.get(item)
                        if (brandValue is String) {
                            brand = brandValue
                        }
                    }
                    if (brand != null) {
                        brandList.add(brand)
                    }
                }

                // The price condition comes from the home item at position. The same position is
                // passed as requestKey, so the results can be matched back to that item.
                val priceCondition = (data.home[position] as Home).price_condition
                launchPersonalizedProducts(
                    "", priceCondition,
                    brandList, ArrayList(), null, position, "brand"
                )
            } else {
                LOG.logMessage("Loading MULTIPLE brands from cache: ${cached.size}")
                _brandProductsFlow.emit(cached)
            }
        }
    }

    /**
     * Like loadMultipleBrands, but for one brand name. The name goes in the first argument of
     * launchPersonalizedProducts, and the brand list is empty.
     */
    private fun loadSingleBrand(topBrand: String, data: DataHome, position: Int) {
        viewModelScope.launch {
            val cached = getCachedProductsForSection("brand")
            if (cached == null || cached.isEmpty()) {
                if (pendingRequests.contains("brand")) {
                    LOG.logMessage("Already fetching brand products, skipping")
                    return@launch
                }

                LOG.logMessage("Calling API for SINGLE brand: $topBrand")
                pendingRequests.add("brand")

                // data.home[position] must be a Home, or the cast throws.
                val priceCondition = (data.home[position] as Home).price_condition
                launchPersonalizedProducts(
                    topBrand, priceCondition,
                    ArrayList(), ArrayList(), null, position, "brand"
                )
            } else {
                LOG.logMessage("Loading SINGLE brand from cache: ${cached.size}")
                _brandProductsFlow.emit(cached)
            }
        }
    }

    /**
     * Serves the category section from the cache, or requests products for the category ids and
     * names read from the given items. The ids go in the brands argument and the names in the
     * category-names argument.
     */
    private fun loadMultipleCategories(
        topCategories: ArrayList<*>,
        data: DataHome,
        position: Int
    ) {
        viewModelScope.launch {
            // The "category" key shares its preference entry with top_deals and frequently_viewed,
            // so products cached by those sections count as a hit here.
            val cached = getCachedProductsForSection("category")
            if (cached == null || cached.isEmpty()) {
                if (pendingRequests.contains("category")) {
                    LOG.logMessage("Already fetching category products, skipping")
                    return@launch
                }

                LOG.logMessage("Calling API for MULTIPLE categories: ${topCategories.size}")

                // An item with a null id or name adds nothing to that list. The two lists can then
                // differ in length and no longer line up by index.
                val categoryIdList = ArrayList<String>()
                val categoryNameList = ArrayList<String>()

                // Reads "categoryId" and "categoryName" of each item by reflection
                for (category in topCategories) {
                    var id: String? = null
                    var name: String? = null

                    if (category != null) {
                        val idField = category.javaClass.getDeclaredField("categoryId")
                        idField.isAccessible = true
                        val idValue = idField.get(category)
                        id = idValue as? String
                    }

                    if (category != null) {
                        val nameField = category.javaClass.getDeclaredField("categoryName")
                        nameField.isAccessible = true
                        val nameValue = nameField.get(category)
                        name = nameValue as? String
                    }

                    id?.let { categoryIdList.add(it) }
                    if (name != null) {
                        categoryNameList.add(name)
                    }
                }

                // Here the section is marked pending only after the reflection loop, just before
                // the request.
                pendingRequests.add("category")
                val priceCondition = (data.home[position] as Home).price_condition
                launchPersonalizedProducts(
                    "", priceCondition,
                    categoryIdList, categoryNameList, null, position, "category"
                )
            } else {
                LOG.logMessage("Loading MULTIPLE categories from cache: ${cached.size}")
                _categoryProductsFlow.emit(cached)
            }
        }
    }

    /**
     * Handles a stored top-category value of the form "id, name". It uses the top_deals cache and
     * flow for it, or requests products with the id as the first argument and the name as the only
     * category name.
     */
    private fun loadSingleCategory(topCategory: String, data: DataHome, position: Int) {
        viewModelScope.launch {
            // Reads the shared category cache entry, so products saved by the category or
            // frequently_viewed sections are served here too.
            val cached = getCachedProductsForSection("top_deals")
            if (cached == null || cached.isEmpty()) {
                if (pendingRequests.contains("top_deals")) {
                    LOG.logMessage("Already fetching single category products, skipping")
                    return@launch
                }

                // Only the first two comma-separated parts are used. For example, "12, Shoes"
                // gives id "12" and name "Shoes", while "12" alone gives two empty strings and
                // returns below.
                val parts = topCategory.split(",")
                val (catId, catName) = if (parts.size >= 2) {
                    Pair(parts[0].trim(), parts[1].trim())
                } else {
                    Pair("", "")
                }

                if (catId.isEmpty() || catName.isEmpty()) {
                    LOG.logMessage("Single category ID or Name is empty - skipping")
                    return@launch
                }

                LOG.logMessage("Calling API for SINGLE category: $catId - $catName")
                // Marked pending only after the value has been validated. An early return
                // therefore never leaves the key set.
                pendingRequests.add("top_deals")

                val priceCondition = (data.home[position] as Home).price_condition
                launchPersonalizedProducts(
                    catId, priceCondition, ArrayList(), arrayListOf(catName),
                    null, position, "top_deals"
                )
            } else {
                LOG.logMessage("Loading SINGLE category from cache: ${cached.size}")
                _topDealsProductsFlow.emit(cached)
            }
        }

    }

    /**
     * Fetches the page after currentPage and appends its home items to the held home data. It does
     * nothing while a load-more is running, after an empty page, or when the next page is past
     * totalPages.
     */
    fun loadNextHomePage(totalPages: Int?) {
        Log.e("response", "Home API pages currentPage > $currentPage")
        // currentPage advances only after a page has loaded. After page 1 has loaded, the first
        // call fetches page 2 if totalPages is at least 2.
        Log.e("response", "Home API pages currentPage plus > ${currentPage + 1}")
        Log.e("response", "Home API pages > $totalPages")
        // For example, with currentPage 2 and totalPages 3, page 3 is fetched. The next call
        // computes page 4, which is greater than 3, and returns without a request.
        if (!isLastPage && !_uiStateFlow.value.isLoadingMore) {
            // totalPages must not be null. Loading stops once a page comes back empty, until a
            // store switch clears isLastPage.
            val nextPage = currentPage + 1
            if (nextPage <= totalPages!!) {
                viewModelScope.launch {
                    _uiStateFlow.update { it.copy(isLoadingMore = true) }
                    try {
                        // Runs through the same single home waiter as loadHomePageData. A page
                        // fetch started while another home fetch is waiting cancels that waiter.
                        val data = fetchHomePageData(nextPage)
                        // Advanced only after success, so a failed page is retried by the next
                        // call.
                        currentPage = nextPage
                        Log.e("response", "Home list next size > ${data.home.size}")
                        val newItems = data.home
                        // An empty page is still counted as loaded, and it stops later calls.
                        isLastPage = newItems.isEmpty()
                        // Only home is merged. Other fields of the held home data, such as
                        // totalPages, stay as they were on page 1. If no home data is held,
                        // homeData stays null.
                        _uiStateFlow.update { state ->
                            val merged = state.homeData?.let { current ->
                                current.copy(home = (current.home + newItems) as ArrayList<Home>)
                            }
                            state.copy(homeData = merged, isLoadingMore = false)
                        }
                    } catch (e: Exception) {
                        // A failed page leaves currentPage and isLastPage unchanged and only
                        // records the error.
                        _uiStateFlow.update {
                            it.copy(isLoading = false, isLoadingMore = false, error = e.message)
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on the IO dispatcher. It publishes the recent products for the current country and
     * store. It then saves the top brand and the top category's name to preferences for other
     * screens to read.
     */
    fun fetchRecentProducts() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                @Suppress("UNCHECKED_CAST")
                val recentProducts = databaseHelper.getRecentProducts(
                    PreferenceConnector.getCountryName(context),
                    PreferenceConnector.getAmazonStore(context)
                ).items as ArrayList<RecentProductItem?>

                // Published before the brand and category lookups, so those lookups can fail
                // without holding back the list. The catch then clears it, though.
                _recentProductsFlow.emit(recentProducts)

                // Both lookups use the saved website_id and storeid, falling back to "1" when they
                // are missing.
                val topBrand =
                    databaseHelper.fetchTopBrands(
                        PreferenceConnector.getString2(context, "website_id", "1"),
                        PreferenceConnector.getString2(context, "storeid", "1")
                    )
                LOG.logMessageWithTag("TAG_111", "Person topBrand -> $topBrand")
                PreferenceConnector.setString(context, PreferenceConnector.keyBrandNameData, topBrand)

                val topCategory =
                    databaseHelper.fetchTopCategories(
                        PreferenceConnector.getString2(context, "website_id", "1"),
                        PreferenceConnector.getString2(context, "storeid", "1")
                    )
                LOG.logMessageWithTag("TAG_111", "Person topCategory -> $topCategory")

                // The category name is taken only when the value splits into exactly two parts.
                // For example, "12, Shoes" saves "Shoes", while "12" or "1, a, b" saves an empty
                // string.
                val categoryParts =
                    topCategory.orEmpty().split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                var categoryName = ""
                if (categoryParts.size == 2) {
                    val categoryId = categoryParts[0].trim { it <= ' ' }
                    categoryName = categoryParts[1].trim { it <= ' ' }
                }
                LOG.logMessageWithTag("TAG_111", "Person topCategory 111 -> $categoryName")
                PreferenceConnector.setString(context, PreferenceConnector.keyCategoryNameData, categoryName)
            } catch (e: Exception) {
                e.printStackTrace()
                // Any failure after the first emit replaces the recent list just published with
                // an empty one.
                _recentProductsFlow.emit(ArrayList())
            }
        }
    }

    /**
     * Builds a related-products request from the stored personalize rows for the current website
     * and store. The results are published to cartProductsFlow, and an empty list is published on
     * a failure or when there are no rows.
     */
    fun fetchCartRecommendations() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val personalizeDataList =
                    databaseHelper.getPersonalizeData(
                        PreferenceConnector.getString2(context, "website_id", "1"),
                        PreferenceConnector.getAmazonStore(context)
                    ).data.filterIsInstance<PersonalizeReqData>()
                // The request is built only when at least one row has type "cartItem". With other
                // rows only, noteString stays empty, nothing is emitted, and the flow keeps its
                // last value.
                if (personalizeDataList.isNotEmpty()) {
                    val skuArray = JSONArray()
                    var noteString = ""
                    for (data in personalizeDataList) {
                        // Each matching row rebuilds the keyword string from every row's
                        // requestSingle, not only the cartItem rows. Several matching rows give
                        // the same string.
                        if (data.type.trim { it <= ' ' } == "cartItem") {
                            val jsonList =
                                personalizeDataList.mapNotNull { it.requestSingle }
                            noteString = jsonList.joinToString(",")

                            // skuList is parsed as JSON array text, and its elements are appended
                            // in order. Text that is not a JSON array throws, and the outer catch
                            // then publishes an empty list.
                            val cartArray = data.skuList?.let { JSONArray(it) }
                            if (cartArray != null && cartArray.length() > 0) {
                                for (j in 0 until cartArray.length()) {
                                    skuArray.put(cartArray.get(j))
                                }
                            }
                        }
                    }
                    if (!noteString.isEmpty()) {
                        val paramData = JSONObject()
                        paramData.put(
                            "store_name",
                            PreferenceConnector.getAmazonStore(context)
                        )
                        paramData.put("substore_name", getSubstoreNames())
                        paramData.put(
                            "website_id",
                            PreferenceConnector.getString2(context, "website_id", "")
                        )
                        // Apart from keywords and skus, these fields are fixed. The request asks
                        // for page 1 with a limit of 6 related results.
                        paramData.put("search_type", "related")
                        paramData.put(
                            "amazon_store",
                            PreferenceConnector.getAmazonStore(context)
                        )
                        paramData.put(
                            "store_id",
                            PreferenceConnector.getString2(context, "storeid", "1")
                        )
                        paramData.put("page", 1)
                        paramData.put("category_id", "")
                        paramData.put("sort", "")
                        paramData.put("filters", JSONObject())
                        paramData.put("keywords", noteString)
                        paramData.put("is_scrape_data", false)
                        paramData.put("scrap_store", 0)
                        paramData.put("is_scrape_filter", false)
                        paramData.put("device_type", "android")
                        paramData.put("limit", 6)
                        paramData.put("skus", skuArray)
                        Log.e("response11", "recommend API request cart > $paramData")
                        // This body is UTF-8 JSON in Base64 only. It does not go through the
                        // native encoder used by the home request.
                        val bytes = paramData.toString().toByteArray(Charset.forName("UTF-8"))
                        // Cancelling the previous request means that only the latest request's
                        // results reach the flow. The request runs in its own viewModelScope
                        // coroutine, outside the IO coroutine that built it.
                        cartRecommendJob?.cancel()
                        cartRecommendJob = viewModelScope.launch {
                            apiService.getRecommendProducts(Base64.encodeToString(bytes, Base64.DEFAULT))
                                .flowOn(defaultDispatcher)
                                .catch { _cartProductsFlow.emit(ArrayList()) }
                                .collect { products -> _cartProductsFlow.emit(products) }
                        }
                    }
                } else {
                    // With no stored rows, any running request is cancelled, so an older response
                    // cannot overwrite the empty list.
                    cartRecommendJob?.cancel()
                    _cartProductsFlow.emit(ArrayList())
                }
            } catch (e: Exception) {
                e.printStackTrace()
                cartRecommendJob?.cancel()
                _cartProductsFlow.emit(ArrayList())
            }

        }
    }

    /**
     * Same flow as fetchCartRecommendations, for rows of type "wishlist", with results published
     * to wishListProductsFlow.
     */
    fun fetchWishRecommendations() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val personalizeDataList =
                    databaseHelper.getPersonalizeData(
                        PreferenceConnector.getString2(context, "website_id", "1"),
                        PreferenceConnector.getAmazonStore(context)
                    ).data.filterIsInstance<PersonalizeReqData>()
                if (personalizeDataList.isNotEmpty()) {
                    val skuArray = JSONArray()
                    var noteString = ""
                    for (data in personalizeDataList) {
                        // A single wishlist row is enough to send the request. Keywords are then
                        // taken from every row, and SKUs from the wishlist rows only.
                        if (data.type.trim { it <= ' ' } == "wishlist") {
                            val jsonList =
                                personalizeDataList.mapNotNull { it.requestSingle }
                            noteString = jsonList.joinToString(",")
                            // Unlike the cart version, skuList here is plain comma-separated text.
                            // For example, "A1,,B2" adds "A1" and "B2", and empty pieces are
                            // skipped.
                            data.skuList?.split(",")?.filter { it.isNotEmpty() }?.forEach { skuArray.put(it) }
                        }
                    }
                    // Empty when no wishlist row exists, or when no row has a requestSingle. No
                    // request is made then, and the flow keeps its previous value.
                    if (!noteString.isEmpty()) {
                        val paramData = JSONObject()
                        paramData.put(
                            "store_name",
                            PreferenceConnector.getAmazonStore(context)
                        )
                        paramData.put("substore_name", getSubstoreNames())
                        paramData.put(
                            "website_id",
                            PreferenceConnector.getString2(context, "website_id", "")
                        )
                        paramData.put("search_type", "related")
                        paramData.put(
                            "amazon_store",
                            PreferenceConnector.getAmazonStore(context)
                        )
                        paramData.put(
                            "store_id",
                            PreferenceConnector.getString2(context, "storeid", "1")
                        )
                        paramData.put("page", 1)
                        paramData.put("category_id", "")
                        paramData.put("sort", "")
                        paramData.put("filters", JSONObject())
                        paramData.put("keywords", noteString)
                        paramData.put("is_scrape_data", false)
                        paramData.put("scrap_store", 0)
                        paramData.put("is_scrape_filter", false)
                        paramData.put("device_type", "android")
                        paramData.put("limit", 6)
                        paramData.put("skus", skuArray)
                        Log.e("response11", "recommend API request > $paramData")
                        val bytes = paramData.toString().toByteArray(Charset.forName("UTF-8"))
                        // Only the latest wishlist request can publish. A failure publishes an
                        // empty list.
                        wishRecommendJob?.cancel()
                        wishRecommendJob = viewModelScope.launch {
                            apiService.getRecommendProducts(Base64.encodeToString(bytes, Base64.DEFAULT))
                                .flowOn(defaultDispatcher)
                                .catch { _wishListProductsFlow.emit(ArrayList()) }
                                .collect { products -> _wishListProductsFlow.emit(products) }
                        }
                    }
                } else {
                    // Clears the list and stops any running request when no personalize rows are
                    // stored.
                    wishRecommendJob?.cancel()
                    _wishListProductsFlow.emit(ArrayList())
                }
            } catch (e: Exception) {
                e.printStackTrace()
                wishRecommendJob?.cancel()
                _wishListProductsFlow.emit(ArrayList())
            }

        }
    }

    // ============ PERSONALIZED PRODUCT APIs ============

    fun launchPersonalizedProducts(
        websiteId: String?,
        priceCondition: String?,
        brands: ArrayList<out String?>?,
        categoryNames: ArrayList<String>?,
        productNames: ArrayList<String>? = null,
        requestKey: Int,
        productType: String
    ) {
        // The three lists are joined with commas, and nulls in brands are dropped. For example,
        // brands [null, "Acme", "Zed"] becomes "Acme,Zed". A failed request is only printed and
        // publishes nothing, and the pending key is removed either way once the flow ends.
        viewModelScope.launch(Dispatchers.IO) {
            apiService.getPersonalizedProducts(
                websiteId.orEmpty(),
                priceCondition.orEmpty(),
                brands.orEmpty().filterNotNull().joinToString(","),
                categoryNames.orEmpty().joinToString(","),
                productNames.orEmpty().joinToString(","),
                productType
            )
                .flowOn(defaultDispatcher)
                .catch { e -> e.printStackTrace() }
                .collect { products ->
                    saveProductsToCache(products, productType)
                    // The position is looked up in the currently held home data. When that item is
                    // a onesearch_products section, the products are stored under its id,
                    // replacing any earlier list. An out-of-range position stores nothing.
                    _uiStateFlow.value.homeData?.home?.getOrNull(requestKey)
                        ?.takeIf { it.section_type == "onesearch_products" }?.id
                        ?.let { id -> _oneSearchProductsFlow.update { it + (id to products) } }
                    // Any product type other than brand or top_deals goes to the category flow.
                    // That includes onesearch redirection types.
                    when (productType) {
                        "brand" -> _brandProductsFlow.emit(products)
                        "top_deals" -> _topDealsProductsFlow.emit(products)
                        else -> _categoryProductsFlow.emit(products)
                    }
                }
            // Runs after the flow completes or its error has been handled, which frees the section
            // for the next load.
            pendingRequests.remove(productType)
        }
    }

    /**
     * Returns the saved search sub-store list as a JSON array when one is stored. Otherwise it
     * returns a one-element array: the name looked up in StoresNameShow.storeNames by the
     * uppercased current store code.
     */
    fun getSubstoreNames(): JSONArray {
        val array = JSONArray()
        if (PreferenceConnector.getSearchSubStore(context) != null) {
            val size = PreferenceConnector.getSearchSubStore(context).size
            for (i in 0 until size) {
                array.put(PreferenceConnector.getSearchSubStore(context)[i])
            }
            return array
        }
        val storeNames = StoresNameShow.storeNames
        val amazonStore = PreferenceConnector.getAmazonStore(context)
        array.put(storeNames[amazonStore.uppercase(Locale.getDefault())])
        return array
    }

    /**
     * Starts loading products for the home item at position. It chooses between the onesearch
     * path, the brand path and the category path, and does nothing for any other product type.
     */
    fun loadPersonalizedProducts(data: DataHome, position: Int) {
        LOG.logMessage(
            "ProductType and section type: ${(data.home[position] as Home).product_type} ${(data.home[position] as Home).section_type}"
        )
        val productType = (data.home[position] as Home).product_type
        val sectionType = (data.home[position] as Home).section_type

        // For onesearch sections, homeProductIds and redirectionType must both be non-null, or the
        // !! throws.
        if (productType == "home_product" && sectionType == "onesearch_products") {
            // The parsed keywords go in the brands argument. The raw id text goes as the first
            // argument, and redirectionType decides the cache key and the flow that receives the
            // results.
            val keywordList =
                parseKeywords((data.home[position] as Home).homeProductIds!!) as ArrayList<String?>
            launchPersonalizedProducts(
                (data.home[position] as Home).homeProductIds,
                (data.home[position] as Home).price_condition,
                keywordList,
                ArrayList(),
                null,
                position,
                (data.home[position] as Home).redirectionType!!
            )
            return
        }

        // Read on the calling thread before the IO coroutine starts, so both lookups below use the
        // same ids.
        val websiteId = PreferenceConnector.getString2(context, "website_id", "1")
        val storeId = PreferenceConnector.getString2(context, "storeid", "1")
        viewModelScope.launch(Dispatchers.IO) {
            when (productType) {
                "brand", "top_brands", "favorite_brand" -> {
                    // All three brand types end up in the single-brand path and brandProductsFlow.
                    // Nothing is loaded when no top brand is stored.
                    val topBrand = databaseHelper.fetchTopBrands(websiteId, storeId)
                    if (!topBrand.isNullOrEmpty()) {
                        loadSingleBrand(topBrand, data, position)
                    }
                }

                "top_deals", "category", "frequently_viewed" -> {
                    // All three category types go through loadSingleCategory. They therefore use
                    // the top_deals cache key and topDealsProductsFlow, even when the type is
                    // category or frequently_viewed.
                    val topCategory = databaseHelper.fetchTopCategories(websiteId, storeId)
                    if (!topCategory.isNullOrEmpty()) {
                        loadSingleCategory(topCategory, data, position)
                    }
                }
            }
        }
    }

    /**
     * Persists the configuration from a home response into preferences and saves the store list to
     * the database. Nothing is written when appIcon is null.
     */
    private fun saveHomeSettings(data: DataHome, context: Context) {
        // Exactly one seasonal flag is set to "yes", checked in order: christmas_day, then
        // cyber_monday, then new_year. If none matches, all three are set to "no".
        if (data.appIcon != null) {
            if (!data.appIcon!!.christmasDay.isNullOrEmpty() &&
                data.appIcon!!.christmasDay.equals("yes", true)
            ) {
                PreferenceConnector.setString(context, "christmas_day", "yes")
                PreferenceConnector.setString(context, "new_year", "no")
                PreferenceConnector.setString(context, "cyber_monday", "no")
            } else if (!data.appIcon!!.cyberMonday.isNullOrEmpty() &&
                data.appIcon!!.cyberMonday.equals("yes", true)
            ) {
                PreferenceConnector.setString(context, "christmas_day", "no")
                PreferenceConnector.setString(context, "new_year", "no")
                PreferenceConnector.setString(context, "cyber_monday", "yes")
            } else if (!data.appIcon!!.newYear.isNullOrEmpty() &&
                data.appIcon!!.newYear.equals("yes", true)
            ) {
                PreferenceConnector.setString(context, "christmas_day", "no")
                PreferenceConnector.setString(context, "new_year", "yes")
                PreferenceConnector.setString(context, "cyber_monday", "no")
            } else {
                PreferenceConnector.setString(context, "christmas_day", "no")
                PreferenceConnector.setString(context, "new_year", "no")
                PreferenceConnector.setString(context, "cyber_monday", "no")
            }

            // From here on, configuration is dereferenced with !!, so it must be present whenever
            // appIcon is.
            if (!data.configuration!!.isPersonlization.isNullOrEmpty()) {
                PreferenceConnector.setString(context, "is_personlization", data.configuration!!.isPersonlization)
            }
            if (!data.configuration!!.deviceType.isNullOrEmpty()) {
                PreferenceConnector.setString(context, "api_device_type", data.configuration!!.deviceType)
            }
            if (!data.configuration!!.homeRefreshTime.isNullOrEmpty()) {
                PreferenceConnector.setString(context, "home_refresh_time", data.configuration!!.homeRefreshTime)
            }
            if (!data.configuration!!.appUpdateShow.isNullOrEmpty()) {
                PreferenceConnector.setString(context, "app_update_show", data.configuration!!.appUpdateShow)
            }
            if (!data.configuration!!.searchSubstore.isNullOrEmpty()) {
                PreferenceConnector.setSearchSubStore(context, data.configuration!!.searchSubstore)
            }
            if (!data.configuration!!.noticeText.isNullOrEmpty()) {
                PreferenceConnector.setString(context, PreferenceConnector.keyNoticeText, data.configuration!!.noticeText)
            }
            if (!data.configuration!!.noticeLink.isNullOrEmpty()) {
                PreferenceConnector.setString(context, PreferenceConnector.keyNoticeLink, data.configuration!!.noticeLink)
            }
            if (!data.configuration!!.microsoftClarity.isNullOrEmpty()) {
                PreferenceConnector.setString(context, "microsoft_clarity", data.configuration!!.microsoftClarity)
            }
            if (!data.gcmKey.isNullOrEmpty()) {
                PreferenceConnector.setString(context, "gcm_key", data.gcmKey)
            }
            // translated_lang is written only together with original_lang, whether or not it has a
            // value.
            if (!data.configuration!!.originalLang.isNullOrEmpty()) {
                PreferenceConnector.setString(context, "original_lang", data.configuration!!.originalLang)
                PreferenceConnector.setString(context, "translated_lang", data.configuration!!.translatedLang)
            }
            if (!data.languageName.isNullOrEmpty()) {
                PreferenceConnector.setString(context, "userLanguageName", data.languageName)
            }

            // Index of the currently selected store, first store if none matches
            var selectedIndex = 0
            // Matches the saved store code against the store list without regard to case. For
            // example, with stores [US, UK] and saved code "uk", index 1 is chosen.
            for (index in 0 until data.allstores.size) {
                if (PreferenceConnector.getAmazonStore(context).equals((data.allstores[index] as Allstores).code, true)) {
                    selectedIndex = index
                    break
                }
            }
            // Index 0 is used when nothing matches, so the store list must not be empty.
            PreferenceConnector.setStoreName(context, (data.allstores[selectedIndex] as Allstores).name)
            // A failure to serialise the settings is only logged, and the remaining values are
            // still saved.
            try {
                PreferenceConnector.saveSettingsData(Gson().toJson(data.settings), context)
            } catch (e: Exception) {
                ExceptionUtils.logException(e)
            }
            // currencyRate is saved through toString, so a null rate is stored as the text "null".
            PreferenceConnector.setString(context, "currency_rate", data.configuration!!.currencyRate.toString())
            PreferenceConnector.setString(context, "currency_code", data.configuration!!.currencyCode)
            // maxCostActiveAmount must be non-null here.
            PreferenceConnector.saveInt(
                context,
                "max_cost_active_amount",
                data.configuration!!.maxCostActiveAmount!!
            )
            PreferenceConnector.setString(context, "analytics_tracking", data.configuration!!.analyticsTracking)
            PreferenceConnector.setString(context, "show_internet_calling", data.configuration!!.showInternetCalling)
            PreferenceConnector.setString(context, "onesearch_on", data.configuration!!.onesearchOn)
            // Utils.isOneSearchCall reads it: a store's products open the onesearch detail only with it.
            PreferenceConnector.setString(context, PreferenceConnector.keyOneSearchDetail, data.configuration!!.onesearchDetail)
            PreferenceConnector.setString(context, PreferenceConnector.keySearchConfig, data.configuration!!.searchConfig)
            if (!data.promoText.isNullOrEmpty()) {
                PreferenceConnector.setString(context, PreferenceConnector.keyPromoText, data.promoText)
            }
            // iconType must be non-null when the icon-change flag is "yes". When the flag is
            // absent, "no" is saved instead.
            if (!data.configuration!!.isAppIconChange.isNullOrEmpty()) {
                PreferenceConnector.setString(context, PreferenceConnector.keyIconChange, data.configuration!!.isAppIconChange)
                if (data.configuration!!.isAppIconChange.equals("yes", true)) {
                    PreferenceConnector.saveInt(context, "icon_type", data.configuration!!.iconType!!)
                }
            } else {
                PreferenceConnector.setString(context, PreferenceConnector.keyIconChange, "no")
            }
            if (!data.configuration!!.storeTheme.isNullOrEmpty()) {
                PreferenceConnector.setString(context, PreferenceConnector.keyStoreTheme, data.configuration!!.storeTheme)
            }
            // Saves the response's store list through a new DatabaseHelper built from the passed
            // context, not through the held one.
            DatabaseHelper(context).saveAllStores(data.allstores)
        }
    }
}

/**
 * Result wrapper shared by the home and store-change flows. The waiting collectors act only on
 * Success and Error.
 */
sealed class ApiResult<out T> {
    /**
     * A waiter that receives it ignores it and keeps collecting.
     */
    object Loading : ApiResult<Nothing>()
    /**
     * Carries the API's value, which the waiting suspend function resumes with.
     */
    data class Success<T>(val data: T) : ApiResult<T>()
    /**
     * The message defaults to null, and the emitters pass the throwable's own message. That
     * message becomes the thrown exception's message and, for home loads, the ui state's error
     * text.
     */
    data class Error(val exception: Throwable, val message: String? = null) : ApiResult<Nothing>()
}
