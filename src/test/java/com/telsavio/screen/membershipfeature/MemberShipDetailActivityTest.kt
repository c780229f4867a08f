package com.telsavio.screen.membershipfeature

import com.telsavio.screen.tapWhereDrawn
import android.content.Intent
import android.widget.CheckBox
import android.widget.TextView
import com.app.mazade.ubuy.WebDetailViewCheckOut
import com.app.mazade.ubuy.WebDetailView
import com.app.mazade.ubuy.utils.Constants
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import android.view.View
import com.telsavio.screen.tapOnScreen
import com.telsavio.screen.texts
import org.json.JSONObject
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import java.net.URL

/** The membership screen as the account menu opens it (MyAccountActivity, "user_membership"). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MemberShipDetailActivityTest : AccountFixture() {

    @Test
    fun showsTheCustomersPlanFromTheServer() {
        signIn()
        val activity = Robolectric.buildActivity(MemberShipDetailActivity::class.java, Intent(context, MemberShipDetailActivity::class.java)).setup().get()
        waitUntil("the member card") { activity.binding.topCommonView.tvStatus.text.toString() == "Demo Shopper" }
    }

    /** A customer with no membership, from the account menu: the join view draws the server's note above Continue. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theJoinViewShowsItsNote() {
        signIn(502, "guarded@store.test")
        val activity = Robolectric.buildActivity(MemberShipDetailActivity::class.java, intentFromAccountMenu(R.string.my_membership_plan)).setup().get()
        waitUntil("the note") { activity.binding.btnContinue.isShown && activity.binding.infoText.text.toString() == "Join a plan to earn cashback as credit on every order." }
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
        tapWhereDrawn(dialog.window!!, dialog.findViewById(R.id.btn_buy_membership))
        val checkout = shadowOf(activity).nextStartedActivity
        assertEquals(WebDetailViewCheckOut::class.java.name, checkout.component!!.className)
        assertTrue(checkout.getStringExtra("web.url.full")!!.contains("buy-membership/"))
    }

    /**
     * A member (as the sign-in's general data stores them) cancels where the page draws the button;
     * the page then offers the plans again, and continue opens them: the plan bought at its checkout
     * page, the checkout closes, the page shows the member again (with its valid-until line) and the
     * drawer the member's row.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aCancelledMemberJoinsAgain() {
        signIn()
        PreferenceConnector.saveBoolean(context, "membership_purchased", true) // the drawer's general data at sign-in (NavigationFragment)
        PreferenceConnector.setString(context, "secure_url", server.baseUrl + "/en/") // as the store's choice stores it (CommonToolBar)
        val activity = Robolectric.buildActivity(MemberShipDetailActivity::class.java, Intent(context, MemberShipDetailActivity::class.java)).setup().get()
        waitUntil("the member card") { activity.binding.topCommonView.tvPlanPrice.text.isNotEmpty() && activity.binding.btnCancel.isShown }
        tapWhereDrawn(activity, activity.binding.btnCancel)
        val ask = ShadowDialog.getLatestDialog()
        tapOnScreen(ask.window!!, ask.findViewById(R.id.btn_confirm))
        waitUntil("the join offer") { activity.binding.btnContinue.isShown }
        assertEquals(View.GONE, activity.binding.topCommonView.cardviewActiveMember.visibility) // no plan and price of the cancelled plan
        assertEquals(View.GONE, activity.binding.btnCancel.visibility)
        tapWhereDrawn(activity, activity.binding.btnContinue)
        val plans = ShadowDialog.getLatestDialog()
        tapOnScreen(plans.window!!, plans.findViewById(R.id.oneyear_RadioButton))
        tapOnScreen(plans.window!!, plans.findViewById<CheckBox>(R.id.check_box))
        tapWhereDrawn(plans.window!!, plans.findViewById(R.id.btn_buy_membership))
        val checkout = shadowOf(activity).nextStartedActivityForResult
        val web = Robolectric.buildActivity(WebDetailViewCheckOut::class.java, checkout.intent).setup().get()
        val page = URL(shadowOf(web.mainWebView).lastLoadedUrl).readText()
        server.state.setPaymentsAccepted(true) // the gateway takes the payment
        val paid = JSONObject(URL(Regex("href=\"([^\"]+)\"").find(page)!!.groupValues[1]).readText()).getString("redirect")
        shadowOf(web.mainWebView).webViewClient.shouldOverrideUrlLoading(web.mainWebView, paid)
        assertTrue(web.isFinishing)
        shadowOf(activity).receiveResult(checkout.intent, shadowOf(web).resultCode, null)
        waitUntil("the member card again") { activity.binding.btnCancel.isShown && activity.binding.topCommonView.tvPlanPrice.text.endsWith("12") && activity.binding.topCommonView.tvValidDate.isShown }
        assertTrue(context.getString(R.string.my_membership_plan) in texts(activity.drawerConfig.drawerLayout))
    }

    /** The page a web screen started by intent shows. */
    private fun page(intent: Intent) = URL(shadowOf(Robolectric.buildActivity(WebDetailView::class.java, intent).setup().get().webView).lastLoadedUrl).readText()

    /** The member benefits' Learn more, tapped where the page draws it, shows the membership's page of the store's site. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun learnMoreShowsTheMembershipPage() {
        signIn()
        PreferenceConnector.setString(context, "url", server.baseUrl + "/") // the store's site, as the first run stores it
        val activity = Robolectric.buildActivity(MemberShipDetailActivity::class.java, intentFromAccountMenu(R.string.my_membership_plan)).setup().get()
        waitUntil("Learn more") { findText(activity.binding.layMembershipBenifits, context.getString(R.string.learn_more)) != null }
        val learnMore = findText(activity.binding.layMembershipBenifits, context.getString(R.string.learn_more))!!
        tapWhereDrawn(activity, learnMore)
        assertTrue(page(shadowOf(activity).nextStartedActivity).contains("<h1>Membership</h1>"))
    }

    /** The plan dialog's Terms and Conditions, tapped where drawn from the join view's Continue, shows the plans' terms. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun thePlanDialogsTermsAreShown() {
        signIn(502, "guarded@store.test")
        PreferenceConnector.setString(context, "url", server.baseUrl + "/") // the store's site, as the first run stores it
        val activity = Robolectric.buildActivity(MemberShipDetailActivity::class.java, intentFromAccountMenu(R.string.my_membership_plan)).setup().get()
        waitUntil("the join view") { activity.binding.btnContinue.isShown && activity.binding.infoText.text.isNotEmpty() }
        tapWhereDrawn(activity, activity.binding.btnContinue)
        val dialog = ShadowDialog.getLatestDialog()
        tapLink(dialog.window!!, dialog.findViewById(R.id.term_and_condition))
        assertTrue(page(shadowOf(activity).nextStartedActivity).contains("<h1>Membership terms and conditions</h1>"))
    }

    /** A gift code redeemed into credit is no membership cashback: the member card and its history count only the cashback. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theMemberCardCountsOnlyTheCashback() {
        signIn()
        PreferenceConnector.setString(context, "currency_code", "KWD") // as the home screen stores it
        URL(Constants.androidApiUrl + "customer/redeemstorecredit?user_id=501&redeem_credit_code=GIFT20").readText() // as the credit screen redeems it
        val activity = Robolectric.buildActivity(MemberShipDetailActivity::class.java, intentFromAccountMenu(R.string.my_membership_plan)).setup().get()
        waitUntil("the member card") { activity.binding.topCommonView.tvCashbackPrice.text.isNotEmpty() }
        assertEquals("KWD 20 Cashback", activity.binding.topCommonView.tvCashbackPrice.text.toString())
        tapWhereDrawn(activity, activity.binding.btnCashbackHistory)
        assertEquals(1, shadowOf(activity).nextStartedActivity.getParcelableArrayListExtra<android.os.Parcelable>("RealTransaction")!!.size)
    }
}
