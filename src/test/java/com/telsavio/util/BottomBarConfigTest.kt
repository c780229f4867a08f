/*
 * Tests the bottom store bar of the account screen under Robolectric at a phone size. Every test
 * first fetches the home answer from the session's server and saves it in preferences, and only
 * then builds MyAccountActivity. The bar then lists the saved stores in a bottom sheet. The tests
 * tap the bar's tabs and store views and check the result: the next started screen, the store
 * saved in preferences, a shown dialog, or how many home screens were started. The session is
 * closed after each test.
 */
package com.telsavio.util

import com.telsavio.screen.tapWhereDrawn
import com.telsavio.screen.pointAppAt
import com.telsavio.screen.waitFor
import com.app.mazade.ubuy.MainActivity
import android.content.Intent
import android.view.View
import com.app.mazade.ubuy.data.BaseData
import com.app.mazade.ubuy.data.HomeData
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.telsavio.ShopSession
import com.telsavio.screen.myaccount.MyAccountActivity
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubs.server.StoreServer
import java.util.concurrent.TimeUnit

/** The store bar of the CommonToolBar screens (setupBottomNavBar), with the stores the home screen stored. */
@RunWith(RobolectricTestRunner::class)
class BottomBarConfigTest {
    /**
     * JUnit makes a new instance of the class for each test, so each test gets its own session,
     * and tearDown closes it.
     */
    private val session = ShopSession()

    @After
    fun tearDown() = session.close()

    /** The home's answer with its stores, as the home screen stores it. */
    private fun storeTheHome() {
        val home = session.call("homepagedata", JSONObject().put("website_id", "19").put("user_id", "501"))
        // The anonymous TypeToken subclass keeps the generic type BaseData<HomeData> at runtime,
        // which Gson needs to build the nested HomeData; the JSON answer is turned into a string
        // first because Gson parses text.
        PreferenceConnector.saveHomeDataModel(session.context, Gson().fromJson(home.toString(), object : TypeToken<BaseData<HomeData>>() {}.type))
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theBarHoldsTheStoresAndItsWishlistTabOpensTheWishlist() {
        storeTheHome()
        // storeTheHome runs before the activity is built, an order every test here keeps, so the
        // stores are saved when setup() runs the activity through create, start and resume.
        val account = Robolectric.buildActivity(MyAccountActivity::class.java, Intent(session.context, MyAccountActivity::class.java)).setup().get()
        val bar = account.binding.bottomBar
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.from<View>(bar.root).state)
        // A child count above zero shows that the saved stores became views in the sheet.
        assertTrue(bar.storeSheet.mainStoreLayout.childCount > 0)

        // Collapsed, the sheet shows its tab row at the foot of the screen, where a finger taps a tab.
        val row = IntArray(2).also { bar.storeSheet.bottomLayout.getLocationInWindow(it) }[1]
        // The row's top edge must lie in the bottom quarter of the window: with a decor height of
        // 2000 px it must be below 1500. Multiplying before dividing keeps the integer result
        // exact.
        assertTrue(row > account.window.decorView.height * 3 / 4)
        com.telsavio.screen.tapOnScreen(account, bar.storeSheet.wishList)
        // Robolectric records started activities instead of launching them, and
        // nextStartedActivity takes the latest recorded intent.
        val next = shadowOf(account).nextStartedActivity
        assertEquals(WishListActivity::class.java.name, next.component!!.className)
        // The wishlist screen is built from the recorded intent itself, so any extras the bar put
        // in it reach the new screen.
        val wishlist = Robolectric.buildActivity(WishListActivity::class.java, next).setup().get()
        assertTrue(wishlist.binding.bottomBar.storeSheet.wishList.isSelected)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aStoreTabOfTheExpandedBarSwitchesTheStore() {
        storeTheHome()
        val account = Robolectric.buildActivity(MyAccountActivity::class.java, Intent(session.context, MyAccountActivity::class.java)).setup().get()
        val bar = account.binding.bottomBar
        BottomSheetBehavior.from<View>(bar.root).state = BottomSheetBehavior.STATE_EXPANDED // drawn up, it shows the stores' tabs
        // Idling the main looper for a second runs the work posted after the state change, so the
        // tabs are laid out where the tap lands.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Index 1 is the second store tab, which is UK only because of the order of stores in the
        // saved home answer.
        tapWhereDrawn(account, bar.storeSheet.mainStoreLayout.getChildAt(1)) // UK
        assertEquals("UK", PreferenceConnector.getAmazonStore(session.context))
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theBarsStoreButtonOpensTheStoreSheet() {
        storeTheHome()
        val account = Robolectric.buildActivity(MyAccountActivity::class.java, Intent(session.context, MyAccountActivity::class.java)).setup().get()
        tapWhereDrawn(account, account.binding.bottomBar.storeSheet.selectedStoreImage)
        // With no dialog the safe call gives null, and comparing with true turns that into a
        // failed assertion instead of an exception.
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing == true)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aStoreChangeTriedAgainAfterAFailureStartsTheHomeOnce() {
        storeTheHome()
        val account = Robolectric.buildActivity(MyAccountActivity::class.java, Intent(session.context, MyAccountActivity::class.java)).setup().get()
        val bar = account.binding.bottomBar
        BottomSheetBehavior.from<View>(bar.root).state = BottomSheetBehavior.STATE_EXPANDED
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The first change finds no server and fails with its message.
        val toasts = ShadowToast.shownToastCount()
        // A server is started, the app is pointed at it, and the server is stopped at once. The
        // app is left aimed at an address where nothing answers, so the next store change fails.
        StoreServer().start(0).also { pointAppAt(session.context, it) }.stop()
        tapWhereDrawn(account, bar.storeSheet.mainStoreLayout.getChildAt(1)) // UK
        // Comparing against the count taken before the tap means only a toast shown by this failed
        // change ends the wait.
        waitFor("the failed change's message") { ShadowToast.shownToastCount() > toasts }
        // The store picked again from the store sheet reaches the server: the home starts once.
        pointAppAt(session.context, session.server)
        tapWhereDrawn(account, bar.storeSheet.selectedStoreImage)
        val sheet = ShadowDialog.getLatestDialog()
        val rows = sheet.findViewById<androidx.recyclerview.widget.RecyclerView>(com.telsavio.R.id.store_item)
        // The rows are filled after the dialog opens, so the test waits for them before looking
        // for a store.
        waitFor("the stores") { rows.childCount > 0 }
        // first throws if no row has text starting with "USA", which fails the test instead of
        // tapping the wrong row.
        tapWhereDrawn(sheet.window!!, (0 until rows.childCount).map { rows.getChildAt(it) }.first { com.telsavio.screen.texts(it).any { t -> t.startsWith("USA") } })
        // generateSequence stops at the first null, so each call drains every recorded start and
        // counts the MainActivity ones. A second call counts only starts made since the first.
        val homes = { generateSequence { shadowOf(account).nextStartedActivity }.count { it.component?.className == MainActivity::class.java.name } }
        var started = 0
        // The count is added up over the polls because each call of homes consumes the starts it
        // saw.
        waitFor("the home") { started += homes(); started > 0 }
        ShopSession.idle()
        // After idling, any later starts are added. If the failed change also started the home
        // when retried, the total would be 2 and the test fails.
        assertEquals(1, started + homes())
    }
}
