package com.telsavio.screen.productdetailnew

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.app.mazade.ubuy.utils.Constants
import com.telsavio.screen.startStoreStandIn
import com.telsavio.screen.waitFor
import com.telsavio.ShopSession
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.StoreServer

@RunWith(RobolectricTestRunner::class)
class ScrapDetailActivityTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private lateinit var server: StoreServer

    @Before
    fun pointAtStandIn() {
        server = startStoreStandIn(context)
    }

    @After
    fun stop() = server.stop()

    /** The intent ScrapListActivity.openScrapProductDetails builds for a tapped product. */
    private fun fromList(sku: String, name: String) = Intent(context, ScrapDetailActivity::class.java)
        .putExtra("product.id", sku).putExtra("sku", sku).putExtra("seller.store", "local")
        .putExtra("product.type", "simple").putExtra("product.name", name)
        .putExtra(Constants.productOpenTypeKey, "scrapping").addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)

    private fun open(sku: String, name: String): ScrapDetailActivity {
        val activity = Robolectric.buildActivity(ScrapDetailActivity::class.java, fromList(sku, name)).setup().get()
        waitFor("the product") { activity.binding.yesProduct.visibility == View.VISIBLE }
        return activity
    }

    @Test
    fun aStoreListItemOpensItsProductWithItsPrices() {
        val b = open("P1001", "Wireless Headphones").binding
        assertEquals("Wireless Headphones", b.title.text.toString())
        assertEquals("Sonora", b.brandTitle.text.toString())
        assertEquals("80.00", b.price.text.toString())
        assertEquals("60.00", b.specialPrice.text.toString())
    }

    /** Taps button on P1001's screen for the signed-in customer; waits until the server's answer to path lists P1001. */
    private fun tapForCustomer(button: (ScrapDetailActivity) -> View, path: String, then: (ScrapDetailActivity) -> Unit = {}) {
        server.stop()
        ShopSession().use { session ->
            val activity = open("P1001", "Wireless Headphones")
            // AbextView drops a click within 2 s of the last.
            org.robolectric.shadows.ShadowLooper.idleMainLooper(2100, java.util.concurrent.TimeUnit.MILLISECONDS)
            button(activity).performClick()
            waitFor(path) { "P1001" in session.call(path, JSONObject().put("user_id", "501")).toString() }
            then(activity)
        }
        server = startStoreStandIn(context)
    }

    @Test
    fun addToCartPutsTheProductInTheCustomersCart() = tapForCustomer({ it.binding.add_to_cart }, "getcart") { activity ->
        waitFor("the toolbar's cart badge") { activity.findViewById<TextView>(com.telsavio.R.id.count).text.toString() == "1" }
    }

    @Test
    fun addToWishlistPutsTheProductInTheCustomersWishlist() = tapForCustomer({ it.binding.add_to_wish }, "customer/wishlist")

    @Test
    fun aProductTheServerRestrictsShowsItsRestrictionAndCannotBeBought() {
        val b = open("P2002", "Chef Knife Set").binding
        assertEquals(View.VISIBLE, b.removeResections.visibility)
        assertEquals("Knives can't be shipped to your country.", b.productError.text.toString())
        assertEquals(false, b.add_to_cart.isEnabled)
    }

    @Test
    fun choosingAnotherVariationShowsItsPriceAndStock() {
        val activity = open("P1001", "Wireless Headphones")
        val b = activity.binding
        assertEquals(View.VISIBLE, b.stock.visibility)
        val white = (0 until b.configurationView.childCount).map { b.configurationView.getChildAt(it) as TextView }.first { it.text == "White" }
        // AbextView drops a click within 2 s of the last.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2100, java.util.concurrent.TimeUnit.MILLISECONDS)
        white.performClick()
        waitFor("the white variation") { b.specialPrice.text.toString() == "65.00" }
        assertEquals("Over-Ear Headphones White", b.title.text.toString())
        assertEquals(View.GONE, b.stock.visibility)
        assertEquals(View.VISIBLE, b.notifyProduct.visibility)
    }
}
