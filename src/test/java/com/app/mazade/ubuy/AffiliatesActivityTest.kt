/*
 * Exercises the affiliate dashboard and the screens its rows open, under Robolectric with native
 * graphics. fromRow builds the dashboard, checks that its balance has loaded, taps a row and
 * builds the screen that the started intent names. Each test then acts on that screen and checks
 * what is drawn. Where money moves, it also reads the backend's record through session.call. The
 * asserted strings are fixed, so they must match what the session's backend serves for user 501.
 */
package com.app.mazade.ubuy

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.telsavio.R
import com.telsavio.ShopSession
import com.telsavio.ShopSession.Companion.idle
import com.telsavio.ShopSession.Companion.tap
import com.telsavio.screen.texts
import com.telsavio.screen.waitFor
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import com.telsavio.screen.tapOnScreen
import com.telsavio.screen.tapWhereDrawn
import com.app.mazade.ubuy.utils.PreferenceConnector
import java.net.URL

/** The affiliate dashboard, which nothing in the app opens (it starts as the system would), and the screens it opens. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AffiliatesActivityTest {
    /**
     * A new session for each test instance, closed in tearDown.
     */
    private val session = ShopSession()

    @After
    fun tearDown() = session.close()

    /** The dashboard once its details came, and the screen its row opens. */
    private fun <T : Activity> fromRow(row: Int, screen: Class<T>): T {
        val home = Robolectric.buildActivity(AffiliatesActivity::class.java, Intent(session.context, AffiliatesActivity::class.java)).setup().get()
        idle()
        // Checked before any row is tapped, so a dashboard whose details never arrived fails here
        // instead of on the next screen.
        assertEquals("KWD 7.50", home.findViewById<TextView>(R.id.balance_amount).text.toString())
        tap(home.findViewById(row))
        val next = shadowOf(home).nextStartedActivity
        // The class name check makes a wrong row fail at once; the screen is then built from the
        // started intent, so it keeps that intent's extras.
        assertEquals(screen.name, next.component!!.className)
        return Robolectric.buildActivity(screen, next).setup().get()
    }

    /** The whole balance, cents and all, as typed and sent with a finger's tap where the button is drawn. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theBalanceIsWithdrawn() {
        val balance = fromRow(R.id.withdraw, AffiliatesBalanceActivity::class.java)
        assertEquals("KWD 7.50", balance.findViewById<TextView>(R.id.your_balance).text.toString())
        // The request is for the whole balance, cents included (7.50 of 7.50), so afterwards the
        // balance should read 0.00.
        balance.findViewById<EditText>(R.id.request_amount).setText("7.50")
        balance.findViewById<EditText>(R.id.paypal_email).setText("demo@store.test")
        tapOnScreen(balance, balance.findViewById(R.id.create_acc))
        idle()
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("Your request to withdraw KWD 7.50 was sent"))
        val details = session.call("customer/affiliates/getdetails", JSONObject().put("user_id", "501")).getJSONObject("data").getJSONObject("affiliates_detail")
        // One assertion on a pair: balance 7.50 − 7.50 = 0.00, and total_paid reads 7.50.
        assertEquals("KWD 0.00" to "KWD 7.50", details.getString("balance") to details.getString("total_paid"))
    }

    @Test
    fun theLinkAndCouponAreShown() {
        val links = fromRow(R.id.links_and_coupan, AffiliatesLinksAndCouponActivity::class.java)
        idle()
        assertEquals("SAVE10", links.findViewById<TextView>(R.id.coupon_code).text.toString())
        assertTrue(links.findViewById<TextView>(R.id.affiliates_link).text.endsWith("?affiliate=DEMO501"))
    }

    @Test
    fun theCommissionsAreListedAndFilteredByStatus() {
        val commissions = fromRow(R.id.commitions, AffiliatesCommissionActivity::class.java)
        idle()
        // Two commissions are listed before filtering; filtering by "complete" must leave only
        // order 100042.
        assertEquals(2, commissions.adapter.count)
        tap(commissions.filterButton)
        // The sheet's BottomSheetBehavior settles over time, so the test waits for STATE_EXPANDED
        // before it touches the spinner.
        waitFor("the filter sheet") { commissions.bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED }
        // The status is picked by its key in statusAdapter, not by a fixed position, so reordering
        // the statuses does not break the test.
        commissions.statusSpinner.setSelection(commissions.statusAdapter.keys.indexOf("complete"))
        tap(commissions.findViewById(R.id.search))
        idle()
        assertEquals(listOf("100042"), commissions.adapter.allData.map { it.order_number })
    }

    /** The program's help, tapped where the dashboard draws it, is the help page of the store's site. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theProgramsHelpPageIsShown() {
        // Stored before the dashboard is built and ending in a slash, so the page the web view is
        // sent to lies on the session's server and can be fetched below.
        PreferenceConnector.setString(session.context, "url", session.server.baseUrl + "/") // the store's site, as the first run stores it
        val home = Robolectric.buildActivity(AffiliatesActivity::class.java, Intent(session.context, AffiliatesActivity::class.java)).setup().get()
        tapWhereDrawn(home, home.findViewById(R.id.affiliates_home))
        val web = Robolectric.buildActivity(WebDetailView::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // lastLoadedUrl is only the address the WebView was asked to load; reading it with
        // URL.readText checks the page that the server actually serves there.
        assertTrue(URL(shadowOf(web.webView).lastLoadedUrl).readText().contains("<h1>How the affiliate program works</h1>"))
    }
}
