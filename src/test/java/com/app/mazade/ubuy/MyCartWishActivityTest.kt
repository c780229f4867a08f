package com.app.mazade.ubuy

import android.content.Intent
import android.widget.TextView
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R
import com.telsavio.ShopSession
import com.telsavio.screen.mycart.choosePlusPlanForTwoYears
import com.telsavio.screen.tapOnScreen
import com.telsavio.screen.tapWhereDrawn
import com.telsavio.screen.texts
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The mazade cart, opened as its callers open it (the gift card's and member plans' added dialogs: no extras). */
@RunWith(RobolectricTestRunner::class)
class MyCartWishActivityTest {
    private val session = ShopSession()

    @After
    fun tearDown() = session.close()

    private fun openCart(fill: () -> Unit = { session.addToCart("P1003") }): MyCartWishActivity {
        fill()
        PreferenceConnector.setString(session.context, "currency_rate", "0.31") // as the home stores it from its configuration
        val cart = Robolectric.buildActivity(MyCartWishActivity::class.java, Intent(session.context, MyCartWishActivity::class.java)).setup().get()
        waitFor("the cart") { cart.cartResponse != null && cart.cartRecyclerView.findViewHolderForAdapterPosition(0) != null }
        return cart
    }

    /** The server's line of [sku], once added to the cart, takes [change] (updatecart's fields). */
    private fun addAndChange(sku: String, change: JSONObject) {
        session.addToCart(sku)
        val lines = session.call("getcart", JSONObject().put("user_id", "501")).getJSONObject("data").getJSONArray("cart_items")
        session.call("updatecart", change.put("user_id", "501").put("item_id", lines.getJSONObject(lines.length() - 1).getString("item_id")).put("qty", 1))
    }

    /** The first of two rows removed through its prompt, as a finger does; returns once the cart was fetched again. */
    private fun removeTheFirstOfTwoRows(cart: MyCartWishActivity) {
        waitFor("two rows") { cart.cartRecyclerView.adapter!!.itemCount == 3 && cart.cartRecyclerView.findViewHolderForAdapterPosition(1) != null }
        val shown = cart.cartResponse
        tapWhereDrawn(cart, cart.cartRecyclerView.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.remove))
        val prompt = ShadowDialog.getLatestDialog()
        tapOnScreen(prompt.window!!, prompt.findViewById(R.id.ok_two))
        waitFor("the cart fetched again without the first item") { cart.cartResponse !== shown && cart.cartResponse.data.items.size == 1 }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    /** At a phone's size, a finger on a row's plus and then on the footer's Update: the server's cart and the row hold 2. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun plusThenUpdateChangesTheItemsQuantity() {
        val cart = openCart()
        tapOnScreen(cart, cart.cartRecyclerView.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.plus))
        tapOnScreen(cart, cart.cartFooterView.findViewById(R.id.update))
        waitFor("the new quantity") { session.call("getcart", JSONObject().put("user_id", "501")).getJSONObject("data").getJSONArray("cart_items").getJSONObject(0).getInt("qty") == 2 }
        waitFor("the row's quantity") { cart.cartRecyclerView.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.qty)?.text.toString() == "2" }
    }

    /** At a phone's size, a finger on a row's "Select a plan" where drawn opens the plans; the plan chosen there reaches the server's cart and that row. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aPlanChosenFromARowsSelectAPlanReachesThatRow() {
        val cart = openCart()
        tapOnScreen(cart, cart.cartRecyclerView.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.btn_upgrade_plan))
        choosePlusPlanForTwoYears(cart)
        waitFor("the plan on the row") { cart.cartRecyclerView.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.tvWarrantyPlans)?.text.toString() == "Plus Plan" }
        val line = session.call("getcart", JSONObject().put("user_id", "501")).getJSONObject("data").getJSONArray("cart_items").getJSONObject(0)
        assertEquals("Plus", line.getJSONObject("warranty_details").getJSONArray("value").getJSONObject(0).getString("value"))
    }

    /** At a phone's size, a finger on a row's remove twice within a second, a second after the cart shows: one delete prompt opens. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aQuickSecondTapOnARowsRemoveOpensOneDeletePrompt() {
        val cart = openCart()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val remove = cart.cartRecyclerView.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.remove)
        tapOnScreen(cart, remove)
        tapOnScreen(cart, remove)
        val prompt = cart.getString(R.string.delete_cart_list_item_messge)
        assertEquals(1, ShadowDialog.getShownDialogs().count { it.isShowing && prompt in texts(it.window!!.decorView) })
    }

    /** At a phone's size, two items, the second one selected on the server: the first row (no selection, no box) removed, the row shows the second item's box, checked. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aRowThatShowedNoSelectionBoxShowsTheNextItemsBox() {
        val cart = openCart { session.addToCart("P1002"); addAndChange("P1003", JSONObject().put("is_active", "yes")) }
        val row = { cart.cartRecyclerView.findViewHolderForAdapterPosition(0)!!.itemView }
        assertFalse(row().findViewById<android.view.View>(R.id.is_selected).isShown)
        removeTheFirstOfTwoRows(cart)
        val box = row().findViewById<android.widget.CheckBox>(R.id.is_selected)
        assertTrue(box.isShown && box.isChecked)
    }

    /** At a phone's size, two items with plans: the first row's plan details opened on its arrow and that item removed, the row shows the second item's plan closed. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aRowWithOpenedPlanDetailsShowsTheNextItemsPlanClosed() {
        val plan = { name: String -> JSONObject().put("warranty_plan", name).put("warranty_cost", "2.4").put("warranty_year", "2 year") }
        val cart = openCart { addAndChange("P1002", plan("plus")); addAndChange("P1003", plan("basic")) }
        val row = { cart.cartRecyclerView.findViewHolderForAdapterPosition(0)!!.itemView }
        tapWhereDrawn(cart, row().findViewById(R.id.viewMoreWarranty))
        assertTrue(row().findViewById<android.view.View>(R.id.clWarrantyPlan).isShown)
        removeTheFirstOfTwoRows(cart)
        assertEquals("Basic Plan", row().findViewById<TextView>(R.id.tvWarrantyPlans).text.toString())
        assertFalse(row().findViewById<android.view.View>(R.id.clWarrantyPlan).isShown)
    }
}
