package com.telsavio.screen.productdetailnew

import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.app.mazade.ubuy.utils.Constants
import com.telsavio.screen.startStoreStandIn
import com.telsavio.screen.waitFor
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

    @Test
    fun aStoreListItemOpensItsProductWithItsPrices() {
        // The intent ScrapListActivity.openScrapProductDetails builds for a tapped product.
        val intent = Intent(context, ScrapDetailActivity::class.java)
            .putExtra("product.id", "P1001").putExtra("sku", "P1001").putExtra("seller.store", "local")
            .putExtra("product.type", "simple").putExtra("product.name", "Wireless Headphones")
            .putExtra(Constants.productOpenTypeKey, "scrapping").addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        val activity = Robolectric.buildActivity(ScrapDetailActivity::class.java, intent).setup().get()
        val b = activity.binding
        waitFor("the product") { b.yesProduct.visibility == View.VISIBLE }
        assertEquals("Wireless Headphones", b.title.text.toString())
        assertEquals("Sonora", b.brandTitle.text.toString())
        assertEquals("80.00", b.price.text.toString())
        assertEquals("60.00", b.specialPrice.text.toString())
    }
}
