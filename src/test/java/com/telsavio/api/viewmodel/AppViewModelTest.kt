/*
 * Drives AppViewModel against a StandInSession. start opens the session and builds the model with
 * the ApiService taken from the generated Hilt component and the module's dispatcher. encode
 * builds request payloads with NativeUtils type 1 against the session's context, so it needs start
 * to run first. result clears one of the model's state flows, runs the call, and polls through
 * StandInSession.waitFor until the flow holds a value that is not Loading. The session field is
 * shared by these helpers and closed after each test; the error test closes it midway and opens a
 * second one.
 */
package com.telsavio.api.viewmodel

import androidx.test.core.app.ApplicationProvider
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.DaggerMainApp_HiltComponents_SingletonC
import com.telsavio.MainApp
import com.app.mazade.ubuy.utils.Constants
import com.telsavio.api.ApiService
import com.telsavio.api.StandInSession
import com.telsavio.api.di.ApiModule_ProvideDispatcherFactory
import com.telsavio.api.di.ApiResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import java.util.Base64
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StoreServer

/**
 * AppViewModel as the component builds it (the singleton ApiService, the module's dispatcher), its
 * calls sent to the server stand-in, one test for each way a call travels: rest-apps POST body,
 * iphone getstoredata query parameter, onesearch Base64 answer, plain JSON suggestions.
 */
@RunWith(RobolectricTestRunner::class)
class AppViewModelTest {

    /**
     * Nullable because one test builds its model before the session exists and closes none itself.
     * stop() closes whichever session was opened last, and does nothing if none was.
     */
    private var session: StandInSession? = null

    private fun apiService(): ApiService {
        val app = ApplicationProvider.getApplicationContext<MainApp>()
        // Casts to the generated singleton component to reach apiServiceProvider directly, without
        // field injection into the test.
        val component = app.generatedComponent() as DaggerMainApp_HiltComponents_SingletonC.SingletonCImpl
        return component.apiServiceProvider.get()
    }

    private fun start(server: StoreServer = StoreServer()): AppViewModel {
        session = StandInSession(server)
        // Calls the module's provider method directly to get the dispatcher the app would receive.
        return AppViewModel(apiService(), ApiModule_ProvideDispatcherFactory.provideDispatcher())
    }

    @After
    fun stop() {
        session?.close()
    }

    private fun encode(vararg pairs: Pair<String, Any>): String {
        val json = JSONObject()
        pairs.forEach { json.put(it.first, it.second) }
        // Throws if no session is open yet, so call encode only after start or after a
        // StandInSession is assigned.
        return NativeUtils.getData(session!!.context, json.toString(), 1)
    }

    /** The first result that is not Loading, after flow was cleared and the call started. */
    private fun <T> result(flow: MutableStateFlow<ApiResult<T>?>, call: () -> Unit): ApiResult<T> {
        // Clearing first keeps a value from an earlier call on the same flow from being taken as
        // this call's result.
        flow.value = null
        call()
        // waitFor's answer is ignored. After about 20 s without a result, flow.value may still be
        // null, and the !! below then throws, failing the test.
        StandInSession.waitFor { flow.value.let { it != null && it !is ApiResult.Loading } }
        return flow.value!!
    }

    @Test
    fun restAppsCallsCarryTheEncodedRequestAndDecodeTheAnswer() {
        val model = start()
        // Both calls use quote_id t1, so the cart read sees the item this add put in.
        val added = result(model.addToCartResult) { model.sendAddToCart(encode("quote_id" to "t1", "sku" to "P1001", "qty" to 2)) }
        assertTrue(added.message, added is ApiResult.Success)
        val cart = result(model.cartResult) { model.getCart(encode("quote_id" to "t1")) }
        // Throws if the Success carries no body, which fails the test as well.
        val items = cart.data!!.data!!.cartItems
        assertEquals(listOf("Wireless Headphones" to 2), items.map { it.name to it.qty })
    }

    @Test
    fun storeDataCallsSendTheDataAsAQueryParameter() {
        val model = start()
        val history = result(model.membershipHistoryFlow) { model.getMembershipHistory(encode("type" to "membership", "user_id" to "501")) }
        assertEquals("standard", history.data!!.data!!.ubuyMember!!.planType)
    }

