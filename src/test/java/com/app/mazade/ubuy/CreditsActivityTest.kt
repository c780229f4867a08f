/*
 * Tests the credits hub and the screens its four rows open, at a phone's size with native
 * graphics. fromRow builds the hub, taps a row and builds the screen from the started intent.
 * credit() reads a customer's balance from the backend, so each money test checks the server's
 * record after the screen has done its work. The send tests share askForTheCode and read the
 * mailed code from session.server.state. User 501's balance reads 20.00 whenever no credit moves:
 * +20 from a gift code gives 40.00, and −5 from a send gives 15.00.
 */
package com.app.mazade.ubuy

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.telsavio.R
import com.telsavio.ShopSession
import com.telsavio.ShopSession.Companion.idle
import com.telsavio.ShopSession.Companion.tap
import com.telsavio.screen.mycredit.MyCreditActivity
import com.telsavio.screen.texts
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
import org.robolectric.shadows.ShadowToast
import com.telsavio.screen.tapOnScreen
import com.telsavio.screen.savePng

/** The credits hub and the screens its rows open; nothing in the app opens the hub, so it starts as the system would. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CreditsActivityTest {
    private val session = ShopSession()

    @After
    fun tearDown() = session.close()

    /**
     * Follows data.storecredit.balance_value in the customer/mycredit answer; any missing key
     * throws a JSONException and fails the test.
     */
    private fun credit(id: String) = session.call("customer/mycredit", JSONObject().put("user_id", id)).getJSONObject("data").getJSONObject("storecredit").getString("balance_value")

    /** The screen the hub's row opens. */
    private fun <T : Activity> fromRow(row: Int, screen: Class<T>): T {
        val hub = Robolectric.buildActivity(CreditsActivity::class.java, Intent(session.context, CreditsActivity::class.java)).setup().get()
        tap(hub.findViewById(row))
        val next = shadowOf(hub).nextStartedActivity
        assertEquals(screen.name, next.component!!.className)
        return Robolectric.buildActivity(screen, next).setup().get()
    }

    /**
     * Collects the texts of the latest dialog's whole window, so messages can be checked with
     * contains.
     */
    private fun dialogText() = texts(ShadowDialog.getLatestDialog().window!!.decorView)

    /** Sends KWD 5.00 to guarded@store.test on the send screen and confirms it: the dialog that asks for the mailed code. */
    private fun askForTheCode(send: SendCreditActivity): android.app.Dialog {
        send.findViewById<EditText>(R.id.email).setText("guarded@store.test")
        send.findViewById<EditText>(R.id.account_send).setText("5")
        tap(send.findViewById(R.id.create_acc))
        // Runs pending work so the confirmation dialog exists before its yes button is looked up.
        idle()
        // Two dialogs come in turn: this confirms the send, and the dialog shown after the tap is
        // returned as the one asking for the code.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.yes))
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun rowsAreLabelled() {
        val hub = Robolectric.buildActivity(CreditsActivity::class.java, Intent(session.context, CreditsActivity::class.java)).setup().get()
        // The four labels are read in row order and compared with their string resources, so
        // labels swapped between two rows also fail.
        val labels = listOf(R.id.my_credits, R.id.send_credits, R.id.redeem_credits, R.id.gitf_cards).map { hub.findViewById<TextView>(it).text.toString() }
        assertEquals(listOf(R.string.my_credits, R.string.send_credit, R.string.redeem_credit, R.string.gift_cards).map { hub.getString(it) }, labels)
        tap(hub.findViewById(R.id.my_credits))
        assertEquals(MyCreditActivity::class.java.name, shadowOf(hub).nextStartedActivity.component!!.className)
    }

    @Test
    fun aGiftCodeIsRedeemed() {
        val redeem = fromRow(R.id.redeem_credits, RedeemCreditCodeActivity::class.java)
        redeem.findViewById<EditText>(R.id.code).setText("GIFT20")
        tap(redeem.findViewById(R.id.create_acc))
        idle()
        assertTrue(dialogText().contains("GIFT20 added KWD 20.00 to your credit"))
        assertEquals("40.00", credit("501"))
    }

    @Test
    fun anEmptyCodeIsAskedForInTheScreensHeader() {
        val redeem = fromRow(R.id.redeem_credits, RedeemCreditCodeActivity::class.java)
        tap(redeem.findViewById(R.id.create_acc))
        idle(1)
        // An empty code is reported in the screen's error_header rather than in a dialog, so the
        // header must be shown and carry the enter_redeem_code text.
        val header = redeem.findViewById<android.view.View>(R.id.error_header)
        assertTrue(header.isShown)
        assertEquals(redeem.getString(R.string.enter_redeem_code), header.findViewById<TextView>(R.id.error_message).text.toString())
    }

    @Test
    fun creditIsSentWithTheCodeTheSenderIsMailed() {
        val send = fromRow(R.id.send_credits, SendCreditActivity::class.java)
        val codeDialog = askForTheCode(send)
        // The code the server recorded under "share:" plus the sender's email is typed in, so the
        // test does not depend on which code was generated.
        codeDialog.findViewById<EditText>(R.id.email_id).setText(session.server.state.sentCode("share:demo@store.test"))
        // The code dialog draws in its own window, so the tap is made on that window.
        tapOnScreen(codeDialog.window!!, codeDialog.findViewById(R.id.submit))
        idle()
        assertTrue(dialogText().contains("You sent KWD 5.00 to guarded@store.test"))
        // The sender goes from 20.00 to 20.00 − 5.00 = 15.00, and the recipient, user 502, reads
        // 5.00.
        assertEquals("15.00", credit("501"))
        assertEquals("5.00", credit("502"))
    }

    @Test
    fun aWrongCodeIsRefusedByTheServer() {
        val send = fromRow(R.id.send_credits, SendCreditActivity::class.java)
        val codeDialog = askForTheCode(send)
        val mailed = session.server.state.sentCode("share:demo@store.test")
        // Always types a code other than the mailed one: if the mailed code happens to be 123456,
        // then 654321 is typed instead.
        codeDialog.findViewById<EditText>(R.id.email_id).setText(if (mailed == "123456") "654321" else "123456")
        tapOnScreen(codeDialog.window!!, codeDialog.findViewById(R.id.submit))
        idle()
        // The refusal comes as a toast with the server's message, and the sender's balance stays
        // at 20.00.
        assertEquals("The code is not valid.", ShadowToast.getTextOfLatestToast())
        assertEquals("20.00", credit("501"))
        // Runs after the assertions, so the image is written only when they pass.
        savePng(send.window.decorView, "send-credit-wrong-code")
    }

    @Test
    fun aGiftCardOfTheChosenAmountGoesToTheCart() {
        val card = fromRow(R.id.gitf_cards, UCreditGiftCardActivity::class.java)
        idle()
        val grid = card.amountGrid
        // The first three cells must read 10, 25 and 50 in that order; the cell at index 1, the 25
        // one, is picked next.
        assertEquals(listOf("KWD 10", "KWD 25", "KWD 50"), (0 until 3).map { grid.getChildAt(it).findViewById<TextView>(R.id.value).text.toString() })
        tapOnScreen(card, grid.getChildAt(1))
        tapOnScreen(card, card.findViewById(R.id.add_to_cart))
        idle()
        // The first cart line of user 501, read from the backend; the amount picked on screen must
        // come back as a unit price of 25.00.
        val line = session.call("getcart", JSONObject().put("user_id", "501")).getJSONObject("data").getJSONArray("cart_items").getJSONObject(0)
        assertEquals("V6001" to "25.00", line.getString("sku") to line.getString("unit_price"))
    }
}
