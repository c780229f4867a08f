package com.telsavio.screen.compose

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.telsavio.AccountFixture
import com.telsavio.R
import com.telsavio.screen.compose.changepassword.ChangePassComposeActivity
import com.telsavio.screen.compose.membership.MemberShipActivity
import com.telsavio.screen.compose.membership.MembershipHistoryActivity
import com.telsavio.screen.compose.ucredit.MyCreditComposeActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The Compose screens on a CommonToolBar host, with its store bar (setupBottomNavBar), as the drawer opens them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class ComposeHostsTest : AccountFixture() {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun waitForText(text: String) = compose.waitUntil(20_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun membershipLeadsToItsCashbackHistory() {
        signIn()
        // The drawer's membership item (DrawerConfig.navigateTo(67)).
        val membership = ActivityScenario.launch<MemberShipActivity>(Intent(context, MemberShipActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
        waitForText("Demo Shopper")
        compose.onNodeWithText(context.getString(R.string.cashback_history)).performClick()
        lateinit var history: Intent
        membership.onActivity { history = shadowOf(it).nextStartedActivity }
        assertEquals(MembershipHistoryActivity::class.java.name, history.component!!.className)
        ActivityScenario.launch<MembershipHistoryActivity>(history)
        waitForText("KWD 20")
        waitForText("Membership cashback")
    }

    @Test
    fun creditShowsTheBalance() {
        signIn()
        // The drawer's credit item (DrawerConfig.navigateTo(37)).
        ActivityScenario.launch<MyCreditComposeActivity>(Intent(context, MyCreditComposeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        waitForText("KWD 20.00")
    }

    /** The credit screen as the drawer opens it, where the gift code is redeemed in the coupon dialog. */
    private fun redeemTheGiftCode() {
        signIn()
        ActivityScenario.launch<MyCreditComposeActivity>(Intent(context, MyCreditComposeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        waitForText("KWD 20.00")
        compose.onNodeWithText(context.getString(R.string.redeem_gift_coupon)).performClick()
        compose.onNode(hasSetTextAction()).performTextInput("GIFT20")
        compose.onNodeWithText(context.getString(R.string.redeem)).performClick()
    }

    /** A gift code redeemed in the coupon dialog: the success dialog shows and the balance grows by the code's credit. */
    @Test
    fun aRedeemedCodeShowsTheSuccessAndTheNewBalance() {
        redeemTheGiftCode()
        waitForText(context.getString(R.string.redeem_success))
        waitForText("KWD 40.00")
    }

    /** The coupon dialog opened again after a redeem shows no error: the success's message is no refusal. */
    @Test
    fun theCouponDialogAfterARedeemShowsNoError() {
        redeemTheGiftCode()
        waitForText(context.getString(R.string.redeem_success))
        compose.onNodeWithText("Continue").performClick()
        compose.onNodeWithText(context.getString(R.string.redeem_gift_coupon)).performClick()
        waitForText(context.getString(R.string.redeem_credit))
        assertEquals(0, compose.onAllNodesWithText("to your credit", substring = true).fetchSemanticsNodes().size)
    }

    @Test
    fun changePasswordOpens() {
        signIn()
        // The account menu's change-password row (MyAccountComposeActivityKt).
        ActivityScenario.launch<ChangePassComposeActivity>(Intent(context, ChangePassComposeActivity::class.java)).onActivity {
            assertEquals(false, it.isFinishing)
        }
    }
}
