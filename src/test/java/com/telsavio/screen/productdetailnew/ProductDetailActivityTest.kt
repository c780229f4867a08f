package com.telsavio.screen.productdetailnew

import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.screen.startStoreStandIn
import com.telsavio.screen.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.server.StoreServer

@RunWith(RobolectricTestRunner::class)
class ProductDetailActivityTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private lateinit var server: StoreServer

    @Before
    fun pointAtStandIn() {
        server = startStoreStandIn(context)
        PreferenceConnector.setString(context, "store_code", "US")
        PreferenceConnector.setString(context, "onesearch_on", "yes")
    }

    @After
    fun stop() = server.stop()

    /** The intent a product list item builds (NewProductListActivity.openProductDetail). */
    private fun fromList(sku: String, name: String) = Intent(context, ProductDetailActivity::class.java)
        .putExtra("product.id", sku).putExtra("sku", sku).putExtra("product.name", name)
        .putExtra("seller.store", "local").addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)

    private fun open(sku: String, name: String): ProductDetailActivity {
        val activity = Robolectric.buildActivity(ProductDetailActivity::class.java, fromList(sku, name)).setup().get()
        waitFor("the product") { activity.isReady() }
        return activity
    }

    @Test
    fun aListItemOpensItsProductAndAddsItToCartAndWishlist() {
        val activity = open("P1001", "Wireless Headphones")
        val b = activity.viewBinding
        assertEquals(View.VISIBLE, b.yesProductLayout.visibility)
        assertEquals("Wireless Headphones", b.titleText.text.toString())
        assertEquals("P1001", b.itemId.text.toString())

        b.addToCart.performClick()
        waitFor("the cart answer") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Added to cart", ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        b.addToWish.performClick()
        waitFor("the wishlist answer") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Added to wishlist", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anOutOfStockProductCannotBeAddedToCart() {
        val activity = open("P2002", "Chef Knife Set")
        activity.viewBinding.addToCart.performClick()
        waitFor("the cart answer") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(context.getString(com.telsavio.R.string.network_meaage), ShadowToast.getTextOfLatestToast())
    }
}
