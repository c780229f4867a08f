/*
 * Drives the membership plans screen in Robolectric against the shop session's server. offers()
 * opens the plans screen, checks its first package and its single payment row, then follows the
 * details button to the offers screen. activate() finds a plan card on that screen by its title
 * and taps the card's activate button. Each test then checks the result on the server or on
 * screen: the free plan becomes the customer's plan, a paid plan lands in the cart, and the
 * added-plan dialog opens a cart that lists it.
 */
package com.app.mazade.ubuy

import android.content.Intent
import android.widget.TextView
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R
import com.telsavio.ShopSession
import com.telsavio.ShopSession.Companion.idle
import com.telsavio.ShopSession.Companion.tap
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import com.telsavio.screen.tapOnScreen

/** The member's plans screen, which nothing in the app opens (it starts as the system would), and the plans it offers. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UPassMemberShipPlansActivityTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own session, which
     * tearDown closes.
     */
    private val session = ShopSession()

    @After
    fun tearDown() = session.close()

    /** The plans on offer, as the plans screen's button opens them. */
    private fun offers(): UPassMemberShipPlansDetailsActivity {
        val mine = Robolectric.buildActivity(UPassMemberShipPlansActivity::class.java, Intent(session.context, UPassMemberShipPlansActivity::class.java)).setup().get()
        idle()
        // The cast means the adapter's first item must be a Packages; any other type fails with
        // ClassCastException before the name is compared.
        assertEquals("Standard", (mine.planList.adapter.getItem(0) as com.app.mazade.ubuy.data.MyUPassMembershipPlan.Packages).package_name)
        assertEquals(1, mine.paymentList.adapter.count)
        tap(mine.detailsButton)
        val next = shadowOf(mine).nextStartedActivity
        assertEquals(UPassMemberShipPlansDetailsActivity::class.java.name, next.component!!.className)
        // idle() runs the main looper's queued work after setup, before the caller reads the
        // offers screen's cards.
        return Robolectric.buildActivity(UPassMemberShipPlansDetailsActivity::class.java, next).setup().get().also { idle() }
    }

    private fun activate(offers: UPassMemberShipPlansDetailsActivity, plan: String) {
        // first throws NoSuchElementException when no card's title equals plan, so a missing plan
        // fails here.
        val item = (0 until offers.membershipContainer.childCount).map { offers.membershipContainer.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.title).text == plan }
        assertEquals(plan, texts(item).first()) // a card reads from its plan's name down to its links
        tapOnScreen(offers, item.findViewById(R.id.activate))
        idle()
    }

    @Test
    fun theFreePlanStartsAtOnce() {
        val offers = offers()
        activate(offers, "Trial")
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("Your Trial membership is active"))
        // Reads customer 501's plan from the server itself, so the check does not rest on the
        // screen refreshing.
        val plan = session.call("getMembershipMyPlan", JSONObject().put("customer_id", "501")).getJSONObject("data").getJSONArray("packages").getJSONObject(0)
        assertEquals("Trial", plan.getString("package_name"))
    }

    @Test
    fun aPaidPlanGoesToTheCart() {
        activate(offers(), "Standard")
        // Only the first cart line is read, so this passes only while the plan is first in
        // customer 501's cart.
        val line = session.call("getcart", JSONObject().put("user_id", "501")).getJSONObject("data").getJSONArray("cart_items").getJSONObject(0)
        assertEquals("M7001", line.getString("sku"))
    }

    /** The added plan's dialog goes to the cart (MyCartWishActivity), which lists the plan. */
    @Test
    fun theAddedPlansDialogOpensTheCartWithThePlan() {
        PreferenceConnector.setString(session.context, "currency_rate", "0.31") // as the home stores it from its configuration
        val offers = offers()
        activate(offers, "Standard")
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.ok_two).performClick() // go to cart
        val next = shadowOf(offers).nextStartedActivity
        assertEquals(MyCartWishActivity::class.java.name, next.component!!.className)
        val cart = Robolectric.buildActivity(MyCartWishActivity::class.java, next).setup().get()
        // cartResponse is set asynchronously; waitFor polls until it is non-null before its items
        // are read.
        waitFor("the cart") { cart.cartResponse != null }
        assertEquals("M7001", cart.cartResponse.data.items[0].sku)
        // The list is measured and laid out by hand because a RecyclerView that has no layout
        // returns null from findViewHolderForAdapterPosition, and the !! would then throw.
        cart.cartRecyclerView.measure(exactly(1080), exactly(4000)); cart.cartRecyclerView.layout(0, 0, 1080, 4000)
        assertTrue(texts(cart.cartRecyclerView.findViewHolderForAdapterPosition(0)!!.itemView).contains(cart.cartResponse.data.items[0].name))
    }
}
