/*
 * Robolectric tests of the order-tracking screen, opened with no extras and backed by a
 * ShopSession that answers the store's calls and is closed after each test. The open helper builds
 * the screen and idles. The trackingPage helper types a number, taps submit, checks that the next
 * screen is WebDetailView, then reads the text served at the address its web view last loaded. One
 * test checks the page for a real order number and for an unknown one. The other checks the toasts
 * for an empty and a short number.
 */
package com.telsavio.screen.trackorder

import android.content.Intent
import com.app.mazade.ubuy.WebDetailView
import com.telsavio.ShopSession
import com.telsavio.ShopSession.Companion.idle
import com.telsavio.ShopSession.Companion.tap
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TrackOrderActivityTest {
    private val session = ShopSession()

    @After
    fun tearDown() = session.close()

    /** Opens the screen as the drawer's track-order entry does (DrawerConfig: no extras). */
    private fun open(): TrackOrderActivity {
        val activity = Robolectric.buildActivity(TrackOrderActivity::class.java, Intent(session.context, TrackOrderActivity::class.java)).setup().get()
        // Idles once more after setup so work posted at start runs before the test touches the
        // screen.
        idle(1)
        return activity
    }

    /** Submits the number and returns the page the tracking screen it opens shows. */
    private fun trackingPage(number: String): String {
        val activity = open()
        activity.binding.orderId.setText(number)
        tap(activity.binding.submit)
        // This is null when submit opened nothing, so the `!!` on the component fails the test in
        // that case.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(WebDetailView::class.java.name, next.component!!.className)
        val web = Robolectric.buildActivity(WebDetailView::class.java, next).setup().get()
        // Fetches the loaded address and returns its body, so the checks read what the server
        // answers for this order number.
        return java.net.URL(shadowOf(web.webView).lastLoadedUrl).readText()
    }

    @Test
    fun anOrderNumberShowsThatOrdersStatusAndAWrongOneSaysSo() {
        // The store's web address as the first run stores it with the chosen language.
        val store = session.call("allwebsitesdata", JSONObject()).getJSONObject("data").getJSONObject("websites")
            .getJSONArray("international_shipping").getJSONObject(0).getJSONArray("stores").getJSONObject(0)
        // Stored before trackingPage opens the screen, so the store address is already in
        // preferences when the screen starts.
        com.app.mazade.ubuy.utils.PreferenceConnector.setString(session.context, "url", store.getString("url"))
        // Takes the first order of user 501 from the server, so the number is one the server
        // knows.
        val number = session.call("customer/orderslist", JSONObject().put("user_id", "501"))
            .getJSONObject("data").getJSONArray("orders").getJSONObject(0).getString("order_incrementid")
        assertTrue(trackingPage(number).contains("Status: delivered"))
        // An unknown number still opens the tracking page; the "not found" wording comes from the
        // page itself, not from a toast.
        assertTrue(trackingPage("9999999").contains("No order found with number 9999999"))
    }

    @Test
    fun anEmptyOrShortOrderNumberIsRefused() {
        val activity = open()
        // Tapped with the field still empty, this gives the "enter order id" toast.
        tap(activity.binding.submit)
        assertEquals(activity.getString(com.telsavio.R.string.p_enter_order_id), ShadowToast.getTextOfLatestToast())
        // Three digits count as invalid, so the toast switches to please_enter_valid, formatted
        // with the order_id label.
        activity.binding.orderId.setText("123")
        tap(activity.binding.submit)
        assertEquals(activity.getString(com.telsavio.R.string.please_enter_valid, activity.getString(com.telsavio.R.string.order_id)), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