    @Test
    fun oneSearchCallsReadTheBase64Answer() {
        val model = start()
        // onesearch takes plain Base64 JSON, not the NativeUtils encoding the other calls use.
        val data = Base64.getEncoder().encodeToString("""{"search_term":"wireless","limit":5}""".toByteArray())
        val found = result(model.personalizedProductsResult) { model.getPersonalizedProducts(data) }
        assertEquals(listOf("Wireless Headphones"), found.data!!.data!!.products.map { it.name })
    }

    /** The merged ApiServiceImpl: members that hand on to each kind of helper reach their endpoints and decode. */
    @Test
    fun membersReachTheirEndpoints() {
        start()
        val api = apiService()
        // One payload holds every key that any of these members reads, and it is reused for all of
        // them.
        val site = encode("website_id" to "19", "store_id" to "1", "user_id" to "501", "quote_id" to "t1", "amazon_store" to "UK")
        // The keys are labels for failure messages. "local homepagedata" marks getLocalHome apart
        // from getHomePage.
        val calls = mapOf<String, suspend () -> ApiResult<*>>(
            "homepagedata" to { api.getHomePage(site).last() },
            "getallcategories" to { api.getAllCategories(site).last() },
            "websitesallstores" to { api.getLanguages(site).last() },
            "changeamazonstores" to { api.changeAmazonStore(site).last() },
            "getcartcount" to { api.getCartCountData(site).last() },
            "customer/wishlist" to { api.getWishListData(site).last() },
            "customer/orderslist" to { api.getOrderList(site, 0).last() },
            "customer/mycredit" to { api.getMyCredit(site).last() },
            "searchdetailconfig" to { api.getSearchConfigData(site).last() },
            "phonecalldatafromwebsite" to { api.getCustomerCare(site).last() },
            "local homepagedata" to { api.getLocalHome(site).last() },
        )
        runBlocking {
            // last() collects each flow to completion, so the final emission after Loading is the
            // one checked. mapOf keeps insertion order, so calls run in the listed order and the
            // first failure stops the loop.
            calls.forEach { (endpoint, call) -> call().let { assertTrue("$endpoint: ${it.message}", it is ApiResult.Success) } }
        }
    }

    /** The app's clients are made before the start applies the domain settings: they follow them. */
    @Test
    fun clientsMadeBeforeTheDomainSettingsFollowThem() {
        Constants.apiBaseUrl = "https://api.store.example"
        Constants.amazonCompletionUrl = "https://completion.amazon.com/"
        val model = AppViewModel(apiService(), ApiModule_ProvideDispatcherFactory.provideDispatcher())
        // Assigned directly because this test does not call start, yet stop() must still close it.
        session = StandInSession()
        assertEquals("wire", result(model.searchHint) { model.fetchSearchSuggestions("wire") }.data!!.prefix)
    }

    @Test
    fun searchSuggestionsArePlainJson() {
        val model = start()
        val hints = result(model.searchHint) { model.fetchSearchSuggestions("wire") }
        assertEquals("wire", hints.data!!.prefix)
        assertTrue(hints.data!!.suggestions.isNotEmpty())
    }

    @Test
    fun serverErrorsAndBadPayloadsComeBackAsError() {
        var model = start()
        val refused = result(model.loginFlow) { model.loginUser(encode("email" to "demo@store.test", "password" to "wrong"), false) }
        assertEquals("Invalid login or password.", (refused as ApiResult.Error).message)
        // A raw string, not encoded by NativeUtils, so the request cannot be read as the app's
        // encoding.
        val broken = result(model.cartResult) { model.getCart("not the encoding") }
        assertTrue(broken is ApiResult.Error)
        // Closes the first session here. start then replaces the session field, and @After closes
        // the second one.
        stop()

        // A server that answers with another key: the answer does not decode.
        model = start(StoreServer("another key"))
        assertTrue(result(model.cartResult) { model.getCart(encode("quote_id" to "t1")) } is ApiResult.Error)
    }
}
