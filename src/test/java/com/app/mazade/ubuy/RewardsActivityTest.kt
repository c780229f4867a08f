package com.app.mazade.ubuy

import android.content.Intent
import android.widget.TextView
import com.telsavio.R
import com.telsavio.ShopSession
import com.telsavio.ShopSession.Companion.idle
import com.telsavio.ShopSession.Companion.tap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The rewards menu, which nothing in the app opens (it starts as the system would), and its recent points. */
@RunWith(RobolectricTestRunner::class)
class RewardsActivityTest {
    private val session = ShopSession()

    @After
    fun tearDown() = session.close()

    @Test
    fun theRecentTransactionsListTheOrdersPoints() {
        val rewards = Robolectric.buildActivity(RewardsActivity::class.java, Intent(session.context, RewardsActivity::class.java)).setup().get()
        assertEquals(rewards.getString(R.string.recent_transactions), rewards.findViewById<TextView>(R.id.recent_transaction).text.toString())
        tap(rewards.findViewById(R.id.recent_transaction))
        val next = shadowOf(rewards).nextStartedActivity
        assertEquals(RewardRecentHistoryActivity::class.java.name, next.component!!.className)
        val history = Robolectric.buildActivity(RewardRecentHistoryActivity::class.java, next).setup().get()
        idle()
        // The demo customer's one delivered order: two chargers at 15 and a puzzle at 12, a point a dinar.
        assertEquals(1, history.rewardPointAdapter.count)
        val points = history.rewardPointAdapter.getItem(0)
        assertEquals("42" to "Earned", points.points to points.status_label)
    }
}
