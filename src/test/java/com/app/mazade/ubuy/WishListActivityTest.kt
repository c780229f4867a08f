package com.app.mazade.ubuy

import com.telsavio.screen.tapWhereDrawn
import android.content.Intent
import android.widget.TextView
import com.telsavio.R
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.ShopSession
import com.telsavio.ShopSession.Companion.tap
import com.telsavio.screen.texts
import com.telsavio.screen.waitFor
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import com.telsavio.screen.tapOnScreen
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class WishListActivityTest {
    private val session = ShopSession()

    @After
    fun tearDown() {
        session.close()
        // PreferenceConnector caches what it reads and saves, which outlives a test in this JVM: back to the defaults.
        PreferenceConnector.saveBoolean(session.context, "amazon", true)
        PreferenceConnector.setAmazonStore(session.context, "US")
        PreferenceConnector.saveStoreCode(session.context, "")
    }

    private fun serverWishlist() = session.call("customer/wishlist", JSONObject().put("user_id", "501")).getJSONArray("data")

    /**
     * At a phone's size, under the screen's one toolbar (the layout's own stays hidden in BaseActivity's frame), a finger
     * on the row's name opens the product, and on its remove icon and the question's yes, where each is drawn, removes it.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theWishlistListsWhatWasAddedOpensItAndRemovesIt() {
        session.call("customer/addtowishlist", JSONObject().put("user_id", "501").put("sku", "P1001"))
        // The stores the home saves (a row opens in a store it lists).
        com.app.mazade.ubuy.database.DatabaseHelper.getInstance(session.context).saveAllStores(arrayListOf(com.telsavio.api.model.home.Allstores(code = "US")))
        // As the old account screen and the product list's "show" answer open it (UserAcountActivity, ProductListUGlowFragment).
        val activity = Robolectric.buildActivity(WishListActivity::class.java, Intent(session.context, WishListActivity::class.java).putExtra("tabposition", 1)).setup().get()
        val row = firstRow(activity)
        assertEquals("Wireless Headphones", row.findViewById<TextView>(R.id.productTitleTxt).text.trim())
        assertEquals(false, activity.findViewById<android.view.View>(R.id.toolbar).isShown)

        tapOnScreen(activity, row.findViewById(R.id.productTitleTxt))
        val product = shadowOf(activity).nextStartedActivity
        assertEquals(ProductDetailAmazonActivity::class.java.name, product.component!!.className)
        assertEquals("P1001", product.getStringExtra("product.id"))

        tapOnScreen(activity, row.findViewById(R.id.remove))
        val question = ShadowDialog.getLatestDialog()
        tapOnScreen(question.window!!, question.findViewById(R.id.ok_two))
        waitFor("the removal") { serverWishlist().length() == 0 && activity.wishListAdapter.count == 0 }
    }

    /**
     * A wishlist the server answers empty shows the screen's empty state and empties the local wishlist table, which marks
     * the lists' wished hearts (here a row an earlier load left for an item since removed elsewhere).
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun anEmptyWishlistShowsItsEmptyStateAndEmptiesTheLocalWishlist() {
        val db = com.app.mazade.ubuy.database.DatabaseHelper.getInstance(session.context)
        db.addWishlistItem("P1001", "P1001", PreferenceConnector.getStoreCode(session.context), "US")
        val activity = Robolectric.buildActivity(WishListActivity::class.java, Intent(session.context, WishListActivity::class.java).putExtra("tabposition", 1)).setup().get()
        waitFor("the wishlist's answer") { activity.wishListData != null }
        ShadowLooper.idleMainLooper()
        assertTrue(activity.findViewById<android.view.View>(R.id.no_product).isShown)
        assertFalse(activity.findViewById<android.view.View>(R.id.wish_list_data).isShown)
        assertEquals(0, db.getWishListData(PreferenceConnector.getStoreCode(session.context), "US").items.size)
    }

    /**
     * In Kuwait's default store (the session's website, the amazon store US), at a phone's size, a finger on the row's
     * cart button opens the product's page, which shows its price and Add to cart; a finger on that Add to cart puts the
     * product in the server's cart.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theCartButtonInTheDefaultStoreOpensTheProductWhoseAddToCartAddsIt() {
        val (detail, page) = storePage("P2001")
        assertEquals("KWD 35.00", page.findViewById<TextView>(R.id.price).text.toString())
        val addToCart = page.findViewById<android.view.View>(R.id.add_to_cart)
        page.scrollTo(0, (addToCart.parent as android.view.View).top) // the page scrolled to its buttons, as a finger does
        tapWhereDrawn(detail, addToCart)
        waitFor("the page's answer") { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "Added to cart" }
        assertTrue(session.call("getcart", JSONObject().put("user_id", "501")).getJSONObject("data").getJSONArray("cart_items").toString().contains("P2001"))
    }

    /** The store product page of [sku], wished, that the row's cart button opens in Kuwait's default store (tapped where drawn). */
    private fun storePage(sku: String): Pair<ProductDetailAmazonActivity, android.view.View> {
        session.call("customer/addtowishlist", JSONObject().put("user_id", "501").put("sku", sku))
        PreferenceConnector.saveStoreCode(session.context, "US") // as the country screen stores Kuwait's default store
        PreferenceConnector.setQuoteId(session.context, "u501") // as the sign-in's quote request (fetchQuoteAndNavigate) stores it
        PreferenceConnector.setString(session.context, "currency_code", "KWD") // as the home stores them from its configuration
        PreferenceConnector.setString(session.context, "currency_rate", "0.31")
        val activity = Robolectric.buildActivity(WishListActivity::class.java, Intent(session.context, WishListActivity::class.java).putExtra("tabposition", 1)).setup().get()
        tapWhereDrawn(activity, firstRow(activity).findViewById(R.id.add_to_cart))
        val product = shadowOf(activity).nextStartedActivity
        assertEquals(ProductDetailAmazonActivity::class.java.name, product.component!!.className)
        val detail = Robolectric.buildActivity(ProductDetailAmazonActivity::class.java, product).setup().get()
        waitFor("the product's page") { detail.supportFragmentManager.findFragmentById(R.id.container_detail) is com.app.mazade.ubuy.fragment.ProductDetailConfigurationStoreFragment }
        return detail to detail.supportFragmentManager.findFragmentById(R.id.container_detail)!!.requireView()
    }

    /**
     * The lamp's store page, from the row's cart button at a phone's size: its colours are drawn with no label over them;
     * Grey, tapped where drawn, is asked of the server and shown chosen, and Add to cart then adds the lamp, whose count the
     * page's one toolbar shows on its cart; the heart starts filled (the lamp is wished) and its taps reach the server, each
     * taking the lamp out of the wishlist or back in, and empty or fill it.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theStorePagesOtherColourIsAskedAndItsHeartReachesTheServer() {
        val (detail, page) = storePage("P2003")
        val options = page.findViewById<android.view.ViewGroup>(R.id.configuration_view)
        assertEquals(listOf(false, false), colours(options).map { it.findViewById<android.view.View>(R.id.btn_viewall).isShown })
        tapOnPage(detail, colours(options).first { "Grey" in texts(it) })
        waitFor("Grey chosen") { "Colour : Grey" in texts(options) }
        tapOnPage(detail, page.findViewById(R.id.add_to_cart))
        waitFor("the add") { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "Added to cart" }
        waitFor("the cart's count") { detail.cartCount.text.toString() == "1" }
        assertTrue(detail.cartCount.isShown && detail.cartLayout.isShown)
        assertFalse(detail.findViewById<android.view.View>(R.id.toolbar_layout).isShown) // BaseActivity's bar, with its blank badge
        val heart = page.findViewById<android.view.View>(R.id.add_to_wish)
        assertTrue(heart.isSelected)
        for ((answer, wished) in listOf("Removed from wishlist" to false, "Added to wishlist" to true)) {
            tapOnPage(detail, heart)
            waitFor(answer) { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == answer }
            assertEquals(wished, serverWishlist().toString().contains("P2003"))
            assertEquals(wished, heart.isSelected)
        }
    }

    /** The headphones' store page, from the row's cart button at a phone's size: White, tapped where drawn, is a product of its own (P1004), whose price and stock the page then shows. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theStorePagesChosenColourShowsItsOwnPriceAndStock() {
        val (detail, page) = storePage("P1001")
        val options = page.findViewById<android.view.ViewGroup>(R.id.configuration_view)
        tapOnPage(detail, colours(options).first { "White" in texts(it) })
        waitFor("White chosen") { "Colour : White" in texts(options) }
        waitFor("White's own price and id") { listOf(R.id.price, R.id.item_id).map { page.findViewById<TextView>(it).text.toString() } == listOf("KWD 65.00", "P1004") }
        tapOnPage(detail, page.findViewById(R.id.add_to_cart))
        waitFor("the refusal") { "This product is out of stock" in texts(detail.window.decorView) }
        assertFalse(session.call("getcart", JSONObject().put("user_id", "501")).toString().contains("P1004"))
    }

    /** The store page's colour chips, in the options view. */
    private fun colours(options: android.view.ViewGroup): List<android.view.View> {
        val list = (0 until options.childCount).map { options.getChildAt(it) }.filterIsInstance<androidx.recyclerview.widget.RecyclerView>().single()
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** A tap where view is drawn on the store page, once the page has scrolled to it. */
    private fun tapOnPage(detail: android.app.Activity, view: android.view.View) {
        view.requestRectangleOnScreen(android.graphics.Rect(0, 0, view.width, view.height), true) // the page scrolled to it
        tapWhereDrawn(detail, view)
    }

    /** The list's first row, once the screen has laid it out. */
    private fun firstRow(activity: WishListActivity): android.view.View {
        waitFor("the wishlist") { activity.wishListAdapter.count > 0 && activity.wishListView.recyclerView.findViewHolderForAdapterPosition(0) != null }
        return activity.wishListView.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView
    }

    /** In a local store (KW, as the store switch leaves it) the row's cart button moves the item to the cart, and the dialog opens the cart. */
    @Test
    fun theCartButtonMovesTheItemIntoTheCartItOpens() {
        val screen = moveToCart()
        val cart = screen.get()
        assertEquals("P1001", cart.cartResponse.data.items[0].sku)
        // Back on the cart (it takes up its views again), a finger on its checkout button checks out.
        screen.pause().resume()
        waitFor("the cart again") { cart.cartResponse != null && cart.cartRecyclerView.childCount > 0 }
        com.telsavio.screen.tapOnScreen(cart, cart.checkoutButton)
        assertEquals(WebDetailViewCheckOut::class.java.name, shadowOf(cart).nextStartedActivity.component!!.className)
    }

    /** The cart that a wishlist item was moved into: the wishlist's row moves P1001 there, and the cart opens. */
    private fun moveToCart(): ActivityController<MyCartWishActivity> {
        session.call("customer/addtowishlist", JSONObject().put("user_id", "501").put("sku", "P1001"))
        PreferenceConnector.setAmazonStore(session.context, "KW")
        PreferenceConnector.saveBoolean(session.context, "amazon", false)
        PreferenceConnector.setString(session.context, "currency_rate", "0.31") // as the home stores it from its configuration
        val activity = Robolectric.buildActivity(WishListActivity::class.java, Intent(session.context, WishListActivity::class.java).putExtra("tabposition", 1)).setup().get()
        tapWhereDrawn(activity, firstRow(activity).findViewById(R.id.add_to_cart))
        waitFor("the move") { activity.addToCartData != null }
        assertEquals(0, activity.wishListAdapter.count)
        assertEquals(0, serverWishlist().length())

        tap(ShadowDialog.getLatestDialog().findViewById(R.id.yes))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MyCartWishActivity::class.java.name, next.component!!.className)
        val screen = Robolectric.buildActivity(MyCartWishActivity::class.java, next).setup()
        waitFor("the cart") { screen.get().cartResponse != null }
        return screen
    }

    /**
     * The mazade cart's rows, at a phone's size, show each item's unit price, whatever its quantity, and
     * a finger on a row's wishlist icon, where it is drawn, puts its item in the wishlist (the request
     * names the item's store).
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theCartsRowsShowTheirUnitPriceAndTheirWishlistIconWishesTheItem() {
        session.addToCart("P1003", 2)
        val cart = moveToCart().get()
        val list = cart.cartRecyclerView
        waitFor("the cart's rows") { list.findViewHolderForAdapterPosition(1) != null }
        val rows = (0..1).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        assertEquals(listOf("USB-C Fast Charger 30W" to "KWD 15.00", "Wireless Headphones" to "KWD 60.00"), // P1003 twice, P1001 once
            rows.map { it.findViewById<TextView>(R.id.productTitleTxt).text.toString().trim() to it.findViewById<TextView>(R.id.unit_price).text.toString() })
        com.telsavio.screen.tapOnScreen(cart, rows[0].findViewById(R.id.ivAddWishList))
        waitFor("the wished item") { serverWishlist().toString().contains("P1003") }
        assertEquals(null, ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && texts(it.window!!.decorView).any { "null value" in it } })
    }

    /** A finger on the mazade cart's coupon field opens the coupon dialog; a code typed there is applied by a finger on Apply where it is drawn. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aCouponTypedInTheCartsCouponDialogIsApplied() {
        val cart = moveToCart().get()
        cart.cartRecyclerView.scrollToPosition(cart.cartAdapter.itemCount - 1) // the footer holds the coupon field
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertFalse((cart.cartFooterView.findViewById<android.view.View>(R.id.grand_total).parent as android.view.View).isShown) // the total is the bar's
        assertTrue(cart.grandTotalText.isShown && cart.grandTotalText.text.startsWith("KWD"))
        com.telsavio.screen.tapOnScreen(cart, cart.couponCodeView)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<android.widget.EditText>(R.id.coupan_code).setText("SAVE10")
        com.telsavio.screen.tapOnScreen(dialog.window!!, dialog.findViewById(R.id.ok))
        waitFor("the coupon") {
            session.call("getcart", JSONObject().put("user_id", "501")).getJSONObject("data").getJSONObject("cart_totals").getString("coupon_value") == "SAVE10"
        }
    }
}
