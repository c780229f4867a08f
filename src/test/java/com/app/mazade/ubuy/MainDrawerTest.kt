package com.app.mazade.ubuy

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.app.mazade.ubuy.data.StoresData
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.fragment.NavigationFragment
import com.app.mazade.ubuy.newhome.HomeViewHolder
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.google.gson.Gson
import com.telsavio.R
import com.telsavio.ShopSession
import com.telsavio.screen.exactly
import com.telsavio.screen.mycart.MyCartActivity
import com.telsavio.screen.productdetailnew.ScrapDetailActivity
import com.telsavio.screen.savePng
import com.telsavio.screen.tapOnPageAtRest
import com.telsavio.screen.tapOnScreen
import com.telsavio.screen.tapWhereDrawn
import com.telsavio.screen.texts
import com.telsavio.screen.waitFor
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import java.util.concurrent.TimeUnit

/**
 * The main screen's drawer (NavigationFragment's listviewdrawer): for a signed-in customer each row that leads away opens its screen;
 * a guest's header stands above the menu; the Newsletter switch subscribes a customer or a guest's e-mail, or unsubscribes
 * a customer; the drawer's cart follows an add on a product page.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainDrawerTest {
    @After
    fun forget() {
        StoreChosen.forget()
        PreferenceConnector.saveStoreCode(ApplicationProvider.getApplicationContext(), "") // the Local store's, which a test chose
        PreferenceConnector.saveBoolean(ApplicationProvider.getApplicationContext(), "amazon", true)
        NavigationFragment.baseUserData = null // a static: the drawer's data of this test's customer
    }

    /** The main screen as the splash opens it once Kuwait and its English store are chosen (in its default store, unless named). */
    private fun open(session: ShopSession, store: String = "US"): MainActivity {
        val context = session.context
        StoreChosen.store(context, session.server.baseUrl)
        PreferenceConnector.saveBoolean(context, "start", true)
        PreferenceConnector.setString(context, "website_id", "19")
        PreferenceConnector.setAmazonStore(context, store) // Kuwait's default_website_store unless named
        DatabaseHelper.getInstance(context).saveStoresData(Gson().fromJson("""{"websites":{"international_shipping":[{"website_id":"19",
            "country_code":"KW","country_name":"Kuwait","stores":[{"id":"1","name":"English"}]}]}}""", StoresData::class.java))
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(context, MainActivity::class.java)).setup().get()
        waitFor("the drawer's rows") { (main.findViewById<RecyclerView>(R.id.listviewdrawer).adapter?.itemCount ?: 0) > 0 }
        return main
    }

    /** Opens the drawer from the toolbar's menu button: it slides as it is drawn (DrawerLayout.computeScroll). */
    private fun openDrawer(main: MainActivity, frame: Canvas) {
        ShopSession.tap(main.leftMenuButton)
        waitFor("the open drawer") { main.window.decorView.draw(frame); main.drawerLayout.isDrawerOpen(main.drawerContainer) }
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
    }

    /** A canvas of the main screen's size, to draw its frames on. */
    private fun MainActivity.frame() = Canvas(Bitmap.createBitmap(window.decorView.width, window.decorView.height, Bitmap.Config.ARGB_8888))

    /** The drawer's row of that title, among the rows its list holds. */
    private fun MainActivity.drawerRow(title: Int): View? =
        navigationFragment.menuRecycler.let { list -> (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { getString(title) in texts(it) } }

    private val instrumentation get() = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation()

    /** Another screen comes in front of the main screen. */
    private fun MainActivity.leave() { instrumentation.callActivityOnPause(this); instrumentation.callActivityOnStop(this) }

    /** Back from the screen in front: the main screen comes to the front again. */
    private fun MainActivity.comeBack() {
        instrumentation.callActivityOnRestart(this); instrumentation.callActivityOnStart(this); instrumentation.callActivityOnResume(this)
    }

    /** The first product of the home's "Top rated" section, the list scrolled to it as a finger does. */
    private fun MainActivity.topRatedProduct(): View {
        val list = newHomeFragment.homeRecyclerView
        waitFor("the home's sections") { (list.adapter?.itemCount ?: 0) > 0 && list.childCount > 0 }
        for (position in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(position)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) // the list lays itself out again
            val section = list.findViewHolderForAdapterPosition(position) as HomeViewHolder?
            if (section?.titleView?.text.toString() == "Top rated") return section!!.sliderRecycler.getChildAt(0)
        }
        throw AssertionError("no Top rated section")
    }

    @Test
    fun eachRowOfTheMainScreensDrawerOpensItsScreen() = ShopSession().use { session ->
        val main = open(session)
        val menu = { main.findViewById<RecyclerView>(R.id.listviewdrawer) }
        // A row acts once the drawer has closed.
        val frame = Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888))
        val rows = mapOf(
            R.string.my_orders to com.telsavio.screen.orderlist.OrderListActivity::class.java,
            R.string.my_wishlist to com.telsavio.screen.wishlist.WishListActivity::class.java,
            R.string.my_membership_plan to com.telsavio.screen.membershipfeature.MemberShipDetailActivity::class.java,
            R.string.my_account to com.telsavio.screen.myaccount.MyAccountActivity::class.java,
            R.string.my_address_book to com.telsavio.screen.address.AddressBookActivity::class.java,
            R.string.my_reviews to com.telsavio.screen.productreview.ProductReviewActivity::class.java,
            R.string.track_order to com.telsavio.screen.trackorder.TrackOrderActivity::class.java,
            R.string.ubuy_credits to com.telsavio.screen.mycredit.MyCreditActivity::class.java,
        )
        for ((title, screen) in rows) {
            openDrawer(main, frame)
            // The list lies in the drawer's scroll view, which measures it at its full height (laid out after any refresh of its rows).
            val list = menu()
            list.measure(exactly(300), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            list.layout(0, 0, 300, list.measuredHeight)
            main.drawerRow(title)!!.performClick()
            var started: Intent? = null
            waitFor(main.getString(title)) { main.window.decorView.draw(frame); started = shadowOf(main).nextStartedActivity; started != null }
            assertEquals(main.getString(title), screen.name, started!!.component!!.className)
        }
        // The last row, Logout, says what it does.
        openDrawer(main, frame)
        val list = menu()
        list.measure(exactly(300), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        list.layout(0, 0, 300, list.measuredHeight)
        val logout = texts(list.getChildAt(list.childCount - 1))
        assertTrue(logout.toString(), main.getString(R.string.navigation_logout) in logout && "Sign out of your account" in logout)
    }

    /**
     * At a phone's size a guest's open drawer shows its header above the menu, each line on its own:
     * the sign-in line, then the country row, where a tap opens the country list.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theDrawersHeaderStandsAboveItsMenuAndItsCountryRowTakesATap() = ShopSession(signedIn = false).use { session ->
        val main = open(session)
        openDrawer(main, Canvas(Bitmap.createBitmap(1233, 2673, Bitmap.Config.ARGB_8888)))
        val drawer = main.navigationFragment
        assertEquals(main.getString(R.string.sign_in_create_account), drawer.usernameText.text.toString())
        val name = drawn(drawer.usernameText)
        val country = drawn(drawer.countryNameText)
        assertFalse(country.isEmpty || Rect.intersects(name, country))
        assertTrue(name.bottom <= country.top && country.bottom <= drawn(drawer.menuRecycler).top)
        tapOnScreen(main, drawer.countryNameText)
        assertEquals(CountryListActivity::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)
    }

    /**
     * The main screen of the session's customer (or guest), who has subscribed or not as the app last saved it (the preference
     * file, a static, may hold an earlier test's), with its drawer open once its general data came and scrolled to the
     * Newsletter switch; returns the switch.
     */
    private fun newsletterSwitch(session: ShopSession, subscribed: Boolean = false): Pair<MainActivity, CompoundButton> {
        PreferenceConnector.saveBoolean(session.context, PreferenceConnector.subscribedStatus, subscribed)
        val main = open(session)
        val frame = main.frame()
        openDrawer(main, frame)
        waitFor("the drawer's account data") { main.window.decorView.draw(frame); NavigationFragment.baseUserData != null && !main.navigationFragment.isRefreshing }
        return main to main.shownNewsletterSwitch(frame)
    }

    /** The open drawer's Newsletter switch, the drawer scrolled to it. */
    private fun MainActivity.shownNewsletterSwitch(frame: Canvas): CompoundButton {
        waitFor("the Newsletter row") { window.decorView.draw(frame); drawerRow(R.string.newsletter) != null }
        val switch = drawerRow(R.string.newsletter)!!.findViewById<CompoundButton>(R.id.newslater)
        val at = IntArray(2).also { switch.getLocationInWindow(it) }
        navigationFragment.nestedScrollView.scrollBy(0, at[1] - window.decorView.height / 2) // a person's swipe up the drawer
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // the row shows the saved state 500 ms after it is bound
        window.decorView.draw(frame)
        return switch
    }

    /**
     * The drawer's About us (in its policies row) opens its page; back from it, the main screen's drawer, closed by the row,
     * opens again from the menu button. Returns the frame it is drawn on.
     */
    private fun aboutUsAndBack(main: MainActivity, session: ShopSession): Canvas {
        tapWhereDrawn(main, main.drawerRow(R.string.ubuy_policies)!!)
        main.window.decorView.draw(main.frame())
        val list = main.navigationFragment.menuRecycler
        tapWhereDrawn(main, (0 until list.childCount).map { list.getChildAt(it).findViewById<View>(R.id.about_ubuy_layout) }.first { it != null && it.isShown })
        val about = shadowOf(main).nextStartedActivity
        val page = Robolectric.buildActivity(WebDetailView::class.java, about).setup().get()
        waitFor("the About us page's drawer") { (page.navigationFragment.menuRecycler.adapter?.itemCount ?: 0) > 0 }
        assertTrue(shadowOf(page.webView).lastLoadedUrl.startsWith(session.server.baseUrl + "/"))
        savePng(page.window.decorView, "newsletter-about-us")

        main.leave(); main.comeBack()
        val frame = main.frame()
        waitFor("the drawer closed by the About us row") { main.window.decorView.draw(frame); !main.drawerLayout.isDrawerVisible(main.drawerContainer) }
        openDrawer(main, frame)
        return frame
    }

    /**
     * Signed in, with a product in the cart: the Newsletter switch, drawn off, subscribes at a tap and stays on; the drawer's
     * About us then opens its page, and back on the main screen the drawer still shows the cart.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theNewsletterSwitchSubscribesASignedInCustomerAndTheDrawerWorksOn() = ShopSession().use { session ->
        session.addToCart("P1001")
        val (main, newsletter) = newsletterSwitch(session)
        assertFalse(newsletter.isChecked)
        tapWhereDrawn(main, newsletter)
        waitFor("the newsletter's answer") { main.navigationFragment.requestModel.isCompleted }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        savePng(main.window.decorView, "newsletter-signed-in")
        assertNull(ShadowToast.getTextOfLatestToast()) // no server error
        assertTrue(newsletter.isChecked)
        assertTrue(PreferenceConnector.getBoolean2(main, PreferenceConnector.subscribedStatus, false))

        val frame = aboutUsAndBack(main, session)
        main.navigationFragment.nestedScrollView.scrollTo(0, 0) // the cart stands above the menu
        main.window.decorView.draw(frame)
        savePng(main.window.decorView, "newsletter-back-on-main")
        assertTrue(main.navigationFragment.requireView().findViewById<View>(R.id.cart_items_lay).isShown)
    }

    /** A guest's Newsletter switch asks for a name and an e-mail; the stand-in keeps that e-mail's subscription and the switch stays on. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theNewsletterSwitchSubscribesAGuestsEmail() = ShopSession(signedIn = false).use { session ->
        val (main, newsletter) = newsletterSwitch(session)
        assertFalse(newsletter.isChecked)
        tapWhereDrawn(main, newsletter)
        val dialog = ShadowDialog.getShownDialogs().single { it.isShowing && it.findViewById<View>(R.id.email_id) != null }
        dialog.findViewById<EditText>(R.id.name_id).setText("Nora")
        dialog.findViewById<EditText>(R.id.email_id).setText("nora@store.test")
        savePng(dialog.window!!.decorView, "newsletter-guest-dialog")
        tapWhereDrawn(dialog.window!!, dialog.findViewById(R.id.submit))
        waitFor("the newsletter's answer") { main.navigationFragment.requestModel.isCompleted }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        savePng(main.window.decorView, "newsletter-guest")
        assertNull(ShadowToast.getTextOfLatestToast()) // no "Please sign in"
        assertTrue(newsletter.isChecked)
        assertTrue(PreferenceConnector.getBoolean2(main, PreferenceConnector.subscribedStatus, false))
    }

    /**
     * Signed in and subscribed, the Newsletter switch, drawn on, unsubscribes at a tap; after About us, back on the main
     * screen, the drawer draws the switch off.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theNewsletterSwitchUnsubscribesASignedInCustomer() = ShopSession().use { session ->
        session.call("customer/updateaccountsettings", JSONObject().put("user_id", "501").put("is_subscribed", "1"))
        val (main, newsletter) = newsletterSwitch(session, subscribed = true)
        assertTrue(newsletter.isChecked)
        tapWhereDrawn(main, newsletter)
        waitFor("the newsletter's answer") { main.navigationFragment.requestModel.isCompleted }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertNull(ShadowToast.getTextOfLatestToast()) // no server error
        assertFalse(newsletter.isChecked)

        val switch = main.shownNewsletterSwitch(aboutUsAndBack(main, session))
        savePng(main.window.decorView, "newsletter-off-back-on-main")
        assertTrue(switch.isShown && switch.width > 0)
        assertFalse("the switch drawn on", switch.isChecked)
    }

    /**
     * Signed in, with a product in the cart: a product opened from the home's Top rated section and added to the cart there
     * shows in the main screen's drawer when the customer comes back: its cart block reads the cart's new count and total.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theDrawersCartFollowsAnAddOnAProductPage() = ShopSession().use { session ->
        session.addToCart("P1001")
        val main = open(session)
        waitFor("the drawer's account data") { NavigationFragment.baseUserData != null && !main.navigationFragment.isRefreshing }

        tapWhereDrawn(main, main.topRatedProduct())
        val product = shadowOf(main).nextStartedActivity
        assertEquals(ScrapDetailActivity::class.java.name, product.component!!.className)
        main.leave()
        val detail = Robolectric.buildActivity(ScrapDetailActivity::class.java, product).setup().get()
        waitFor("the product") { detail.binding.yesProduct.visibility == View.VISIBLE && detail.binding.title.text.isNotEmpty() }
        tapOnPageAtRest(detail, detail.binding.nestedView, detail.binding.add_to_cart)
        val cart = { session.call("getcart", JSONObject().put("user_id", "501")).getJSONObject("data") }
        waitFor("the add") { cart().getJSONArray("cart_items").length() == 2 }
        // The page asks the general data after the add, and stores its cart total once the answer came.
        val shown = "${cart().get("total_items")}  ${cart().getJSONObject("cart_totals").getString("grand_total")}"
        waitFor("the page's general data") { PreferenceConnector.getString2(main, PreferenceConnector.keySaveTotalAmount, "").endsWith(cart().getJSONObject("cart_totals").getString("subtotal")) }
        detail.finish()
        main.comeBack()

        val frame = main.frame()
        openDrawer(main, frame)
        val block = main.navigationFragment.requireView().findViewById<View>(R.id.cart_items_lay)
        val total = main.navigationFragment.totalAmountText
        waitFor("the drawer's cart: $shown") { main.window.decorView.draw(frame); block.isShown && total.text.toString() == shown }
        savePng(main.window.decorView, "drawer-cart-after-add")
        assertTrue(total.isShown && total.width > 0)
        assertEquals(2, main.navigationFragment.sliderRecycler.adapter!!.itemCount)
    }

    /** Where [view] is drawn in its window. */
    private fun drawn(view: View) = IntArray(2).also { view.getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + view.width, it[1] + view.height) }

    /** The toolbar's cart badge in [cartButton] reads [count] on one line, wholly inside its red box over the cart's icon, as [screen] draws it. */
    private fun readsWhole(screen: android.app.Activity, cartButton: View, count: Int) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // laid out at its text
        savePng(screen.window.decorView, "i93-${screen.javaClass.simpleName}-badge-$count")
        val text = cartButton.findViewById<TextView>(R.id.count)
        val box = drawn(cartButton.findViewById(R.id.count_background))
        assertEquals("$count", text.text.toString())
        assertEquals("$count's lines", 1, text.layout.lineCount)
        assertTrue("$count inside its box", text.isShown && box.contains(drawn(text)) && text.layout.getLineWidth(0) <= text.width - text.totalPaddingLeft - text.totalPaddingRight)
        assertTrue("the box over the cart", drawn(cartButton).contains(box) && Rect.intersects(box, drawn(cartButton.findViewById(R.id.cart_image))))
    }

    /**
     * In Kuwait's Local store (no bell: the cart's badge stands alone), signed in with the kettle in the
     * cart, the main screen's badge and the cart screen's (its cart button tapped where drawn) read 1; the kettle's plus
     * tapped to 10, then to 11, each with the cart's Update: both badges read the whole count on one line in their red box.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theCartBadgesReadACountOfTenOrMoreWhole() = ShopSession().use { session ->
        session.addToCart("P2001")
        PreferenceConnector.saveStoreCode(session.context, "KW") // as the home's Local tab saves it
        PreferenceConnector.saveBoolean(session.context, "amazon", false)
        val main = open(session, "KW")
        for ((count, next) in listOf(1 to 10, 10 to 11)) {
            waitFor("the main screen's badge: $count") { main.cartCountText.text.toString() == "$count" }
            readsWhole(main, main.cartShowLayout, count)
            tapWhereDrawn(main, main.cartShowLayout)
            main.leave()
            val cart = Robolectric.buildActivity(MyCartActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
            fun plus() = cart.binding.cartList.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.plus)
            waitFor("the cart's row and badge: $count") { plus() != null && cart.binding.toolbar.count.text.toString() == "$count" }
            readsWhole(cart, cart.binding.toolbar.cartShow, count)
            repeat(next - count) { tapWhereDrawn(cart, plus()!!) }
            tapOnPageAtRest(cart, cart.binding.nestedView, MyCartActivity.getApplyCode(cart)!!.rootView.findViewById(R.id.update))
            waitFor("the cart's badge after the update: $next") { cart.binding.toolbar.count.text.toString() == "$next" }
            readsWhole(cart, cart.binding.toolbar.cartShow, next)
            cart.finish()
            main.comeBack()
        }
        waitFor("the main screen's badge: 11") { main.cartCountText.text.toString() == "11" }
        readsWhole(main, main.cartShowLayout, 11)
    }
}
