package com.telsavio.screen.productdetailnew

import com.telsavio.screen.tapOnPageAtRest
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.app.mazade.ubuy.WebDetailViewCheckOut
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.screen.savePng
import com.telsavio.screen.startStoreStandIn
import com.telsavio.screen.texts
import com.telsavio.screen.waitFor
import com.telsavio.ShopSession
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.telsavio.screen.exactly
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.StoreServer
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class ScrapDetailActivityTest {
    /**
     * The application context, used for the preferences, the intents and resource strings.
     */
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private lateinit var server: StoreServer

    @Before
    fun pointAtStandIn() {
        server = startStoreStandIn(context)
        // Prices below are asserted with a KWD prefix, which comes from this stored code.
        PreferenceConnector.setString(context, "currency_code", "KWD") // as the home stores it from the stand-in
    }

    @After
    fun stop() = server.stop()

    /** The intent ScrapListActivity.openScrapProductDetails builds for a tapped product. */
    private fun fromList(sku: String, name: String) = Intent(context, ScrapDetailActivity::class.java)
        .putExtra("product.id", sku).putExtra("sku", sku).putExtra("seller.store", "local")
        .putExtra("product.type", "simple").putExtra("product.name", name)
        .putExtra(Constants.productOpenTypeKey, "scrapping").addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)

    /**
     * Builds and resumes the activity, then waits for the product section, so callers get a screen
     * whose product answer has already arrived.
     */
    private fun open(sku: String, name: String): ScrapDetailActivity {
        val activity = Robolectric.buildActivity(ScrapDetailActivity::class.java, fromList(sku, name)).setup().get()
        // Loading is asynchronous, so waitFor polls until yesProduct shows; a product the server
        // lacks never shows it, which is why the not-found tests build the activity themselves.
        waitFor("the product") { activity.binding.yesProduct.visibility == View.VISIBLE }
        return activity
    }

    @Test
    fun aStoreListItemOpensItsProductWithItsPrices() {
        val b = open("P1001", "Wireless Headphones").binding
        assertEquals("Wireless Headphones", b.title.text.toString())
        assertEquals("Sonora", b.brandTitle.text.toString())
        // The special price is the one paid; the regular price is struck beside it.
        assertEquals("KWD 60.00", b.price.text.toString())
        assertEquals("KWD 80.00", b.specialPrice.text.toString())
    }

    /** Taps button on P1001's screen for the signed-in customer; waits until the server's answer to path lists P1001. */
    private fun tapForCustomer(button: (ScrapDetailActivity) -> View, path: String, then: (ScrapDetailActivity) -> Unit = {}) {
        server.stop()
        ShopSession().use { session ->
            val activity = open("P1001", "Wireless Headphones")
            // Taps the button inside the scrolling page once the page is at rest.
            tapOnPageAtRest(activity, activity.binding.nestedView, button(activity))
            // Each poll asks the server for path as customer 501 and matches P1001 anywhere in the
            // answer's JSON text.
            waitFor(path) { "P1001" in session.call(path, JSONObject().put("user_id", "501")).toString() }
            // Runs while the session is still open, so extra waits still reach its server.
            then(activity)
        }
        server = startStoreStandIn(context)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun addToCartPutsTheProductInTheCustomersCart() = tapForCustomer({ it.binding.add_to_cart }, "getcart") { activity ->
        waitFor("the toolbar's cart badge") { activity.findViewById<TextView>(com.telsavio.R.id.count).text.toString() == "1" }
    }

    /** With an item in the customer's cart and two messages unread, the page opens with the bar's badges counting them. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun thePageOpensWithTheCartsAndTheBellsCounts() {
        server.stop()
        ShopSession().use { session ->
            session.addToCart("P1002")
            // requestCount is static, so it is set back to 0 in the finally block to keep later
            // tests at an empty cart.
            PreferenceConnector.requestCount = 1 // the cart's count as the main screen keeps it (BaseActivity.refreshCartCount)
            PreferenceConnector.setString(context, PreferenceConnector.keyNotificationCount, "2") // as a push message stores it
            try {
                val activity = open("P1001", "Wireless Headphones")
                // Writes the screen to an image for inspection; the asserts below don't depend on
                // it.
                savePng(activity.window.decorView, "scrap-detail-badges")
                // Each pair is a badge's view id and the text it must read: 1 cart item, 2 unread
                // messages.
                for ((id, count) in listOf(com.telsavio.R.id.count to "1", com.telsavio.R.id.notification_count to "2")) {
                    val badge = activity.findViewById<TextView>(id)
                    // Text alone is not enough: the badge must be shown with a nonzero size, and
                    // the failure message carries its text and size.
                    assertTrue("badge ${badge.text} ${badge.width}x${badge.height}", badge.isShown && badge.width > 0 && badge.height > 0)
                    assertEquals(count, badge.text.toString())
                }
            } finally {
                // Set back to 0 in finally, because the preference store outlives this test even
                // if an assertion fails.
                PreferenceConnector.requestCount = 0
                PreferenceConnector.setString(context, PreferenceConnector.keyNotificationCount, "0")
            }
        }
        server = startStoreStandIn(context)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun addToWishlistPutsTheProductInTheCustomersWishlist() = tapForCustomer({ it.binding.add_to_wish }, "customer/wishlist") {
        waitFor("the answer shown") { ShadowToast.getTextOfLatestToast() == "Added to wishlist" } // after the icon is marked
    }

    /**
     * Buy now puts the product in the signed-in customer's cart and opens the checkout's web page (website 19
     * checks out on the web) with the app's data in one well-formed query; the page lists the cart.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun buyNowAddsTheProductAndOpensTheCartsCheckoutPage() {
        server.stop()
        ShopSession().use { session ->
            PreferenceConnector.setString(context, "secure_url", session.server.baseUrl + "/") // the store's address, as the first run stores it
            val activity = open("P1001", "Wireless Headphones")
            tapOnPageAtRest(activity, activity.binding.nestedView, activity.binding.buyNow)
            // peekNextStartedActivity leaves the intent in place; the next line then takes it.
            waitFor("the checkout") { shadowOf(activity).peekNextStartedActivity() != null }
            val next = shadowOf(activity).nextStartedActivity
            assertEquals(WebDetailViewCheckOut::class.java.name, next.component!!.className)
            // Builds the checkout activity from the captured intent, so its WebView records the
            // URL it loads.
            val web = Robolectric.buildActivity(WebDetailViewCheckOut::class.java, next).setup().get()
            val url = shadowOf(web.mainWebView).lastLoadedUrl
            // The page's host is the store's address; the app's preference cache is static, so an earlier
            // test's stand-in address may stand there: the path and query are asked of this test's.
            val page = URL(url)
            // Checks the path, a query that starts with data=, and no line break anywhere in the
            // URL, which would split the query.
            assertTrue(url, page.path == "/removeheaderfooter/index/appcheckouts-v1" && page.query.startsWith("data=") && !url.contains("\n"))
            // page.file is the path plus the query, so the same request is sent to this session's
            // server and its page must list the cart line.
            assertTrue(URL(session.server.baseUrl + page.file).readText().contains("Wireless Headphones x 1"))
        }
        server = startStoreStandIn(context)
    }

    @Test
    fun aProductTheServerRestrictsShowsItsRestrictionAndCannotBeBought() {
        val b = open("P2002", "Chef Knife Set").binding
        assertEquals(View.VISIBLE, b.removeResections.visibility)
        assertEquals("Knives can't be shipped to your country.", b.productError.text.toString())
        // The restriction also disables adding to the cart.
        assertEquals(false, b.add_to_cart.isEnabled)
    }

    @Test
    fun choosingAnotherVariationShowsItsPriceAndStock() {
        val activity = open("P1001", "Wireless Headphones")
        val b = activity.binding
        assertEquals(View.VISIBLE, b.stock.visibility)
        assertEquals(true, b.add_to_cart.isEnabled)
        // Picks the variation chip reading White; first throws if no chip has that text.
        val white = (0 until b.configurationView.childCount).map { b.configurationView.getChildAt(it) as TextView }.first { it.text == "White" }
        // AbextView drops a click within 2 s of the last.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2100, java.util.concurrent.TimeUnit.MILLISECONDS)
        white.performClick()
        // The white variation costs 65.00, so the price changing marks its answer as shown.
        waitFor("the white variation") { b.price.text.toString() == "KWD 65.00" }
        assertEquals("Over-Ear Headphones White", b.title.text.toString())
        assertEquals(View.GONE, b.stock.visibility)
        assertEquals(View.VISIBLE, b.notifyProduct.visibility)
        assertEquals(false, b.add_to_cart.isEnabled) // out of stock
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun removingARestrictionLetsTheProductBeBought() {
        server.stop()
        ShopSession().use { session ->
            val activity = open("P2004", "Butane Gas Refill")
            val b = activity.binding
            assertEquals(false, b.add_to_cart.isEnabled)
            // Taps the remove-restriction button; the wait below relies on the section hiding once
            // the server answers.
            tapOnPageAtRest(activity, activity.binding.nestedView, b.btnRemoveResct)
            waitFor("the product without its restriction") { b.removeResections.visibility == View.GONE }
            assertEquals(true, b.add_to_cart.isEnabled)
            assertEquals(View.GONE, b.productError.visibility)
            // Another 2.1 s step so the add-to-cart click is not dropped by the 2 s click window.
            org.robolectric.shadows.ShadowLooper.idleMainLooper(2100, java.util.concurrent.TimeUnit.MILLISECONDS)
            b.add_to_cart.performClick() // no special price: the regular one
            // Polls the customer's cart until P2004 is in it.
            waitFor("the cart") { "P2004" in session.call("getcart", JSONObject().put("user_id", "501")).toString() }
        }
        server = startStoreStandIn(context)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun shareSendsTheProductsLinkThroughTheChooser() {
        val activity = open("P1001", "Wireless Headphones")
        // The share button, tapped, opens a chooser that wraps the sending intent.
        tapOnPageAtRest(activity, activity.binding.nestedView, activity.binding.whatsAppShare)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the sending intent under EXTRA_INTENT; its EXTRA_TEXT holds the
        // message.
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The message must end with the link QGUtils builds for P1001, whatever text comes before
        // it.
        assertTrue(text, text.endsWith(com.app.mazade.ubuy.utils.QGUtils.buildProductLink(context, "P1001")))
    }

    // The sections of the detail.

    @Test
    fun aProductWithABundleShowsItsItemsAndATapOpensOne() {
        // P5001 has a bundle of two items, a charger and earbuds.
        val activity = open("P5001", "Bamboo Desk Lamp")
        val b = activity.binding
        assertEquals(View.VISIBLE, b.bundleSheet.visibility)
        assertEquals("Bought together: 2 items", b.bundleTitle.text.toString())
        val cards = (0 until b.bundelView.childCount).map { b.bundelView.getChildAt(it) }
        // Maps each bundle name to whether any card's texts contain it, so both must be true.
        assertEquals(listOf(true, true), listOf("USB-C Fast Charger 30W", "Earbuds Mini").map { name -> cards.any { name in texts(it) } })
        // A tap on the earbuds card opens a new detail screen for that product.
        cards.first { "Earbuds Mini" in texts(it) }.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ScrapDetailActivity::class.java.name, next.component!!.className)
        assertEquals("P1002", next.getStringExtra("product.id"))
    }

    /** In Arabic the pages run right to left, the picture last; a tap on it opens the pictures on it, not on the video. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun inArabicATappedPictureOpensThePicturesOnIt() {
        // Index 1 is Arabic; the finally block stores 0 again so later tests run in the default
        // language.
        com.app.mazade.ubuy.utils.Utils.saveUserLanguageIndex(context, 1) // Arabic, as the language list stores it
        try {
            val activity = open("P5001", "Bamboo Desk Lamp") // its picture, then its video
            val pager = activity.findViewById<androidx.viewpager.widget.ViewPager>(com.telsavio.R.id.pager)
            // Two pages, picture then video; right to left, the picture stands on page 1, the
            // last.
            assertEquals(1, pager.currentItem) // the last page, which shows the picture
            // Among the pager's pages, the picture's image view is the one tagged 0.
            val picture = (0 until pager.childCount).map { pager.getChildAt(it).findViewById<View>(com.telsavio.R.id.imgView) }.first { it.tag == 0 }
            tapOnPageAtRest(activity, activity.binding.nestedView, picture)
            val popup = org.robolectric.shadows.ShadowDialog.getLatestDialog()
            // Reaches the popup's picture list by position: the content's first child, then its
            // second child.
            val pictures = popup.window!!.decorView.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0).let { (it as android.view.ViewGroup).getChildAt(1) as androidx.recyclerview.widget.RecyclerView }
            waitFor("the pictures shown") { pictures.childCount > 0 }
            // The list starts at the tapped picture, position 0, not at the video.
            assertEquals(0, (pictures.layoutManager as androidx.recyclerview.widget.LinearLayoutManager).findFirstVisibleItemPosition())
        } finally {
            com.app.mazade.ubuy.utils.Utils.saveUserLanguageIndex(context, 0)
        }
    }

    @Test
    fun aProductOpenedNotesItsViewAndAsksNoCheckItDoesNotName() {
        val activity = open("P1001", "Wireless Headphones")
        // Success here means the product's view was reported to the server.
        waitFor("the view noted") { activity.appViewModel.updateProductFlow.value is com.telsavio.api.di.ApiResult.Success }
        // With no common-product URL in the answer, no common-details event is ever sent, so the
        // value stays null.
        assertEquals(null, activity.appViewModel.commonDetailsEvents.value) // no common-product URL in the answer
    }

    @Test
    fun aProductShowsItsDimensions() {
        val b = open("P5001", "Bamboo Desk Lamp").binding
        // The view is shown, empty, before the answer, so the wait needs text as well as
        // visibility.
        waitFor("the dimensions") { b.productDimension.visibility == View.VISIBLE && b.productDimension.text.isNotEmpty() } // shown, empty, until the answer
        assertEquals("30 x 15 x 45 cm, 1.2 kg", b.productDimension.text.toString())
    }

    @Test
    fun aZipCodeShowsWhatTheCartLacksForFreeShipping() {
        server.stop()
        ShopSession().use { session ->
            // The customer's cart already holds 60.00 of the 50.00 that ship free.
            session.call("addtocart", JSONObject().put("user_id", "501").put("sku", "P1001").put("qty", 1))
            val b = open("P5001", "Bamboo Desk Lamp").binding
            // A four-digit code; the wait below relies on typing alone bringing the free-shipping
            // answer.
            b.edtPincode.setText("1234")
            waitFor("the free-shipping answer") { b.tvShippingEligablity.visibility == View.VISIBLE }
            assertEquals("Your order ships free", b.tvShippingEligablity.text.toString())
        }
        server = startStoreStandIn(context)
    }

    /** A valid zip code, then edited into an invalid one (tapped where drawn): the page says the code is not valid. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aZipCodeEditedIntoAnInvalidOneShowsTheError() {
        val activity = open("P5001", "Bamboo Desk Lamp")
        val b = activity.binding
        tapOnPageAtRest(activity, b.nestedView, b.edtPincode)
        // A valid code first, so its request is on its way when the code is edited.
        b.edtPincode.setText("1234")
        // Three digits, which the page treats as invalid.
        b.edtPincode.setText("123")
        val decor = activity.window.decorView // laid out before the valid code's answer can come
        // Measures and lays out the window at its own size, so isShown and the image reflect the
        // edit before the valid code's answer arrives.
        decor.measure(exactly(decor.width), exactly(decor.height)); decor.layout(0, 0, decor.width, decor.height)
        savePng(decor, "scrap-detail-invalid-zip")
        assertTrue(b.tvShippingEligablity.isShown)
        // The error text must be the app's own invalid-zip string, not the earlier code's answer.
        assertEquals(context.getString(com.telsavio.R.string.please_enter_valid_zip_code), b.tvShippingEligablity.text.toString())
    }

    @Test
    fun aProductTheServerLacksShowsTheTopProductsWhichOpenTheirDetail() {
        // Built without open, because open waits for a product section that P9999, which the
        // server lacks, never shows.
        val activity = Robolectric.buildActivity(ScrapDetailActivity::class.java, fromList("P9999", "Gone")).setup().get()
        val list = activity.binding.noProductsSession
        // The adapter can still be null, which counts as zero items.
        waitFor("the top products") { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(View.VISIBLE, activity.binding.noProduct.visibility)
        // A tall layout makes the first section's view holder exist without scrolling.
        list.measure(exactly(1080), exactly(4000)); list.layout(0, 0, 1080, 4000)
        val section = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(texts(section).toString(), "Top products" in texts(section))
        val grid = section.findViewById<android.view.ViewGroup>(com.telsavio.R.id.product_grid_data)
        // The first card in the top-products grid, clicked, opens its own detail.
        grid.getChildAt(0).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ScrapDetailActivity::class.java.name, next.component!!.className)
        // The opened detail's product name must be one of the card's texts.
        assertTrue(next.getStringExtra("product.name") in texts(grid.getChildAt(0)))
    }

    /** With the store out of reach the page stops loading and shows the product as not found. */
    @Test
    fun aProductThatCannotBeLoadedShowsNotFoundInsteadOfLoadingOnAndOn() {
        // With no server the product request fails, and the page must show not-found rather than
        // wait.
        server.stop()
        val activity = Robolectric.buildActivity(ScrapDetailActivity::class.java, fromList("P1001", "Wireless Headphones")).setup().get()
        waitFor("the not-found page") { activity.binding.noProduct.visibility == View.VISIBLE }
        // The loading dialog must be closed once the failure is shown.
        assertEquals(false, activity.progressDialog!!.isShowing)
        server = startStoreStandIn(context)
    }

    /** Notify me tapped twice: each tap's answer is told once. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun notifyMeTappedTwiceTellsEachAnswerOnce() {
        server.stop()
        ShopSession().use {
            // P1004 is the out-of-stock white headphones, which shows Notify me.
            val activity = open("P1004", "Over-Ear Headphones White")
            val answer = activity.appViewModel.notifyEmailResult
            // Clears earlier toasts, so the count below comes from this test alone.
            ShadowToast.reset()
            tapOnPageAtRest(activity, activity.binding.nestedView, activity.binding.notifyProduct)
            waitFor("the first answer") { answer.value is com.telsavio.api.di.ApiResult.Success }
            val first = answer.value
            tapOnPageAtRest(activity, activity.binding.nestedView, activity.binding.notifyProduct)
            // Compared by identity, so a second Success equal to the first still counts as a new
            // answer.
            waitFor("the second answer") { answer.value is com.telsavio.api.di.ApiResult.Success && answer.value !== first }
            // The toast can come after the value changes, so its count is awaited on its own.
            waitFor("the second answer told") { ShadowToast.shownToastCount() >= 2 } // its collector may resume after the value shows
            shadowOf(android.os.Looper.getMainLooper()).idle()
            // After the looper is idle, exactly two toasts: one per tap, and none for a value
            // shown again.
            assertEquals(2, ShadowToast.shownToastCount())
        }
        server = startStoreStandIn(context)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun notifyMeOnAnOutOfStockProductSendsTheCustomersEmail() {
        server.stop()
        ShopSession().use {
            val activity = open("P1004", "Over-Ear Headphones White")
            val b = activity.binding
            // Out of stock, the Notify me button is shown.
            assertEquals(View.VISIBLE, b.notifyProduct.visibility)
            tapOnPageAtRest(activity, b.nestedView, b.notifyProduct)
            savePng(activity.window.decorView, "scrap-detail-notify-me")
            waitFor("the server's answer") { ShadowToast.getTextOfLatestToast() != null }
            // The server's answer names the customer's e-mail and the product.
            assertEquals("We will e-mail demo@store.test when Over-Ear Headphones White is back in stock", ShadowToast.getTextOfLatestToast())
        }
        server = startStoreStandIn(context)
    }
}
