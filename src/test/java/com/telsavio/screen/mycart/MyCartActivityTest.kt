package com.telsavio.screen.mycart

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.app.mazade.ubuy.WebDetailViewCheckOut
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MyCartActivityTest {
    private lateinit var session: ShopSession

    @After
    fun tearDown() = session.close()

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

    private fun grandTotal(activity: MyCartActivity) = activity.binding.grandTotal.text.toString()

    @Test
    fun cartListsTheItemsAndTotalsFromTheServer() {
        val activity = openCart("P1001", "P1003")
        assertEquals(2, activity.cartData!!.data!!.cartItems.size)
        assertEquals("Wireless Headphones", (row(activity, 0).findViewById<TextView>(R.id.productTitleTxt)).text.toString())
        assertEquals("75.00", grandTotal(activity))
        assertEquals(View.VISIBLE, activity.binding.checkOutLayout.visibility)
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

    @Test
    fun checkoutOpensTheWebCheckoutWithTheCartsCheckoutUrl() {
        val activity = openCart("P1001")
        activity.binding.checkOut.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(WebDetailViewCheckOut::class.java.name, next.component!!.className)
        assertTrue(next.getStringExtra("web.url")!!.startsWith(session.server.baseUrl + "/checkout?quote_id="))
    }
}
