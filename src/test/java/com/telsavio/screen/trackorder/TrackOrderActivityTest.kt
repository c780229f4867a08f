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
        idle(1)
        return activity
    }

    @Test
    fun submittingAnOrderNumberOpensItsTrackingPage() {
        val number = session.call("customer/orderslist", JSONObject().put("user_id", "501"))
            .getJSONObject("data").getJSONArray("orders").getJSONObject(0).getString("order_incrementid")
        val activity = open()
        activity.binding.orderId.setText(number)
        tap(activity.binding.submit)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(WebDetailView::class.java.name, next.component!!.className)
        assertEquals("trackorder/index/trackorderapp?order_id=$number", next.getStringExtra("web.url"))
    }

    @Test
    fun anEmptyOrShortOrderNumberIsRefused() {
        val activity = open()
        tap(activity.binding.submit)
        assertEquals(activity.getString(com.telsavio.R.string.p_enter_order_id), ShadowToast.getTextOfLatestToast())
        activity.binding.orderId.setText("123")
        tap(activity.binding.submit)
        assertEquals(activity.getString(com.telsavio.R.string.please_enter_valid, activity.getString(com.telsavio.R.string.order_id)), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
