package com.telsavio.screen.membershipfeature

import android.content.Intent
import android.widget.CheckBox
import android.widget.TextView
import com.app.mazade.ubuy.WebDetailViewCheckOut
import com.app.mazade.ubuy.utils.PreferenceConnector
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import com.telsavio.screen.tapOnScreen
import java.util.concurrent.TimeUnit

/** The membership screen as the account menu opens it (MyAccountActivity, "user_membership"). */
@RunWith(RobolectricTestRunner::class)
class MemberShipDetailActivityTest : AccountFixture() {

    @Test
    fun showsTheCustomersPlanFromTheServer() {
        signIn()
        val activity = Robolectric.buildActivity(MemberShipDetailActivity::class.java, Intent(context, MemberShipDetailActivity::class.java)).setup().get()
        waitUntil("the member card") { activity.binding.topCommonView.tvStatus.text.toString() == "Demo Shopper" }
    }

    /** The plan dialog at a phone's size: the plan, the terms box and buy are tapped where drawn. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aPlanIsPricedAndBoughtThroughTheCheckout() {
        signIn()
        PreferenceConnector.setString(context, "currency_code", "KWD") // as the home screen stores it
        val activity = Robolectric.buildActivity(MemberShipDetailActivity::class.java, Intent(context, MemberShipDetailActivity::class.java)).setup().get()
        waitUntil("the member card") { activity.binding.btnContinue.hasOnClickListeners() && activity.binding.topCommonView.tvStatus.text.isNotEmpty() }
        tap(activity.binding.btnContinue)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("KWD 12.0", dialog.findViewById<TextView>(R.id.tv_price).text.toString())
        tapOnScreen(dialog.window!!, dialog.findViewById(R.id.oneyear_RadioButton))
        tapOnScreen(dialog.window!!, dialog.findViewById<CheckBox>(R.id.check_box))
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS) // AbextView drops a click within 2 s of the last one
        tapOnScreen(dialog.window!!, dialog.findViewById(R.id.btn_buy_membership))
        val checkout = shadowOf(activity).nextStartedActivity
        assertEquals(WebDetailViewCheckOut::class.java.name, checkout.component!!.className)
        assertTrue(checkout.getStringExtra("web.url.full")!!.contains("buy-membership/"))
    }
}
