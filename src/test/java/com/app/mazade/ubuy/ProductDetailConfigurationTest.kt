/*
 * Checks how a configurable shirt's detail reacts to its size spinner: price, stock left, out of
 * stock, notify and similar buttons, and the cart. The shirt is opened either from a wishlist row
 * through openFromTheWishlist, or from push-style extras given to MainActivity, whose started
 * ProductDetailActivity intent is rebuilt by hand. choose() selects a size by its FilleterData
 * name and then idles one step so the fragment's selection handling has run. Tests that tap where
 * views are drawn use a fixed w411dp-h891dp screen and scroll the target into view first.
 */
package com.app.mazade.ubuy

import android.content.Intent
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import com.app.mazade.ubuy.data.FilleterData
import com.telsavio.R
import com.telsavio.ShopSession
import com.telsavio.ShopSession.Companion.idle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.view.MotionEvent
import android.view.ViewGroup
import com.telsavio.screen.tapOnScreen
import com.telsavio.screen.texts
import com.telsavio.screen.tapWhereDrawn
import com.telsavio.screen.waitFor
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ProductDetailConfigurationTest {
    /**
     * New per test instance, so no session state passes between tests.
     */
    private val session = ShopSession()

    @After
    fun tearDown() {
        session.close()
        // Clears the store that openTheShirtFromAPush saves, so later tests do not start with it
        // already chosen.
        StoreChosen.forget()
    }

    /** A wishlist row (the KW store opens the mazade detail from it) opens the shirt. */
    private fun openTheShirtFromTheWishlist(): View = openFromTheWishlist(session, "P4001").configurationFragment!!.requireView()

    /** Picks the option that reads [name] in the configuration's first spinner. */
    private fun choose(shown: View, name: String) {
        // Takes the first select_list found inside configuration_view; an option list placed after
        // it would need another lookup.
        val spinner = shown.findViewById<View>(R.id.configuration_view).findViewById<Spinner>(R.id.select_list)
        // first throws NoSuchElementException when no option has that name, so a missing size
        // fails the test instead of leaving the default selected.
        val at = (0 until spinner.adapter.count).first { (spinner.adapter.getItem(it) as FilleterData).name == name }
        // The spinner's selection listener may not run inline, so idle(1) follows to let it update
        // the views.
        spinner.setSelection(at)
        idle(1)
    }

    @Test
    fun choosingASizeShowsThatSizesPriceAndStock() {
        val shown = openTheShirtFromTheWishlist()
        val price = shown.findViewById<TextView>(R.id.price)
        val left = shown.findViewById<TextView>(R.id.tvStockLeft)
        assertTrue(price.text.toString(), price.text.contains("10")) // size S, the default, 7 in stock
        // With 7 in stock for S the stock-left line stays hidden. With M, which has 2 left, it
        // shows the count.
        assertEquals(View.GONE, left.visibility)
        choose(shown, "M")
        assertTrue(price.text.toString(), price.text.contains("11"))
        assertEquals(View.VISIBLE, left.visibility)
        assertTrue(left.text.toString(), left.text.contains("2"))
        assertEquals(View.GONE, shown.findViewById<View>(R.id.out_of_stock).visibility)
        // isShown is false when the view or any ancestor is hidden, so both buttons are truly off
        // screen for an in-stock size.
        assertEquals(listOf(false, false), listOf(R.id.notify_product, R.id.similar_product).map { shown.findViewById<View>(it).isShown })
    }

    @Test
    fun aSizeChosenGoesToTheCart() {
        val detail = openFromTheWishlist(session, "P4001")
        val shown = detail.configurationFragment!!.requireView()
        choose(shown, "M")
        ShopSession.tap(shown.findViewById(R.id.add_to_cart))
        idle()
        val cart = session.call("getcart", org.json.JSONObject().put("user_id", "501")).getJSONObject("data").getJSONArray("cart_items")
        // The line's sku is the child sku P4001-M, not P4001, which shows the chosen size was
        // sent.
        assertEquals(listOf("P4001-M"), List(cart.length()) { cart.getJSONObject(it).getString("sku") })
        // After one add, the toolbar badge reads 1.
        assertEquals("1", detail.cartCountText.text.toString()) // the toolbar's cart badge
    }

    @Test
    fun aSizeOutOfStockShowsOutOfStockAndNoAddToCart() {
        val shown = openTheShirtFromTheWishlist()
        choose(shown, "L")
        assertEquals(View.VISIBLE, shown.findViewById<View>(R.id.out_of_stock).visibility)
        assertEquals(View.GONE, shown.findViewById<View>(R.id.add_to_cart).visibility)
        // For an out-of-stock size, notify and similar products take add to cart's place.
        assertEquals(listOf(true, true), listOf(R.id.notify_product, R.id.similar_product).map { shown.findViewById<View>(it).isShown })
    }

    /** A push whose data names the shirt opens the main screen, which opens its detail (MyFirebaseMessagingService puts the data as extras). */
    private fun openTheShirtFromAPush(): ProductDetailActivity {
        // These are written before MainActivity is built, so its setup already sees a chosen
        // store, start set and the KW store.
        StoreChosen.store(session.context, session.server.baseUrl)
        com.app.mazade.ubuy.utils.PreferenceConnector.saveBoolean(session.context, "start", true)
        com.app.mazade.ubuy.utils.PreferenceConnector.setAmazonStore(session.context, "KW")
        // The push carries the bare id 4001, unlike the wishlist path's P4001.
        val push = Intent(session.context, MainActivity::class.java).putExtra("product.id", "4001").putExtra("product.type", "configurable")
        val main = Robolectric.buildActivity(MainActivity::class.java, push).setup().get()
        // The main screen does not show the product. It starts ProductDetailActivity, whose intent
        // is built here as a real launch would build it.
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(ProductDetailActivity::class.java.name, opened.component!!.className)
        val detail = Robolectric.buildActivity(ProductDetailActivity::class.java, opened).setup().get()
        idle()
        return detail
    }

    @Test
    fun aNotificationOpensTheShirtWithItsSizesOnScreen() {
        val shown = openTheShirtFromAPush().configurationFragment!!.requireView()
        val sizes = shown.findViewById<View>(R.id.configuration_view).findViewById<Spinner>(R.id.select_list)
        // S is selected on open, the default size.
        assertEquals("S", (sizes.selectedItem as FilleterData).name)
        // Laid out with a height, as the title and add to cart are.
        assertTrue(listOf(sizes, shown.findViewById(R.id.title), shown.findViewById<View>(R.id.add_to_cart)).all { it.isShown && it.height > 0 })
    }

    /** Size L has no special price: picked from the size list where drawn, it shows its price alone, neither struck price nor discount. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aSizeWithoutASpecialPriceShowsItsPriceAlone() {
        val detail = openTheShirtFromAPush()
        val shown = detail.configurationFragment!!.requireView()
        val sizes = shown.findViewById<View>(R.id.configuration_view).findViewById<Spinner>(R.id.select_list)
        // With immediate set to true the parent scrolls without animation, so the spinner's
        // position is final before the screen tap.
        sizes.requestRectangleOnScreen(android.graphics.Rect(0, 0, sizes.width, sizes.height), true) // scrolled to it
        tapOnScreen(detail, sizes)
        // The dropdown opens in its own popup window, outside the activity's views, so its list
        // comes from the application's latest popup.
        val list = shadowOf(detail.application).latestPopupWindow.contentView as ViewGroup
        val l = (0 until list.childCount).map { list.getChildAt(it) }.first { "L" in texts(it) }
        // The row's position within the popup's window, the frame in which the touches below are
        // dispatched.
        val at = IntArray(2).also { l.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) { // a finger on L, in the list's window
            // DOWN then UP at the row's centre. For example, a row at (0, 96) that is 300 wide and
            // 48 high is touched at (150, 120).
            list.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + l.width / 2f, at[1] + l.height / 2f, 0))
        }
        idle()
        // The exact text is required: L's price of 12 with the currency and two decimals.
        assertEquals("KWD 12.00", shown.findViewById<TextView>(R.id.price).text.toString())
        assertEquals(listOf(false, false), listOf(R.id.special_price, R.id.discount_tv).map { shown.findViewById<View>(it).isShown })
    }

    /**
     * Size L is out of stock: its Notify me (tapped where drawn) takes an e-mail that the server's answer names, and its
     * Similar products opens the list of the shirt's brand (the list's own tests show its products).
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun anOutOfStockSizesNotifyMeAndSimilarProductsDoWhatTheyName() {
        val detail = openTheShirtFromAPush()
        val shown = detail.configurationFragment!!.requireView()
        choose(shown, "L")
        // Scrolls the view into sight and then taps where it is drawn, so views below the fold can
        // be reached.
        fun tap(v: View) { v.requestRectangleOnScreen(android.graphics.Rect(0, 0, v.width, v.height), true); tapWhereDrawn(detail, v) }
        tap(shown.findViewById(R.id.notify_product))
        val ask = ShadowDialog.getLatestDialog()
        ask.findViewById<android.widget.EditText>(R.id.email_id).setText("demo@store.test")
        // The dialog draws in its own window, so the tap uses that window rather than the
        // activity's.
        tapOnScreen(ask.window!!, ask.findViewById(R.id.submit))
        // Polled, because the toast appears only after the server answers the notify request.
        waitFor("the server's answer") { ShadowToast.getTextOfLatestToast() == "We will e-mail demo@store.test when Cotton T-Shirt is back in stock" }
        tap(shown.findViewById(R.id.similar_product))
        val list = shadowOf(detail).nextStartedActivity
        // Similar products starts the list screen with the shirt's brand, Weave, as its keyword.
        assertEquals(listOf(ProductListActivity::class.java.name, "Weave"), listOf(list.component!!.className, list.getStringExtra("key.word")))
    }
}
