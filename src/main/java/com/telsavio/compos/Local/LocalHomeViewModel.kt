/*
 * Loads the local-store home screen and switches the active store, keeping the result in a
 * StateFlow for the UI. On creation it sends an encoded JSON request built from saved preferences,
 * waits for the matching ApiResult on a shared flow, stores the returned configuration in
 * preferences and the database, and then publishes the data in uiState. Choosing a store writes
 * the store's values to preferences, looks up its website record, reports the change to the server
 * and restarts MainActivity as a new task. Request bodies are built from preferences at call time,
 * so the values written beforehand decide what is sent.
 */
package com.telsavio.compos.Local

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.mazade.ubuy.LanguegeCountaryActivity
import com.app.mazade.ubuy.data.StoresData
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.Utils
import com.telsavio.api.ApiService
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.home.Allstores
import com.telsavio.api.model.quote.ChangeAmazonStoreData
import com.telsavio.api.model.quote.QuoteData
import com.telsavio.compos.MainActivity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject

/**
 * Handles local store activities.
 */
class LocalHomeViewModel(
    private val context: Context,
    private val apiService: ApiService,
    private val defaultDispatcher: CoroutineDispatcher,
    private val databaseHelper: DatabaseHelper,
) : ViewModel() {

    /**
     * Feeds the results of requestChangeStore; changeStoreOnServer collects it to learn the
     * outcome of a store change.
     */
    private val _changeStoreResponse = MutableSharedFlow<ApiResult<ChangeAmazonStoreData>>()
    val changeStoreResponse: SharedFlow<ApiResult<ChangeAmazonStoreData>>
        get() = _changeStoreResponse

    /**
     * Feeds the results of requestHomePageData; fetchHomePageData collects it and reacts to the
     * first Success or Error.
     */
    private val _localhome = MutableSharedFlow<ApiResult<LocalHomeResponse>>()
    val localhome: SharedFlow<ApiResult<LocalHomeResponse>>
        get() = _localhome

    /**
     * Set by applyStore and read by changeStoreOnServer, so applyStore must run first or the
     * lateinit access throws.
     */
    lateinit var webSite: StoresData.WebSite

    /**
     * Holds the loading flag, home data, store list, current store code and error message that the
     * UI observes.
     */
    private val _uiState = MutableStateFlow(LocalHomeState())
    val uiState = _uiState.asStateFlow()

    /**
     * Exposed for navigation, but nothing in this class emits to it.
     */
    private val _events = MutableSharedFlow<NavigationEvent>()
    val events = _events.asSharedFlow()


    /**
     * The collector waiting for the home response; it is cancelled before a new one starts and
     * once a result arrives, so earlier waits do not react to later emissions.
     */
    private var fetchJob: Job? = null
    /**
     * Same role as fetchJob, for the store-change response.
     */
    private var changeStoreJob: Job? = null

    private var storeIndex = 1

    /**
     * The load is dispatched before the "amazon" flag is cleared; the flag is written again later
     * by applyStore.
     */
    init {
        dispatchAction(NewLocalAction.LoadHomeData)
        PreferenceConnector.saveBoolean(context, "amazon", false)
        // `loadHomePageData()` is equivalent to handling LoadHomeData action
    }

    /**
     * Comparison ignores case: "kw" and "GCC" give false, "US" gives true.
     */
    fun isRegionalStore(code: String): Boolean {
        return !code.equals("KW", ignoreCase = true) && !code.equals("GCC", ignoreCase = true)
    }

    /**
     * Shows the loading state first, then replaces it with either the data or the exception
     * message; both branches clear isLoading.
     */
    fun loadHomePageData() {
        _uiState.update { it.copy(isLoading = true) }

        viewModelScope.launch {
            try {
                // Suspends until fetchHomePageData resumes; the page argument is not used when
                // building the request.
                val result = fetchHomePageData(1)
                Log.e("response", "Local Home list size > " + result.home.size)
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        homeData = result,
                        allStores = result.allstores,
                        currentStoreCode = PreferenceConnector.getAmazonStore(context)
                    )
                }
            } catch (e: Exception) {
                Log.e("response", "Local exception > " + e.message)
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        error = e.message
                    )
                }
            }
        }
    }

    /**
     * Takes a store from the list, applies it locally, informs the server and restarts the app in
     * MainActivity.
     */
    private fun onStoreSelected(storeCode: Allstores) {

        //if same store, ignore
        val previousStore = PreferenceConnector.getAmazonStore(context)
        // Matching ignores case, so "kw" and "KW" count as the same store and nothing is reloaded.
        if (previousStore.equals(storeCode.code, ignoreCase = true)) return

        // isLoading is not set back to false on success, because the activity restart replaces the
        // screen.
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            try {
                // Must run before changeStoreOnServer, which reads webSite and the "storeid"
                // preference written here.
                applyStore(storeCode)

                // ✅ Call API after updating preferences
                storeCode.code?.let { changeStoreOnServer(it) }

                // ✅ Navigate after successful switch
                if (storeCode.code != null) {
                    storeIndex = 1
                    storeIndex = 1
                    val intent = Intent(context, MainActivity::class.java)
                    // NEW_TASK is needed to start an activity from a non-activity context, and
                    // CLEAR_TASK drops the current back stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    context.startActivity(intent)
                }
            } catch (e: Exception) {
                // The Amazon store preference is restored; when the previous store is listed, the
                // other values written by applyStore are rewritten for it (inner stores stay cleared).
                PreferenceConnector.setAmazonStore(
                    context,
                    previousStore
                )
                // runCatching keeps a failure while restoring from replacing the error state set
                // below.
                _uiState.value.allStores.orEmpty()
                    .firstOrNull { it.code.equals(previousStore, ignoreCase = true) }
                    ?.let { runCatching { applyStore(it) } }
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        error = "Failed to switch store"
                    )
                }
            }
        }
    }

    /**
     * Copies server configuration into preferences and saves the store list to the database; a
     * null configuration throws at the first line.
     */
    private fun saveLocalConfig(localConfiguration: LocalData, context: Context) {
        val config = localConfiguration.configuration!!

        // Save maxCostActiveAmount to SharedPreference (key: app_update_show)
        val maxCostActiveAmount = config.maxCostActiveAmount
        if (maxCostActiveAmount != null) {
            PreferenceConnector.setString(context, "app_update_show", maxCostActiveAmount.toString())
        }

        // Save loginRequireForAddToCart
        val loginRequireForAddToCart = config.loginRequireForAddToCart
        // A missing or empty value is written as "" so an older setting does not remain.
        if (!loginRequireForAddToCart.isNullOrEmpty()) {
            PreferenceConnector.setString(context, PreferenceConnector.keyLoginRequireAddToCart, loginRequireForAddToCart)
        } else {
            PreferenceConnector.setString(context, PreferenceConnector.keyLoginRequireAddToCart, "")
        }

        // Save loginRequireForCheckout
        val loginRequireForCheckout = config.loginRequireForCheckout
        if (!loginRequireForCheckout.isNullOrEmpty()) {
            PreferenceConnector.setString(context, PreferenceConnector.keyLoginRequireCheckout, loginRequireForCheckout)
        } else {
            PreferenceConnector.setString(context, PreferenceConnector.keyLoginRequireCheckout, "")
        }

        // Save microsoftClarity
        val microsoftClarity = config.microsoftClarity
        // Written only when present, so an empty value leaves the earlier one in place.
        if (!microsoftClarity.isNullOrEmpty()) {
            PreferenceConnector.setString(context, "microsoft_clarity", microsoftClarity)
        }

        // Save language info
        val originalLang = config.originalLang ?: ""
        val translatedLang = config.translatedLang
        // translated_lang is saved only together with a non-empty original_lang.
        if (!originalLang.isNullOrEmpty()) {
            PreferenceConnector.setString(context, "original_lang", originalLang)
            PreferenceConnector.setString(context, "translated_lang", translatedLang)
        }

        // Save currency_code
        val currencyCode = config.currencyCode
        PreferenceConnector.setString(context, "currency_code", currencyCode)

        // Save last store
        val prevStoreCode = PreferenceConnector.getAmazonStore(context)
        PreferenceConnector.setString(context, "home_last_store", prevStoreCode)
        // If no store in the list matches, the first store's flag is used; an empty store list
        // makes index 0 throw.
        var amazonStorePosition = 0
        for (i in localConfiguration.allstores.indices) {
            if (PreferenceConnector.getAmazonStore(context).equals(localConfiguration.allstores[i].code, ignoreCase = true)) {
                amazonStorePosition = i
                break
            }
        }
        PreferenceConnector.setStoreFlag(context, localConfiguration.allstores[amazonStorePosition].iconUrl)
        DatabaseHelper(context).saveStores(localConfiguration.allstores)
    }

    /**
     * Apply the selected store
     * @param storeCode Selected store
     */
    private fun applyStore(storeCode: Allstores) {
        // Writes the amazon store, current store and flag, and clears the other-store URL and both
        // inner-store values before looking up the website.
        PreferenceConnector.setAmazonStore(context, storeCode.code)

        // Set in shared preferences
        PreferenceConnector.setCurrentStore(context, storeCode.code)
        PreferenceConnector.setStoreFlag(context, storeCode.iconUrl)
        PreferenceConnector.setString(context, "local.inventry.other.store.url", null)
        PreferenceConnector.setCurrentInnerStore(context, "")
        PreferenceConnector.setCurrentInnerStoreTemp(context, "")

        // Get website details
        webSite = (if (isRegionalStore(storeCode.code.toString())) {
            // Regional stores are looked up by country id and user language with 0 as the last
            // argument; KW and GCC are looked up by country name with 1.
            databaseHelper.getWebSite(
                PreferenceConnector.getCountryId(context),
                LanguegeCountaryActivity.languageNames[Utils.getUserLanguageIndex(context)],
                0
            )
        } else {
            databaseHelper.getWebsiteByCountryName( // here find for geographical region
                PreferenceConnector.getCountryName(context),
                LanguegeCountaryActivity.languageNames[Utils.getUserLanguageIndex(context)],
                1
            )
        })!!
        // A null lookup result has already thrown at the !! above, so these fields always come
        // from a found record.
        PreferenceConnector.setString(context, "website_id", webSite.website_id)
        PreferenceConnector.setString(context, "storeid", webSite.store_id)
        PreferenceConnector.setString(context, "url", webSite.url)
        PreferenceConnector.setString(context, "secure_url", webSite.secure_url)
        PreferenceConnector.setCurrencyFormat(context, webSite.curruncy_format)
        PreferenceConnector.setLoginDataValue(context, webSite.quateId)
        // Stores true for regional stores and false for KW and GCC.
        PreferenceConnector.saveBoolean(context, "amazon", isRegionalStore(storeCode.code.toString()))


    }

    /**
     * Sends the change-store request and forwards each emitted result to changeStoreResponse; a
     * thrown error becomes ApiResult.Error with a fallback message.
     */
    fun requestChangeStore(request: String) {
        viewModelScope.launch {
            apiService.changeAmazonStore(request)
                .flowOn(defaultDispatcher)
                .catch { e ->
                    _changeStoreResponse.emit(ApiResult.Error(e.message ?: "Something went wrong"))
                }
                .collect { response ->
                    _changeStoreResponse.emit(response)
                }
        }
    }


    /**
     * Builds the change request from webSite and preferences, sends it, then waits for the first
     * Success or Error on changeStoreResponse to resume the caller.
     */
    private suspend fun changeStoreOnServer(storeCode: String): QuoteData {
        return suspendCoroutine { continuation ->
            val jsonObject = JSONObject()
            // Falls back to "1" when no store id is saved.
            jsonObject.put("store_id", PreferenceConnector.getString2(context, "storeid", "1"))
            jsonObject.put("website_id", webSite.website_id)
            jsonObject.put("quote_id", webSite.quateId)
            jsonObject.put("amazon_store", PreferenceConnector.getAmazonStore(context))
            jsonObject.put("user_id", PreferenceConnector.getAmazonStoreValue(context))
            // The JSON text is passed through NativeUtils.getData before it is sent.
            val encodedData = NativeUtils.getData(context, jsonObject.toString(), 1)
            requestChangeStore(encodedData)
            changeStoreJob?.cancel()
            changeStoreJob = viewModelScope.launch {
                changeStoreResponse.collect { result ->
                    when (result) {
                        is ApiResult.Loading -> { }
                        is ApiResult.Success -> {
                            changeStoreJob?.cancel()
                            // The cast throws if the payload is not QuoteData; the caller's catch
                            // then restores the previous store.
                            val quote_data = result.data?.data as QuoteData
                            PreferenceConnector.setLoginDataValue(context, quote_data.quote_id)
                            // The new quote id goes to preferences and to the database row for the
                            // saved website id.
                            databaseHelper.updateQuoteId(
                                PreferenceConnector.getString2(context, "website_id", "1"),
                                quote_data.quote_id,
                                0
                            )

                            // ✅ SUCCESS CASE → Resume Coroutine
                            continuation.resume(quote_data)
                        }
                        is ApiResult.Error -> {
                            // Only the fact of failure is passed on; the error message from the
                            // result is not kept.
                            changeStoreJob?.cancel()
                            // ✅ ERROR CASE → Throw Exception to Coroutine
                            continuation.resumeWithException(Exception("ApiResult.Error"))
                        }
                    }
                }
            }
        }
    }

    /**
     * Same pattern as requestChangeStore, emitting to localhome.
     */
    fun requestHomePageData(request: String) {
        viewModelScope.launch {
            apiService.getLocalHome(request)
                .flowOn(defaultDispatcher)
                .catch { e ->
                    _localhome.emit(ApiResult.Error(e.message ?: "Something went wrong"))
                }
                .collect { response ->
                    _localhome.emit(response)
                }
        }
    }

    /**
     * Sends the home request and waits for the first terminal result on localhome. On Success it
     * saves the configuration and resumes with the data, unless the current store is not in the
     * list.
     */
    private suspend fun fetchHomePageData(page: Int): LocalData {
        return suspendCoroutine { continuation ->

            val jsonObject = JSONObject()
            jsonObject.put("store_id", PreferenceConnector.getString2(context, "storeid", "1"))
            jsonObject.put("amazon_store", PreferenceConnector.getAmazonStore(context))
            jsonObject.put("user_id", PreferenceConnector.getAmazonStoreValue(context))
            jsonObject.put("website_id", PreferenceConnector.getString2(context, "website_id", "1"))
            // quote_id is always sent empty for the home request.
            jsonObject.put("quote_id", "")
            val encodedData = NativeUtils.getData(context, jsonObject.toString(), 1)
            requestHomePageData(encodedData)
            fetchJob?.cancel()
            fetchJob = viewModelScope.launch {
                localhome.collect { result ->
                    when (result) {
                        is ApiResult.Loading -> { }
                        is ApiResult.Success -> {
                            fetchJob?.cancel()
                            val currentStore = PreferenceConnector.getAmazonStore(context)
                            // KW and GCC count as one store here. For example, with current store
                            // "KW" and a list entry "GCC" at index 0, storePosition is 0. This set
                            // check is case-sensitive, so a lowercase code falls back to the
                            // equals comparison.
                            val store = setOf("GCC", "KW")
                            LOG.logMessageWithTag("TAG_currentStore", "current store >> $currentStore")
                            val localData = result.data!!.dataLocal!!
                            LOG.logMessageWithTag("TAG_allStore", "all store s >> ${localData.allstores}")
                            var storePosition = localData.allstores.indexOfFirst { storeItem ->
                                    if (store.contains(storeItem.code) && store.contains(currentStore)) {
                                        true
                                    } else {
                                        storeItem.code.equals(currentStore, ignoreCase = true)
                                    }
                                }


                            // Runs before the no-match branch, so the configuration is saved even
                            // when the store is switched afterwards.
                            saveLocalConfig(localData, context)

                            // No matching store: switch to the country's default store
                            if (storePosition < 0) {
                                // Index 0 is used if no store matches the country's
                                // default_website_store.
                                storePosition = 0
                                // Looks up the website record for the saved country id to find its
                                // default store code.
                                val website = databaseHelper.getWebSite(PreferenceConnector.getCountryId(context), 0)
                                for (i in localData.allstores.indices) {
                                    if (localData.allstores[i].code.toString().equals(website.default_website_store, ignoreCase = true)) {
                                        storePosition = i
                                        break
                                    }
                                }
                                // Instead of resuming with the data, control passes to a store
                                // switch, which restarts MainActivity.
                                onStoreSelected(localData.allstores[storePosition])
                            }else{
                                continuation.resume(localData)
                            }
                        }
                        is ApiResult.Error -> {
                            fetchJob?.cancel()
                            continuation.resumeWithException(Exception("ApiResult.Error"))
                        }
                    }
                }
            }
        }
    }

    /**
     * Single entry point for UI actions; each action maps to one handler.
     */
    fun dispatchAction(action: NewLocalAction) {
        when (action) {
            is NewLocalAction.LoadHomeData -> loadHomePageData()
            is NewLocalAction.StoreSelected -> onStoreSelected(action.store)
        }
    }

    sealed class NavigationEvent
}
