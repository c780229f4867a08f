package com.telsavio.screen.membershipfeature

import android.content.Intent
import android.widget.TextView
import com.telsavio.AccountFixture
import com.telsavio.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import com.telsavio.screen.tapOnScreen

/** The cashback history as the membership screen's history button opens it (MemberShipDetailActivity.openCashbackHistory). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MembershipHistoryActivityTest : AccountFixture() {

    @Test
    fun theMembersCashbackIsListed() {
        signIn()
        val detail = Robolectric.buildActivity(MemberShipDetailActivity::class.java, Intent(context, MemberShipDetailActivity::class.java)).setup().get()
        waitUntil("the history button") { detail.binding.btnCashbackHistory.hasOnClickListeners() }
        // A finger's tap where the button is drawn at a phone's size.
        tapOnScreen(detail, detail.binding.btnCashbackHistory)
        val next = shadowOf(detail).nextStartedActivity
        assertEquals(MembershipHistoryActivity::class.java.name, next.component!!.className)

        val history = Robolectric.buildActivity(MembershipHistoryActivity::class.java, next).setup().get()
        waitUntil("the cashback row") { findText(history.window.decorView, "Membership cashback") != null }
        // The header's available cashback is the member's credited cashback, as the detail shows it.
        assertEquals("KWD 20", history.binding.tabLayout.getTabAt(0)!!.customView!!.findViewById<TextView>(R.id.tvAmount).text.toString())
        // The row's credited line draws the transaction's amount (the answer's credit_amount).
        val credited = findText(history.window.decorView, "KWD 20.00")
        assertTrue("the credited amount drawn", credited != null && credited.height > 0)
    }
}
