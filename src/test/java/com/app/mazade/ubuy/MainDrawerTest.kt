package com.app.mazade.ubuy

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.app.mazade.ubuy.data.StoresData
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.fragment.NavigationFragment
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.google.gson.Gson
import com.telsavio.R
import com.telsavio.ShopSession
import com.telsavio.screen.exactly
import com.telsavio.screen.savePng
import com.telsavio.screen.tapOnScreen
import com.telsavio.screen.tapWhereDrawn
import com.telsavio.screen.texts
import com.telsavio.screen.waitFor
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
 * a guest's header stands above the menu; the Newsletter switch subscribes a customer or a guest's e-mail.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainDrawerTest {
    @After
    fun forget() {
        StoreChosen.forget()
        NavigationFragment.baseUserData = null // a static: the drawer's data of this test's customer
    }

    /** The main screen as the splash opens it once Kuwait and its English store are chosen. */
    private fun open(session: ShopSession): MainActivity {
        val context = session.context
        StoreChosen.store(context, session.server.baseUrl)
        PreferenceConnector.saveBoolean(context, "start", true)
        PreferenceConnector.setString(context, "website_id", "19")
        PreferenceConnector.setAmazonStore(context, "US") // Kuwait's default_website_store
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
        fun drawn(view: View) = IntArray(2).also { view.getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + view.width, it[1] + view.height) }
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
     * The main screen of the session's customer (or guest), who has not subscribed (the preference file, a static, may hold an
     * earlier test's), with its drawer open once its general data came and scrolled to the Newsletter switch; returns the switch.
     */
    private fun newsletterSwitch(session: ShopSession): Pair<MainActivity, CompoundButton> {
        PreferenceConnector.saveBoolean(session.context, PreferenceConnector.subscribedStatus, false)
        val main = open(session)
        val drawer = main.navigationFragment
        val frame = main.frame()
        openDrawer(main, frame)
        waitFor("the drawer's account data") { main.window.decorView.draw(frame); NavigationFragment.baseUserData != null && !drawer.isRefreshing }
        waitFor("the Newsletter row") { main.window.decorView.draw(frame); main.drawerRow(R.string.newsletter) != null }
        val switch = main.drawerRow(R.string.newsletter)!!.findViewById<CompoundButton>(R.id.newslater)
        val at = IntArray(2).also { switch.getLocationInWindow(it) }
        drawer.nestedScrollView.scrollBy(0, at[1] - main.window.decorView.height / 2) // a person's swipe up the drawer
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // the row shows the saved state 500 ms after it is bound
        main.window.decorView.draw(frame)
        return main to switch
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

        // About us, in the drawer's policies row.
        tapWhereDrawn(main, main.drawerRow(R.string.ubuy_policies)!!)
        main.window.decorView.draw(main.frame())
        val list = main.navigationFragment.menuRecycler
        tapWhereDrawn(main, (0 until list.childCount).map { list.getChildAt(it).findViewById<View>(R.id.about_ubuy_layout) }.first { it != null && it.isShown })
        val about = shadowOf(main).nextStartedActivity
        val page = Robolectric.buildActivity(WebDetailView::class.java, about).setup().get()
        waitFor("the About us page's drawer") { (page.navigationFragment.menuRecycler.adapter?.itemCount ?: 0) > 0 }
        assertTrue(shadowOf(page.webView).lastLoadedUrl.startsWith(session.server.baseUrl + "/"))
        savePng(page.window.decorView, "newsletter-about-us")

        // Back from the page: the main screen comes to the front again, and its drawer opens from the menu button.
        val instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation()
        instrumentation.callActivityOnPause(main); instrumentation.callActivityOnStop(main)
        instrumentation.callActivityOnRestart(main); instrumentation.callActivityOnStart(main); instrumentation.callActivityOnResume(main)
        val frame = main.frame()
        waitFor("the drawer closed by the About us row") { main.window.decorView.draw(frame); !main.drawerLayout.isDrawerVisible(main.drawerContainer) }
        openDrawer(main, frame)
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
}
