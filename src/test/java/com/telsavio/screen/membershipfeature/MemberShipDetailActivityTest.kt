package com.telsavio.screen.membershipfeature

import android.content.Intent
import com.telsavio.AccountFixture
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The membership screen as the account menu opens it (MyAccountActivity, "user_membership"). */
@RunWith(RobolectricTestRunner::class)
class MemberShipDetailActivityTest : AccountFixture() {

    @Test
    fun showsTheCustomersPlanFromTheServer() {
        signIn()
        val activity = Robolectric.buildActivity(MemberShipDetailActivity::class.java, Intent(context, MemberShipDetailActivity::class.java)).setup().get()
        waitUntil("the member card") { activity.binding.topCommonView.tvStatus.text.toString() == "Demo Shopper" }
    }
}
