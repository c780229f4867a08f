package com.app.mazade.ubuy

import android.content.Intent
import android.widget.TextView
import com.telsavio.R
import com.telsavio.ShopSession
import com.telsavio.screen.exactly
import com.telsavio.screen.waitFor
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WishListActivityTest {
    private val session = ShopSession()

    @After
    fun tearDown() = session.close()

    private fun serverWishlist() = session.call("customer/wishlist", JSONObject().put("user_id", "501")).getJSONArray("data")

    @Test
    fun theWishlistListsWhatWasAddedOpensItAndRemovesIt() {
        session.call("customer/addtowishlist", JSONObject().put("user_id", "501").put("sku", "P1001"))
        // The stores the home saves (a row opens in a store it lists).
        com.app.mazade.ubuy.database.DatabaseHelper.getInstance(session.context).saveAllStores(arrayListOf(com.telsavio.api.model.home.Allstores(code = "US")))
        // As the old account screen and the product list's "show" answer open it (UserAcountActivity, ProductListUGlowFragment).
        val activity = Robolectric.buildActivity(WishListActivity::class.java, Intent(session.context, WishListActivity::class.java).putExtra("tabposition", 1)).setup().get()
        waitFor("the wishlist") { activity.wishListAdapter.count > 0 }
        val list = activity.wishListView.recyclerView
        list.measure(exactly(1080), exactly(4000)); list.layout(0, 0, 1080, 4000)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Wireless Headphones", row.findViewById<TextView>(R.id.productTitleTxt).text.trim())

        row.performClick()
        val product = shadowOf(activity).nextStartedActivity
        assertEquals(ProductDetailAmazonActivity::class.java.name, product.component!!.className)
        assertEquals("P1001", product.getStringExtra("product.id"))

        row.findViewById<android.view.View>(R.id.remove).performClick()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.ok_two).performClick()
        waitFor("the removal") { serverWishlist().length() == 0 && activity.wishListAdapter.count == 0 }
    }
}
