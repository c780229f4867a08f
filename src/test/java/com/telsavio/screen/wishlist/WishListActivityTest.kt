package com.telsavio.screen.wishlist

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.telsavio.R
import com.telsavio.screen.mycart.MyCartActivity
import com.telsavio.ShopSession
import com.telsavio.ShopSession.Companion.idle
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.telsavio.screen.tapOnScreen
import com.telsavio.screen.waitFor

@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class WishListActivityTest {
    private val session = ShopSession()

    @After
    fun tearDown() = session.close()

    private fun serverWishlist() =
        session.call("customer/wishlist", JSONObject().put("user_id", "501")).getJSONArray("data")

    /**
     * At a phone's size the listed product is removed by a finger on its row's remove icon and on the question's yes, where
     * each is drawn, and the empty list says so; the row offers no cart link (this screen moves nothing to the cart).
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aProductSavedFromTheCartIsListedAndRemoved() {
        // Saved as a user does: the heart on the product's row in the cart (the toolbar's cart button, no extras).
        session.addToCart("P1001")
        val cart = Robolectric.buildActivity(MyCartActivity::class.java, Intent(session.context, MyCartActivity::class.java)).setup().get()
        idle()
        val rows = cart.binding.cartList
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST))
        rows.layout(0, 0, 1080, 8000)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ivAddWishList).performClick()
        idle()
        assertEquals("Wireless Headphones", serverWishlist().getJSONObject(0).getString("name"))

        // The account menu's wish_list entry (routeMenuItem).
        val intent = Intent(session.context, WishListActivity::class.java).putExtra("tabposition", 1)
        val activity = Robolectric.buildActivity(WishListActivity::class.java, intent).setup().get()
        idle()
        val row = activity.binding.itemList.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Wireless Headphones", row.findViewById<TextView>(R.id.productTitleTxt).text.toString())
        assertEquals(View.VISIBLE, activity.binding.wishlistItemCount.visibility)
        assertEquals(false, row.findViewById<View>(R.id.add_to_cart).isShown)

        tapOnScreen(activity, row.findViewById(R.id.remove_wishlist_icon))
        val question = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        tapOnScreen(question.window!!, question.findViewById(R.id.ok_two))
        idle()
        assertEquals(0, serverWishlist().length())
        assertEquals(View.VISIBLE, activity.binding.noProduct.visibility)
        for ((view, text) in listOf(activity.binding.emptyWishlistHeading to R.string.empty_wishlist_heading, activity.binding.emptyWishlistSubHeading to R.string.empty_wishlist_sub_heading)) {
            assertEquals(activity.getString(text), view.text.toString())
            assertEquals(true, view.isShown && view.width > 0)
        }
        com.telsavio.screen.savePng(activity.window.decorView, "WishListActivity-empty")
    }

    @Test
    fun theBottomBarsWishlistListsWhatWasAddedAndOpensIt() {
        session.call("customer/addtowishlist", JSONObject().put("user_id", "501").put("sku", "P1001"))
        // The stores the home saves (a row opens in a store it lists).
        com.app.mazade.ubuy.database.DatabaseHelper.getInstance(session.context).saveAllStores(arrayListOf(com.telsavio.api.model.home.Allstores(code = "US")))
        // BottomBarConfig's wishlist tab: no extras.
        val activity = Robolectric.buildActivity(WishListActivity::class.java, Intent(session.context, WishListActivity::class.java)).setup().get()
        idle()
        val list = activity.binding.itemList.recyclerView
        list.scrollToPosition(0)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 8000)
        val title = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.productTitleTxt)
        assertEquals("Wireless Headphones", title.text.toString())
        title.performClick()
        val detail = org.robolectric.Shadows.shadowOf(activity).nextStartedActivity
        assertEquals(com.telsavio.screen.productdetailnew.ScrapDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("P1001", detail.getStringExtra("sku"))
    }

    /**
     * A removal that the server refuses (the product left the wishlist on another device) keeps the
     * list and its other product shown; the empty wishlist is not shown.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aRefusedRemovalKeepsTheOtherProductsListed() {
        for (sku in listOf("P1001", "P1002")) session.call("customer/addtowishlist", JSONObject().put("user_id", "501").put("sku", sku))
        val activity = Robolectric.buildActivity(WishListActivity::class.java, Intent(session.context, WishListActivity::class.java)).setup().get()
        val list = activity.binding.itemList.recyclerView
        val row = { name: String -> (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.productTitleTxt)?.text?.toString() == name } }
        waitFor("the two products") { row("Wireless Headphones") != null && row("Earbuds Mini") != null }
        session.call("customer/deletewishlistitem", JSONObject().put("user_id", "501").put("sku", "P1001"))
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2100, java.util.concurrent.TimeUnit.MILLISECONDS) // AbextView drops a click within 2 s of the clock's start
        tapOnScreen(activity, row("Wireless Headphones")!!.findViewById(R.id.remove_wishlist_icon))
        val question = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        tapOnScreen(question.window!!, question.findViewById(R.id.ok_two))
        waitFor("the refusal") { activity.viewModel.wishlistFlow.value is com.telsavio.api.di.ApiResult.Error }
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        com.telsavio.screen.savePng(activity.window.decorView, "wishlist-refused-removal")
        assertEquals(View.GONE, activity.binding.noProduct.visibility)
        assertEquals(true, row("Earbuds Mini")!!.isShown)
    }
}
