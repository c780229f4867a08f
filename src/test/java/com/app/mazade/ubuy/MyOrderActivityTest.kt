package com.app.mazade.ubuy

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.app.mazade.ubuy.data.StoresData
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.fragment.OrderListFragment
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.google.gson.Gson
import com.telsavio.R
import com.telsavio.ShopSession
import com.telsavio.screen.exactly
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

@RunWith(RobolectricTestRunner::class)
class MyOrderActivityTest {
    private val session = ShopSession()

    @After
    fun tearDown() = session.close()

    @Test
    fun theOrdersListTheCustomersOrderAndItsRowOpensTheOrder() {
        val number = session.call("customer/orderslist", JSONObject().put("user_id", "501"))
            .getJSONObject("data").getJSONArray("orders").getJSONObject(0).getString("order_incrementid")
        // What the first run stores beside ShopSession's: the location's country and the stand-in's websites.
        PreferenceConnector.setString(session.context, PreferenceConnector.keyCountry, "Kuwait")
        val websites = session.call("allwebsitesdata", JSONObject()).getJSONObject("data").toString()
        DatabaseHelper.getInstance(session.context).saveStoresData(Gson().fromJson(websites, StoresData::class.java))
        // As a paid checkout opens it (UbuyCheckOutActivity.onBottomSheetAction: no extras).
        val orders = Robolectric.buildActivity(MyOrderActivity::class.java, Intent(session.context, MyOrderActivity::class.java)).setup().get()
        var tab: OrderListFragment? = null
        waitFor("the store's orders") {
            tab = orders.supportFragmentManager.fragments.filterIsInstance<OrderListFragment>().firstOrNull()
            (tab?.recyclerView?.recyclerView?.adapter?.itemCount ?: 0) > 0
        }
        val list = tab!!.recyclerView.recyclerView
        list.measure(exactly(1080), exactly(4000)); list.layout(0, 0, 1080, 4000)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(texts(row).any { number in it })
        row.findViewById<View>(R.id.view_order).performClick()
        val intent = shadowOf(orders).nextStartedActivity
        assertEquals(OrderViewActivity::class.java.name, intent.component!!.className)
        val detail = Robolectric.buildActivity(OrderViewActivity::class.java, intent).setup().get()
        val items = detail.findViewById<android.view.ViewGroup>(R.id.item_layouts)
        waitFor("the order's items") { items.childCount > 0 }
        assertTrue("USB-C Fast Charger 30W" in texts(items))
    }
}
