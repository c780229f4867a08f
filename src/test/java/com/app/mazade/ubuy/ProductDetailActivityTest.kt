package com.app.mazade.ubuy

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R
import com.telsavio.ShopSession
import com.telsavio.ShopSession.Companion.idle
import com.telsavio.screen.wishlist.WishListActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProductDetailActivityTest {
    private val session = ShopSession()

    @After
    fun tearDown() = session.close()

    @Test
    fun aWishlistRowOpensTheProductWithItsNameAndPrice() {
        PreferenceConnector.setAmazonStore(session.context, "KW") // the KW store opens this screen from the wishlist
        session.call("customer/addtowishlist", JSONObject().put("user_id", "501").put("sku", "P1001"))
        val wishlist = Robolectric.buildActivity(WishListActivity::class.java,
            Intent(session.context, WishListActivity::class.java).putExtra("tabposition", 1)).setup().get()
        idle()
        val list = wishlist.binding.itemList.recyclerView
        list.scrollToPosition(0)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 8000)
        ShopSession.tap(list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.productTitleTxt))
        val intent = shadowOf(wishlist).nextStartedActivity
        assertEquals(ProductDetailActivity::class.java.name, intent.component!!.className)

        val detail = Robolectric.buildActivity(ProductDetailActivity::class.java, intent).setup().get()
        idle()
        val shown = detail.simpleFragment!!.requireView() // the product the server sent, past the loading page
        assertEquals("Wireless Headphones", shown.findViewById<TextView>(R.id.title).text.toString())
        val price = shown.findViewById<TextView>(R.id.price)
        assertEquals(View.VISIBLE, price.visibility)
        assertTrue(price.text.toString(), price.text.contains("60"))
    }
}
