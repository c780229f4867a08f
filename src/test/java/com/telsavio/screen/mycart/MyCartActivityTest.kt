package com.telsavio.screen.mycart

import com.telsavio.screen.tapWhereDrawn
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.app.mazade.ubuy.WebDetailViewCheckOut
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R
import com.telsavio.ShopSession
import com.telsavio.ShopSession.Companion.idle
import com.telsavio.screen.login.NewLoginActivity
import com.telsavio.screen.productdetailnew.ScrapDetailActivity
import com.telsavio.screen.savePng
import com.telsavio.screen.scrapProductList.ScrapListActivity
import com.telsavio.screen.tapOnScreen
import com.telsavio.screen.texts
import com.telsavio.screen.waitFor
import com.telsavio.screen.warranty.UserWarrantyActivity
import com.telsavio.screen.warranty.WarrantyPlanActivity
import com.telsavio.screen.myaccount.MyAccountActivity
import com.telsavio.screen.orderlist.OrderListActivity
import com.telsavio.screen.savePng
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.net.URL
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MyCartActivityTest {
    private lateinit var session: ShopSession

    @After
    fun tearDown() {
        session.close()
        PreferenceConnector.writeString(session.context, "website_id", "") // a static cache: the next test's store
    }

    /** Opens the cart as the toolbar's cart button does (ToolbarHandler.openCartScreen). */
    private fun openCart(vararg skus: String): MyCartActivity {
        session = ShopSession()
        skus.forEach { session.addToCart(it) }
        val activity = Robolectric.buildActivity(MyCartActivity::class.java, Intent(session.context, MyCartActivity::class.java)).setup().get()
        idle()
        return activity
    }

    private fun row(activity: MyCartActivity, pos: Int): View {
        val list = activity.binding.cartList
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 8000)
        return list.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    private fun grandTotal(activity: MyCartActivity) = activity.binding.grandTotal.text.toString().substringAfterLast(" ") // after the currency

    @Test
    fun cartListsTheItemsAndTotalsFromTheServer() {
        val activity = openCart("P1001", "P1003")
        assertEquals(2, activity.cartData!!.data!!.cartItems.size)
        assertEquals("Wireless Headphones", (row(activity, 0).findViewById<TextView>(R.id.productTitleTxt)).text.toString())
        assertEquals("75.00", grandTotal(activity))
        assertEquals(View.VISIBLE, activity.binding.checkOutLayout.visibility)
    }

    /** A row with no plan yet offers one: a finger on its plan button, where the cart draws it, opens the plans. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aWarrantyPlanChosenFromARowIsAddedToThatItem() {
        val activity = openCart("P1003")
        tapOnScreen(activity, activity.binding.cartList.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.btn_upgrade_plan))
        choosePlusPlanForTwoYears(activity)
        idle()
        val shown = row(activity, 0)
        assertEquals("Plus Plan", shown.findViewById<TextView>(R.id.tvWarrantyPlans).text.toString())
        assertEquals("2 year", shown.findViewById<TextView>(R.id.tvWarrantyYear).text.toString())
        assertTrue(shown.findViewById<View>(R.id.tvWarrantyYear).isShown && shown.findViewById<View>(R.id.tvWarrantyCost).isShown)
        assertFalse(shown.findViewById<View>(R.id.viewMoreWarranty).isShown) // no arrow: the plan's details are always shown
        assertTrue(grandTotal(activity).toDouble() > 20.0) // 15 + 5 shipping, and the plan's cost
    }

    /**
     * At a phone's size the cart, longer than the screen, stays at its top when the window hands focus to the first
     * view that takes it (as when a focused view leaves): the empty recent lists at its bottom take none, so the
     * first product's picture and name are drawn below the toolbar.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theCartOpensAtItsTopWithItsFirstProductBelowTheToolbar() {
        val activity = openCart("P1001", "P1002", "P1003")
        waitFor("the rows") { activity.binding.cartList.findViewHolderForAdapterPosition(0) != null }
        activity.window.decorView.requestFocus()
        idle()
        assertEquals(0, activity.binding.nestedView.scrollY)
        fun top(v: View) = IntArray(2).also { v.getLocationInWindow(it) }[1]
        val first = activity.binding.cartList.findViewHolderForAdapterPosition(0)!!.itemView
        for (v in listOf(first.findViewById<View>(R.id.product_img), first.findViewById(R.id.productTitleTxt)))
            assertTrue(v.isShown && top(v) >= top(activity.binding.toolbar.root) + activity.binding.toolbar.root.height)
    }

    /**
     * A finger on the view once its page, drawn frame by frame and scrolled to it, holds still with the view whole on the
     * screen (the page may still grow or glide: a scroll view takes a touch while it glides as a stop); AbextView drops a
     * click within 2 s of the last.
     */
    private fun tapOnItsPage(activity: android.app.Activity, view: View) {
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS)
        val screen = activity.window.decorView
        val frame = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(screen.width, screen.height, android.graphics.Bitmap.Config.ARGB_8888))
        var last = -1
        waitFor("the view still on the screen") {
            screen.draw(frame)
            view.requestRectangleOnScreen(android.graphics.Rect(0, 0, view.width, view.height), true)
            val top = IntArray(2).also { view.getLocationInWindow(it) }[1]
            (top == last && top >= 0 && top + view.height <= screen.height).also { last = top }
        }
        tapOnScreen(activity, view)
    }

    /** The cart's toolbar badge as drawn. */
    private fun badge(activity: MyCartActivity) = activity.binding.toolbar.count.let { assertTrue(it.isShown && it.width > 0); it.text.toString() }

    /**
     * In Bahrain, at a phone's size: a product tapped where the search list draws it, added on its page, is counted on
     * the bars that follow: back on the list its badge reads 1, and the list's cart, tapped where drawn, opens the cart
     * with 1 on its bar.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun anItemAddedOnTheProductPageIsCountedOnTheListsAndTheCartsBars() {
        session = ShopSession()
        PreferenceConnector.writeString(session.context, "website_id", "25")
        PreferenceConnector.requestCount = 0 // a new start: an earlier test's count goes
        val search = Intent(session.context, ScrapListActivity::class.java).putExtra(Constants.searchKeyPref, "puzzle").putExtra("key.word", "puzzle")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP) // as the search screen builds it
        val listScreen = Robolectric.buildActivity(ScrapListActivity::class.java, search).setup()
        val list = listScreen.get()
        waitFor("the products") { list.binding.productListRecycler.findViewHolderForAdapterPosition(0) != null }
        tapWhereDrawn(list, list.binding.productListRecycler.findViewHolderForAdapterPosition(0)!!.itemView)
        listScreen.pause().stop()
        val detail = Robolectric.buildActivity(ScrapDetailActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        waitFor("the product") { detail.binding.yesProduct.visibility == View.VISIBLE }
        tapOnItsPage(detail, detail.binding.add_to_cart)
        waitFor("the product page's badge") { detail.findViewById<TextView>(R.id.count).text.toString() == "1" }
        detail.finish()
        listScreen.restart().resume() // back on the list
        idle(1)
        savePng(list.window.decorView, "i77-list-after-add")
        assertEquals("1", list.binding.toolbar.count.text.toString())
        tapWhereDrawn(list, list.binding.toolbar.cartShow)
        val cart = Robolectric.buildActivity(MyCartActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        waitFor("the cart") { cart.cartData?.data?.cartItems?.size == 1 }
        savePng(cart.window.decorView, "i77-cart-after-add")
        assertEquals("1", badge(cart))
    }

    /**
     * Signed in, at a phone's size, the cart's bar counts its 4 items and follows the cart: a plus and the list's
     * Update, tapped where drawn, take it to 5, and a row's removal to 3.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theCartsBadgeFollowsAnUpdateAndARemoval() {
        val activity = openCart("P1001", "P1003", "P1003", "P1003")
        fun row(pos: Int) = activity.binding.cartList.findViewHolderForAdapterPosition(pos)!!.itemView
        waitFor("the rows") { activity.binding.cartList.findViewHolderForAdapterPosition(1) != null }
        assertEquals("4", badge(activity))
        tapWhereDrawn(activity, row(0).findViewById(R.id.plus))
        val update = MyCartActivity.getApplyCode(activity)!!.rootView.findViewById<View>(R.id.update)
        tapOnItsPage(activity, update)
        waitFor("the badge after the update") { badge(activity) == "5" } // the cart fetched again after the update
        assertEquals("165.00", grandTotal(activity)) // 2 x 60 + 3 x 15, shipped free
        savePng(activity.window.decorView, "i77-cart-after-update")
        tapOnItsPage(activity, row(0).findViewById(R.id.remove))
        waitFor("the badge after the removal") { badge(activity) == "3" }
        assertEquals(listOf("USB-C Fast Charger 30W"), activity.cartData!!.data!!.cartItems.map { it.name })
        savePng(activity.window.decorView, "i77-cart-after-removal")
    }

    @Test
    fun plusThenUpdateSendsTheQuantityAndTheTotalFollows() {
        val activity = openCart("P1003")
        row(activity, 0).findViewById<View>(R.id.plus).performClick()
        idle(1)
        MyCartActivity.getApplyCode(activity)!!.rootView.findViewById<View>(R.id.update).performClick() // the list footer's update
        idle()
        assertEquals(2, activity.cartData!!.data!!.cartItems[0].qty)
        assertEquals("35.00", grandTotal(activity)) // 2 x 15 + 5 shipping under 50
    }

    @Test
    fun removingTheLastItemShowsTheEmptyCart() {
        val activity = openCart("P1001")
        row(activity, 0).findViewById<View>(R.id.remove).performClick()
        idle()
        assertEquals(View.VISIBLE, activity.binding.cardEmpty.visibility)
        assertEquals(View.GONE, activity.binding.checkOutLayout.visibility)
    }

    @Test
    fun aValidCouponLowersTheTotalAndAnUnknownOneIsRefused() {
        val activity = openCart("P1001")
        activity.applyCoupon("NOPE", "")
        idle()
        assertTrue(ShadowToast.getTextOfLatestToast().contains("not valid"))
        assertEquals("60.00", grandTotal(activity))
        activity.applyCoupon("SAVE10", "")
        idle()
        assertEquals("54.00", grandTotal(activity))
    }

    /** The heart of a row tapped while a coupon is still being applied: the coupon's discount still reaches the total. */
    @Test
    fun aWishlistTapDuringACouponKeepsTheCouponsTotal() {
        val activity = openCart("P1001")
        val heart = row(activity, 0).findViewById<View>(R.id.ivAddWishList)
        activity.applyCoupon("SAVE10", "")
        heart.performClick()
        idle()
        assertEquals("54.00", grandTotal(activity))
    }

    /**
     * At a phone's size: the footer's coupon field opens the code dialog, whose Submit, tapped with no code, tells to
     * enter one; SAVE10 typed and submitted, the footer lists the subtotal, the shipping and discount lines and the
     * grand total, each in the cart's currency.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aCouponTypedInTheDialogShowsItsDiscountInTheTotals() {
        val activity = openCart("P1001", "P1001")
        val footer = MyCartActivity.getApplyCode(activity)!!.rootView
        tapOnScreen(activity, footer.findViewById(R.id.coupan_code))
        val dialog = ShadowDialog.getLatestDialog()
        tapWhereDrawn(dialog.window!!, dialog.findViewById(R.id.submitBtn))
        assertTrue(dialog.findViewById<TextView>(R.id.error_msg).isShown)
        dialog.findViewById<TextView>(R.id.couponCode).text = "SAVE10"
        tapWhereDrawn(dialog.window!!, dialog.findViewById(R.id.submitBtn))
        waitFor("the discount") { footer.findViewById<TextView>(R.id.grand_total).text.toString() == "KWD 108.00" }
        assertEquals("KWD 120.00", footer.findViewById<TextView>(R.id.subtotal).text.toString())
        assertEquals(listOf("Shipping: KWD 0.00", "Discount (SAVE10): KWD -12.00"), texts(footer.findViewById(R.id.shipmore)))
    }

    /**
     * A guest's cart (the quote the home stores) with a coupon applied in the cart keeps the coupon once the guest
     * signs in on the login screen: the customer's cart shows the discounted total.
     */
    @Test
    fun aGuestsCouponStaysWithTheCartAtSignIn() {
        session = ShopSession(signedIn = false)
        val quote = session.call("customer/getquoteid", JSONObject()).getJSONObject("data").getString("quote_id")
        PreferenceConnector.setLoginDataValue(session.context, quote) // as the home stores the guest's quote
        session.call("addtocart", JSONObject().put("quote_id", quote).put("sku", "P1001"))
        val guest = Robolectric.buildActivity(MyCartActivity::class.java, Intent(session.context, MyCartActivity::class.java)).setup().get()
        idle()
        guest.applyCoupon("SAVE10", "")
        waitFor("the guest's discount") { grandTotal(guest) == "54.00" }
        val login = Robolectric.buildActivity(NewLoginActivity::class.java, Intent(session.context, NewLoginActivity::class.java).putExtra("isFromLogin", true)).setup().get()
        login.binding.etEmail.setText("demo@store.test")
        login.binding.etPassword.setText("secret123")
        ShopSession.tap(login.binding.loginIn)
        waitFor("the sign-in") { PreferenceConnector.getUserDataNew(session.context).data?.cid == 501 }
        val cart = Robolectric.buildActivity(MyCartActivity::class.java, Intent(session.context, MyCartActivity::class.java)).setup().get()
        waitFor("the customer's cart") { grandTotal(cart) == "54.00" }
    }

    /**
     * The web checkout (website 19 checks out on the web): the checkout button opens it on the cart's checkout_url
     * with the app's data, its page, filling the screen under the toolbar at a phone's size, lists the cart, and with a
     * paid answer its pay link places the order.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun checkoutOpensTheWebCheckoutPageOfTheCartWhosePaidLinkPlacesTheOrder() {
        val activity = openCart("P1001")
        session.server.state.setPaymentsAccepted(true)
        tapWhereDrawn(activity, activity.binding.checkOut)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(WebDetailViewCheckOut::class.java.name, next.component!!.className)
        val web = Robolectric.buildActivity(WebDetailViewCheckOut::class.java, next).setup().get()
        ShadowLooper.idleMainLooper()
        assertTrue(web.mainWebView.measuredHeight > 700) // of 835 under the toolbar (the stand-in WebView keeps no frame)
        val url = shadowOf(web.mainWebView).lastLoadedUrl
        assertTrue(url, url.startsWith(session.server.baseUrl + "/removeheaderfooter/index/appcheckouts-v1?data="))
        assertFalse(url.contains("\n"))
        val page = URL(url).readText()
        assertTrue(page, page.contains("Wireless Headphones x 1") && page.contains("KWD 60.00"))
        val gateway = JSONObject(URL(Regex("href=\"([^\"]+)\"").find(page)!!.groupValues[1]).readText())
        shadowOf(web.mainWebView).webViewClient.shouldOverrideUrlLoading(web.mainWebView, gateway.getString("redirect"))
        val orders = session.call("customer/orderslist", JSONObject().put("user_id", "501")).getJSONObject("data").getJSONArray("orders")
        assertEquals("processing", orders.getJSONObject(orders.length() - 1).getString("order_status"))
        assertEquals(0, session.call("getcart", JSONObject().put("user_id", "501")).getJSONObject("data").getJSONArray("cart_items").length())
    }

    /** The web checkout's order number, as its finished page's script hands it to the app's "Mobile" bridge, reaches the app. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theWebCheckoutsOrderNumberReachesTheApp() {
        val activity = openCart("P1001")
        tapWhereDrawn(activity, activity.binding.checkOut)
        val web = Robolectric.buildActivity(WebDetailViewCheckOut::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        val mobile = shadowOf(web.mainWebView).getJavascriptInterface("Mobile")
        val successOrderNumber = mobile.javaClass.getMethod("successOrderNumber", String::class.java) // as the bridge finds it by name
        assertTrue(successOrderNumber.isAnnotationPresent(android.webkit.JavascriptInterface::class.java))
        successOrderNumber.invoke(mobile, "100012")
    }

    /** The screen that the account menu (MyAccountActivity) opens from its row of that title, tapped where drawn. */
    private fun <T : android.app.Activity> fromTheAccountMenu(title: Int, screen: Class<T>): T {
        val account = Robolectric.buildActivity(MyAccountActivity::class.java, Intent(session.context, MyAccountActivity::class.java)).setup().get()
        val menu = account.binding.profileMenuRecyclerView
        val row = { (0 until menu.childCount).map { menu.getChildAt(it) }.firstOrNull { texts(it).contains(account.getString(title)) } }
        waitFor("the account menu's row") { row()?.let { it.bottom <= menu.height } ?: menu.scrollBy(0, 200).let { false } }
        tapWhereDrawn(account, row()!!)
        return Robolectric.buildActivity(screen, shadowOf(account).nextStartedActivity).setup().get()
    }

    /** The view under root drawn with exactly that text, within the window, or null. */
    private fun drawn(root: View, text: String): View? = when {
        root is TextView && root.text.toString() == text -> root.takeIf { v ->
            val at = IntArray(2).also { v.getLocationInWindow(it) }
            v.isShown && v.width > 0 && at[1] + v.height <= v.rootView.height
        }
        root is android.view.ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { drawn(root.getChildAt(it), text) }
        else -> null
    }

    /**
     * With Plus for 3 years chosen on the headphones' row (60.00: 14.40) and Basic for 1 year on the
     * kettle's (35.00: 1.75), the web checkout paid, My orders lists the order at its grand total with the plans, and
     * Warranty lists each item under its own plan, with its cost.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun plansBoughtAtCheckoutAreInTheOrdersTotalAndListedUnderWarranty() {
        val activity = openCart("P1001", "P2001")
        val rows = activity.binding.cartList
        tapWhereDrawn(activity, rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.btn_upgrade_plan))
        choosePlan(activity, 3) { it.llWarrantyPlusPlan } // the headphones
        idle()
        tapWhereDrawn(activity, rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById(R.id.btn_upgrade_plan))
        choosePlan(activity, 1) { it.llWarrantyBasicPlan } // the kettle
        idle()
        savePng(activity.window.decorView, "cart-with-plans")
        session.server.state.setPaymentsAccepted(true)
        tapWhereDrawn(activity, activity.binding.checkOut)
        val web = Robolectric.buildActivity(WebDetailViewCheckOut::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        val page = URL(shadowOf(web.mainWebView).lastLoadedUrl).readText()
        assertTrue(page, page.contains("Grand total: KWD 111.15"))
        val gateway = JSONObject(URL(Regex("href=\"([^\"]+)\"").find(page)!!.groupValues[1]).readText())
        shadowOf(web.mainWebView).webViewClient.shouldOverrideUrlLoading(web.mainWebView, gateway.getString("redirect"))

        val orders = fromTheAccountMenu(R.string.my_orders, OrderListActivity::class.java)
        waitFor("the new order's total") { drawn(orders.window.decorView, "KWD 111.15") != null }
        savePng(orders.window.decorView, "orders-with-plans")

        val warranty = fromTheAccountMenu(R.string.warranty, UserWarrantyActivity::class.java)
        val root = warranty.window.decorView
        for ((name, plan, cost) in listOf(Triple("Wireless Headphones", "Plus", "KWD 14.40"), Triple("Stainless Steel Kettle", "Basic", "KWD 1.75"))) {
            waitFor("$name under Warranty") { drawn(root, name) != null }
            val row = generateSequence(drawn(root, name)) { it.parent as? View }.first { it.findViewById<View>(R.id.other_data_lay) != null }
            tapWhereDrawn(warranty, row.findViewById(R.id.lay_expend))
            waitFor("$name's plan") { drawn(row, plan) != null && drawn(row, cost) != null }
            if (plan == "Basic") savePng(root, "warranty-with-plans")
            tapWhereDrawn(warranty, row.findViewById(R.id.lay_expend)) // closed again, for the next row
        }
    }
}

/** On the plans the cart opened (its latest for result), the Plus plan for 2 years is chosen and submitted; the cart receives it. */
fun choosePlusPlanForTwoYears(cart: android.app.Activity) = choosePlan(cart, 2) { it.llWarrantyPlusPlan }

/** On the plans the cart opened (its latest for result), the plan that [plan] names is chosen for [years] years and submitted; the cart receives it. */
fun choosePlan(cart: android.app.Activity, years: Int, plan: (com.telsavio.databinding.ActivityWarrantyPlanBinding) -> View) {
    val opened = shadowOf(cart).nextStartedActivityForResult
    val plans = Robolectric.buildActivity(WarrantyPlanActivity::class.java, opened.intent).setup().get()
    waitFor("the plans") { plans.binding.warrantyLay.visibility == View.VISIBLE }
    plan(plans.binding).performClick()
    plans.binding.yearSelectionSpinner.setSelection(years)
    idle(1)
    plans.binding.checkBox.isChecked = true
    plans.binding.submitButton.performClick()
    shadowOf(cart).receiveResult(opened.intent, shadowOf(plans).resultCode, shadowOf(plans).resultIntent)
}
