package com.app.mazade.ubuy

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.telsavio.R
import com.telsavio.ShopSession
import com.telsavio.ShopSession.Companion.idle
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
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class UbuyCheckOutActivityTest {
    private val session = ShopSession()

    @After
    fun tearDown() = session.close()

    /**
     * Opens the in-app checkout with the extras the address book builds when an address is picked
     * during checkout (AddressBookFragment, "isCheckOut"), waits for the quote's total, then pays:
     * the gateway page the app loads is fetched as the browser would and its redirect handed to
     * the page's client.
     */
    private fun payFor(sku: String): UbuyCheckOutActivity {
        session.addToCart(sku)
        val address = session.call("customer/checkoutaddress", JSONObject().put("user_id", "501")).getJSONObject("data").getJSONArray("addresses").getJSONObject(0)
        val intent = Intent(session.context, UbuyCheckOutActivity::class.java)
            .putExtra("saveAddress", "Gulf Road 1, Kuwait").putExtra("address.id", address.getString("id")).putExtra("addressType", "home")
        val activity = Robolectric.buildActivity(UbuyCheckOutActivity::class.java, intent).setup().get()
        waitFor("the grand total") { activity.grandTotalText.text.isNotEmpty() }
        assertEquals("Gulf Road 1, Kuwait", activity.addressText.text.toString())
        activity.findViewById<View>(R.id.checkout_pay).performClick()
        waitFor("the payment page") { activity.paymentWebView?.let { shadowOf(it).lastLoadedUrl } != null }
        val web = activity.paymentWebView
        val page = JSONObject(URL(shadowOf(web).lastLoadedUrl).readText())
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, page.getString("redirect"))
        idle(1)
        return activity
    }

    @Test
    fun aDeclinedPaymentOffersToRetryAndLeavesTheCart() {
        val activity = payFor("P1001")
        assertTrue(activity.grandTotalText.text.toString().endsWith("60.00"))
        assertTrue(activity.retryDialog.isShowing)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.order_detail).visibility)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        assertEquals(1, session.call("getcart", JSONObject().put("user_id", "501")).getJSONObject("data").getJSONArray("cart_items").length())
    }

    @Test
    fun aPaidPaymentPlacesTheOrderAndOpensTheOrders() {
        session.server.state.setPaymentsAccepted(true)
        val activity = payFor("P1001")
        assertEquals(MyOrderActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
        assertFalse(activity.retryDialog.isShowing)
        val orders = session.call("customer/orderslist", JSONObject().put("user_id", "501")).getJSONObject("data").getJSONArray("orders")
        assertEquals(activity.orderData.getString("order_number"), orders.getJSONObject(orders.length() - 1).getString("order_incrementid"))
    }
}
