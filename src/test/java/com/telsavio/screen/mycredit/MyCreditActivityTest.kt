/*
 * Exercises the credit screen for a signed-in customer: the balance, redeeming codes through the
 * dialog, and the transaction list. open() signs in and returns only once the balance shows 20, so
 * each test starts from that known balance. redeem() opens the code dialog, types the code,
 * submits it and returns the dialog's view so a refusal can be read there. The tests wait on the
 * balance or the list rather than asserting at once.
 */
package com.telsavio.screen.mycredit

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.telsavio.AccountFixture
import com.telsavio.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import com.telsavio.screen.tapWhereDrawn
import com.telsavio.screen.savePng
import com.telsavio.screen.texts

/** The credit screen as the drawer's credit item opens it (DrawerConfig, view screens). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MyCreditActivityTest : AccountFixture() {

    private fun open(): MyCreditActivity {
        signIn()
        val activity = Robolectric.buildActivity(MyCreditActivity::class.java, Intent(context, MyCreditActivity::class.java)).setup().get()
        // Later checks compare against this opening 20: a redeem should raise it to 40, and a
        // refusal should leave it unchanged.
        waitUntil("the balance") { activity.binding.myBalance.text.contains("20") }
        return activity
    }

    private fun MyCreditActivity.redeem(code: String): View {
        tap(binding.submitCouponCode)
        // getLatestDialog returns the most recently shown dialog, so this must follow the tap that
        // opens the code dialog.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.couponCode).setText(code)
        tap(dialog.findViewById<TextView>(R.id.submitBtn))
        return dialog.window!!.decorView
    }

    /** The redeem's success dialog at a phone's size: its message, the tick at its size, and OK, which a finger closes it with. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aGiftCodeRedeemsIntoTheBalance() {
        val activity = open()
        activity.redeem("GIFT20")
        waitUntil("the new balance") { activity.binding.myBalance.text.contains("40") }
        // The code dialog is also among the shown dialogs, so the success dialog is picked out by
        // its tick image.
        val success = ShadowDialog.getShownDialogs().last { it.findViewById<View>(R.id.green_tick_img) != null }
        val ok = success.findViewById<TextView>(R.id.cancelBtn)
        // Runs pending main-thread work so the dialog is laid out before its texts and the tick's
        // width are checked.
        ShadowLooper.idleMainLooper()
        assertTrue(activity.getString(R.string.redeem_success) in texts(success.window!!.decorView))
        assertEquals(activity.getString(R.string.ok_caps), ok.text.toString())
        assertTrue(success.findViewById<View>(R.id.green_tick_img).width > 0)
        tapWhereDrawn(success.window!!, ok)
        assertFalse(success.isShowing)
    }

    @Test
    fun aBadOrSpentCodeIsRefusedInTheDialog() {
        val activity = open()
        val dialog = activity.redeem("NOSUCH1")
        waitUntil("the refusal") { dialog.findViewById<TextView>(R.id.error_msg).visibility == View.VISIBLE }
        // A balance still at the opening 20 shows the refused code credited nothing.
        assertTrue(activity.binding.myBalance.text.contains("20"))
    }

    /** Each transaction is a row of its own height: after a redeem both rows are in the list, within the window. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun everyTransactionShowsInTheList() {
        val activity = open()
        activity.redeem("GIFT20")
        waitUntil("the new balance") { activity.binding.myBalance.text.contains("40") }
        val list = activity.binding.transactionList.recyclerView
        // Only children holding an amount_credit view are counted, which are the transaction rows:
        // the one already there and the redeem's.
        waitUntil("both rows") { (0 until list.childCount).count { list.getChildAt(it).findViewById<View>(R.id.amount_credit) != null } == 2 }
        val rows = (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.amount_credit) != null }
        val at = IntArray(2)
        // A row must be shorter than half the list, so a row stretched to fill it fails, and its
        // bottom must lie inside the window.
        rows.forEach { it.getLocationInWindow(at); assertTrue(it.height in 1 until list.height / 2 && at[1] + it.height <= activity.window.decorView.height) }
    }

    /** A customer with no transactions yet redeems a code: the list, empty at first, shows the code's row on the screen. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aFirstRedeemShowsItsRowInTheOnceEmptyList() {
        // Customer 502 starts with no transactions, so the empty state shows first and the
        // redeemed 20 becomes the whole balance.
        signIn(502, "guarded@store.test")
        val activity = Robolectric.buildActivity(MyCreditActivity::class.java, Intent(context, MyCreditActivity::class.java)).setup().get()
        waitUntil("the empty state") { activity.binding.noProduct.visibility == View.VISIBLE }
        activity.redeem("GIFT20")
        waitUntil("the new balance") { activity.binding.myBalance.text.contains("20") }
        ShadowLooper.idleMainLooper()
        savePng(activity.window.decorView, "mycredit-first-redeem")
        val list = activity.binding.transactionList.recyclerView
        assertTrue(list.isShown && (0 until list.childCount).any { list.getChildAt(it).findViewById<View>(R.id.amount_credit)?.isShown == true })
    }
}
