package com.telsavio.screen.orderlist

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.app.mazade.ubuy.OrderViewActivity
import com.telsavio.R
import com.telsavio.ShopSession
import com.telsavio.ShopSession.Companion.idle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OrderListActivityTest {
    private val session = ShopSession()

    @After
    fun tearDown() = session.close()

    @Test
    fun theOrderListShowsTheCustomersOrderAndOpensItsDetail() {
        // The account menu's orders entry (routeMenuItem): no extras.
        val activity = Robolectric.buildActivity(OrderListActivity::class.java, Intent(session.context, OrderListActivity::class.java)).setup().get()
        idle()
        val list = activity.binding.ordersListRecycler
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 8000)
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(row.findViewById<TextView>(R.id.tv_orderid).text.toString().contains("#"))
        row.findViewById<View>(R.id.item_detail_lay).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(OrderViewActivity::class.java.name, next.component!!.className)
        assertTrue(next.getStringExtra("order_id")!!.isNotEmpty())
    }
}
