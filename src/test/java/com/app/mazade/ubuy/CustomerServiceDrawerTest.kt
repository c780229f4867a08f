/*
 * Tests the main screen's drawer rows against a local store server that each test instance starts.
 * storeChosen sets the store and the preferences the tests need. fromDrawer builds MainActivity
 * from a given intent and lays out the drawer list by hand. It clicks the section row, lays the
 * list out again to bring in the expanded rows, and clicks the first visible view with the item's
 * id, returning the intent that click started. Each test then builds that screen and checks what
 * it shows. stop() shuts the server and forgets the chosen store.
 */
package com.app.mazade.ubuy

import android.Manifest
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.app.mazade.ubuy.data.StoresData
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.Utils
import com.google.gson.Gson
import com.freshchat.consumer.sdk.ConversationsActivity
import com.telsavio.R
import com.telsavio.SplashActivity
import com.telsavio.api.model.newlogin.NLoginData
import com.telsavio.api.model.newlogin.NewLoginData
import com.telsavio.screen.language.LanguageListActivity
import com.telsavio.screen.answerOnTheMainThread
import com.telsavio.screen.exactly
import com.telsavio.screen.startStoreStandIn
import com.telsavio.screen.tapOnScreen
import com.telsavio.screen.texts
import com.telsavio.screen.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The main screen's drawer: its customer service and policy rows, and the screens they open. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CustomerServiceDrawerTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val server = startStoreStandIn(context)

    @After
    fun stop() {
        server.stop()
        StoreChosen.forget()
    }

    /** The country and store the first run chose. */
    private fun storeChosen() {
        answerOnTheMainThread()
        StoreChosen.store(context, server.baseUrl)
        PreferenceConnector.saveBoolean(context, "start", true)
        PreferenceConnector.setAmazonStore(context, "US")
    }

    /** Taps the main screen's drawer row titled section, then the row of its section that has id item; returns the Intent it starts. */
    private fun fromDrawer(section: Int, item: Int, opened: Intent = Intent(context, MainActivity::class.java)): Intent {
        // The intent defaults to a plain MainActivity one; callers pass the intent the splash or
        // language screen started, so main opens the way those screens open it.
        val main = Robolectric.buildActivity(MainActivity::class.java, opened).setup().get()
        val list = main.navigationFragment.requireView().findViewById<RecyclerView>(R.id.listviewdrawer)
        waitFor("the drawer's rows") { (list.adapter?.itemCount ?: 0) > 0 }
        // An UNSPECIFIED height lets every row be laid out, not only those that fit a window; it
        // is a lambda so it can run again after the click.
        val layOut = { list.measure(exactly(1080), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)); list.layout(0, 0, 1080, list.measuredHeight) }
        layOut()
        // first() throws if no row shows the section title, which fails the test here.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { main.getString(section) in texts(it) }
        row.performClick()
        // The click expands the section; idling and laying out again add its item rows as children
        // of the list.
        ShadowLooper.idleMainLooper()
        layOut()
        // Walks from a view up through its parents to the list and passes only if all of them are
        // VISIBLE, so an item whose section stays collapsed is skipped.
        val shown = { v: View -> generateSequence(v) { it.parent as? View }.takeWhile { it !== list }.all { it.visibility == View.VISIBLE } }
        (0 until list.childCount).map { list.getChildAt(it) }.firstNotNullOf { it.findViewById<View>(item)?.takeIf(shown) }.performClick()
        // Gives the click's posted work 200 ms of main-looper time before the started intent is
        // read.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        return shadowOf(main).nextStartedActivity
    }

    /** In Arabic too: a number reads left to right, its country code first. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun callRowListsTheSupportNumbersAndATapOnOneDialsIt() {
        storeChosen()
        Utils.saveUserLanguageIndex(context, 1) // Arabic, as the language list stores it
        val intent = fromDrawer(R.string.customer_service, R.id.call_layout)
        assertEquals(NewCustomerCareActivity::class.java.name, intent.component!!.className)
        val care = Robolectric.buildActivity(NewCustomerCareActivity::class.java, intent).setup().get()
        val numbers = care.binding.rvCare
        waitFor("the numbers") { (numbers.adapter?.itemCount ?: 0) > 0 }
        // any() over the row's texts, since the number can sit in any of the row's TextViews.
        assertTrue(texts(numbers.getChildAt(0)).any { "+965 0000 0000" in it })
        // An RTL decor view shows that the Arabic choice has taken effect on this screen.
        assertEquals(View.LAYOUT_DIRECTION_RTL, care.window.decorView.layoutDirection)
        val phone = numbers.getChildAt(0).findViewById<TextView>(R.id.phone).layout
        // getPrimaryHorizontal(0) is the x of the first character; a smaller x than the last
        // character's means the number runs left to right even inside an RTL window.
        assertTrue(phone.getPrimaryHorizontal(0) < phone.getPrimaryHorizontal(phone.text.length - 1)) // the "+" drawn at the left
        shadowOf(context).grantPermissions(Manifest.permission.CALL_PHONE)
        tapOnScreen(care, numbers.getChildAt(0))
        // A null intent gives the string "null" through the safe call, so a missing call intent
        // fails this equality instead of throwing.
        assertEquals("tel:+965 0000 0000", shadowOf(care).nextStartedActivity?.data.toString())
    }

    @Test
    fun chatRowOfASignedInCustomerOpensTheConversations() {
        storeChosen()
        // A successful login answer for customer 501 is stored before the splash runs.
        PreferenceConnector.saveUserDataNew(context, NewLoginData(false, "200", "Login successful", NLoginData(cid = 501, order_from_amazon_userid = "501", firstname = "Demo")))
        // A later start: the launcher asks Remote Config, which gives no value here, and opens the main screen.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(context, SplashActivity::class.java)).setup().get()
        var main: Intent? = null
        // nextStartedActivity removes the intent it returns, so the wait keeps polling until the
        // splash has started main and keeps that intent.
        waitFor("the main screen") { main = shadowOf(splash).nextStartedActivity; main != null }
        val chat = fromDrawer(R.string.customer_service, R.id.chat_layout, main!!)
        assertEquals(ConversationsActivity::class.java.name, chat.component!!.className)
        val conversations = Robolectric.buildActivity(ConversationsActivity::class.java, chat).setup().get()
        // Texts are joined into one string so "Order Queries" can be found inside any of them.
        assertTrue("Order Queries" in texts(conversations.window.decorView).joinToString())
    }

    @Test
    fun aboutRowShowsTheStoresPage() {
        storeChosen()
        // Matches the website_id of the stores data saved next, whose two stores the language list
        // is expected to offer.
        PreferenceConnector.setString(context, "website_id", "19")
        DatabaseHelper.getInstance(context).saveStoresData(Gson().fromJson("""{"websites":{"international_shipping":[{"website_id":"19",
            "country_code":"KW","country_name":"Kuwait","stores":[{"id":"1","name":"English"},{"id":"2","name":"Arabic"}]}]}}""", StoresData::class.java))
        // The drawer's language row: the language chosen there keeps its store's site from the server's answer.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(context, MainActivity::class.java)).setup().get()
        main.findViewById<View>(R.id.layout_language).performClick()
        val languages = Robolectric.buildActivity(LanguageListActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = languages.findViewById<RecyclerView>(R.id.languageListview)
        waitFor("the languages") { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(exactly(1080), exactly(2000)); list.layout(0, 0, 1080, 2000)
        // Picks the first language; 2500 ms of main-looper time lets what that choice starts
        // finish before the next screen is read.
        list.getChildAt(0).performClick()
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS)

        // Main is opened from the language screen's intent, so the drawer works with the language
        // and site just chosen.
        val intent = fromDrawer(R.string.ubuy_policies, R.id.about_ubuy_layout, shadowOf(languages).nextStartedActivity)
        val page = Robolectric.buildActivity(WebDetailView::class.java, intent).setup().get()
        val url = shadowOf(page.webView).lastLoadedUrl
        // The URL is also the assertion message, so a failure shows where the web view was
        // actually sent.
        assertTrue(url, url.startsWith(server.baseUrl + "/"))
        // What the web view shows: the page the store's site serves there.
        assertTrue("<h1>About us</h1>" in java.net.URL(url).readText())
    }
}
