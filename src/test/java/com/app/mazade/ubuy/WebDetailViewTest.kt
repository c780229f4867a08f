/*
 * Opens WebDetailView under Robolectric against a StoreServer that each test starts on a free
 * port. StoreChosen points the app at that server, and a finally block stops the server and
 * forgets the address. openTrackOrderPage passes a relative "web.url" and idles the main looper so
 * the page's first load has happened before it is read. One test checks the loaded URL and another
 * drives the web view client's shouldOverrideUrlLoading. The third first loads MainActivity's home
 * from stored preferences and a one-website stores table, then opens About us with its drawer item
 * id and works the store bar.
 */
package com.app.mazade.ubuy

import android.content.Context
import android.content.Intent
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.telsavio.R
import com.app.mazade.ubuy.data.StoresData
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.google.gson.Gson
import com.app.mazade.ubuy.utils.StaticUrlUtils
import com.app.mazade.ubuy.widget.AbextView
import com.telsavio.screen.answerOnTheMainThread
import com.telsavio.screen.category.SingleCategoryViewActivity
import com.telsavio.screen.tapWhereDrawn
import com.telsavio.screen.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import stubs.server.StoreServer

@RunWith(RobolectricTestRunner::class)
class WebDetailViewTest {

    /** Order 100012's tracking page, as OrderListActivity.openTrackOrder opens it: a path under the store's web address. */
    private fun openTrackOrderPage(server: StoreServer): WebDetailView {
        val context = ApplicationProvider.getApplicationContext<Context>()
        StoreChosen.store(context, server.baseUrl)
        val intent = Intent(context, WebDetailView::class.java)
            .putExtra("web.url", "trackorder/index/trackorderapp?order_id=100012")
        // setup() runs create through resume; idling the main looper then runs what those steps
        // posted, including the web view's load.
        val activity = Robolectric.buildActivity(WebDetailView::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    @Test
    fun trackOrderPageOpensUnderTheStoresAddress() {
        // start(0) takes a free port, so baseUrl is known only after starting, and every expected
        // URL here is built from it.
        val server = StoreServer().start(0)
        try {
            val activity = openTrackOrderPage(server)
            val webView = activity.findViewById<WebView>(R.id.webview)
            // The relative path from the extra ends up under the base URL with one slash between
            // them.
            assertEquals(server.baseUrl + "/trackorder/index/trackorderapp?order_id=100012",
                shadowOf(webView).lastLoadedUrl)
        } finally {
            // In finally, so a failed assertion still stops the server and drops the stored
            // address before the next test.
            server.stop()
            StoreChosen.forget()
        }
    }

    /**
     * The About us page, as the drawer opens it once the home has loaded (its stores and deals kept): the bar
     * BaseActivity draws names the store, its Categories tab opens the categories and a store tab switches the store.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theAboutPagesBarNamesTheStoreOpensTheCategoriesAndSwitchesTheStore() {
        val server = StoreServer().start(0)
        try {
            val context = ApplicationProvider.getApplicationContext<Context>()
            answerOnTheMainThread()
            StoreChosen.store(context, server.baseUrl)
            // These preferences are written before MainActivity is built, since it reads them as
            // it starts; the amazon store "US" is what the page's store title shows below.
            PreferenceConnector.saveBoolean(context, "start", true)
            PreferenceConnector.setAmazonStore(context, "US")
            PreferenceConnector.setString(context, "website_id", "19") // Kuwait's website with its store views, as the first run stores them
            // The stores table gets one website, id 19 to match the stored website_id, with a
            // single store view.
            DatabaseHelper.getInstance(context).saveStoresData(Gson().fromJson("""{"websites":{"international_shipping":[{"website_id":"19",
                "country_code":"KW","country_name":"Kuwait","stores":[{"id":"1","name":"English"}]}]}}""", StoresData::class.java))
            val main = Robolectric.buildActivity(MainActivity::class.java, Intent(context, MainActivity::class.java)).setup().get()
            // A null adapter counts as zero items, so the wait goes on until the home's list has
            // been filled.
            waitFor("the home") { (main.newHomeFragment.homeRecyclerView.adapter?.itemCount ?: 0) > 0 }

            // The About us address is built from the stored "storeid", with "1" if none is stored.
            val intent = Intent(context, WebDetailView::class.java).putExtra("navigation.item.id", 5) // as the drawer's About us row
                .putExtra("web.url", StaticUrlUtils.getAboutUsUrl(context, PreferenceConnector.getString(context, "storeid", "1")))
            val page = Robolectric.buildActivity(WebDetailView::class.java, intent).setup().get()
            assertEquals("US", page.findViewById<AbextView>(R.id.store_title).text.toString())
            tapWhereDrawn(page, page.findViewById(R.id.category))
            // Tapping Categories only queues a start of SingleCategoryViewActivity, checked by
            // class name.
            assertEquals(SingleCategoryViewActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
            tapWhereDrawn(page, page.storeTabLayout.getChildAt(1)) // UK
            // The switch shows in the stored amazon store, which goes from "US" to "UK".
            assertEquals("UK", PreferenceConnector.getAmazonStore(context))
        } finally {
            server.stop()
            StoreChosen.forget()
        }
    }

    /** A link on a store page to another site opens outside the app; a link to the store's own pages stays in the page. */
    @Test
    fun aLinkToAnotherSiteOpensOutsideTheApp() {
        val server = StoreServer().start(0)
        try {
            val activity = openTrackOrderPage(server)
            val webView = activity.findViewById<WebView>(R.id.webview)
            val client = shadowOf(webView).webViewClient
            // false means the web view loads the store's own page itself; true means the client
            // took over the off-site link.
            assertEquals(false, client.shouldOverrideUrlLoading(webView, server.baseUrl + "/trackorder/index/trackorderapp?order_id=100013"))
            assertEquals(true, client.shouldOverrideUrlLoading(webView, "https://carrier.example/track?id=100012"))
            // The client handled the link by starting an ACTION_VIEW intent that carries the exact
            // URL as its data.
            val opened = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, opened.action)
            assertEquals("https://carrier.example/track?id=100012", opened.dataString)
        } finally {
            server.stop()
            // In finally, so a failed assertion still clears the server and address.
            StoreChosen.forget()
        }
    }
}
