package com.app.mazade.ubuy

import com.telsavio.screen.answerOnTheMainThread
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.mazade.ubuy.data.StoresData
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.fragment.NavigationFragment
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.StaticUrlUtils
import com.google.gson.Gson
import com.telsavio.AccountFixture
import com.telsavio.R
import com.telsavio.screen.exactly
import com.telsavio.screen.login.NewLoginActivity
import com.otpview.OTPTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Logout from the drawer that every mazade screen shows (here the help page, drawer entry 5). */
@RunWith(RobolectricTestRunner::class)
class DrawerLogoutTest : AccountFixture() {
    /** The help page (drawer entry 5) with its drawer, as the start saved the stores (the drawer shows the country's flag). */
    private fun helpPage(): WebDetailView {
        val stores = """{"websites":{"international_shipping":[{"website_id":"19","country_code":"KW","country_name":"Kuwait"}]}}"""
        DatabaseHelper(context).saveStoresData(Gson().fromJson(stores, StoresData::class.java))
        val help = Intent(context, WebDetailView::class.java).putExtra("navigation.item.id", 5)
            .putExtra("web.url", StaticUrlUtils.getHelpPageUrl(context, PreferenceConnector.getString2(context, "storeid", "1")))
        return Robolectric.buildActivity(WebDetailView::class.java, help).setup().get()
    }

    /** Opens main's drawer and taps its logout row; returns once the stored customer is gone. */
    private fun logOut(main: BaseActivity) {
        tap(main.leftMenuButton)
        val drawer = main.supportFragmentManager.findFragmentById(R.id.drawer_navigation) as NavigationFragment
        val menu = drawer.requireView().findViewById<RecyclerView>(R.id.listviewdrawer)
        val logout = main.getString(R.string.navigation_logout)
        // The drawer slides as it is drawn (DrawerLayout.computeScroll), and the screen acts once it has closed.
        val frame = Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888))
        val drawn = { main.window.decorView.draw(frame); true }
        waitUntil("the open drawer") { drawn() && main.drawerLayout.isDrawerVisible(main.drawerContainer) }
        // After a sign-in the drawer asks for the account's data, and its answer rebuilds the list: a row
        // tapped before its next layout has no position and the tap is dropped (NewNavigationAdapter.onRowClick).
        waitUntil("the drawer's account data") { drawn() && NavigationFragment.baseUserData != null && !drawer.isRefreshing }
        // The list lies in the drawer's scroll view, which measures it at its full height.
        menu.measure(exactly(300), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        menu.layout(0, 0, 300, menu.measuredHeight)
        tap(generateSequence(findText(menu, logout)) { it.parent as? View }.first { it.parent === menu })
        waitUntil("the logout") { drawn() && storedCustomerId() == null }
    }

    @Test
    fun theDrawersLogoutSignsOutAndStartsTheHomeAfresh() {
        answerOnTheMainThread()
        signIn()
        DatabaseHelper(context).updateQuoteId("19", "u501", 0) // the customer's cart quote
        val main = helpPage()
        logOut(main)
        val started = generateSequence { shadowOf(main).nextStartedActivity }.toList()
        val home = started.last { it.component?.className == MainActivity::class.java.name }
        assertTrue(home.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertEquals("false", PreferenceConnector.getString2(context, PreferenceConnector.keyLoginState, ""))
    }

    @Test
    fun aTwoStepSignInFromTheDrawersHeaderEndsAtItsLogout() {
        answerOnTheMainThread()
        val main = helpPage()
        main.onNavigationItemClicked(1, null) // the drawer's header: the login screen, for its result
        val opened = shadowOf(main).nextStartedActivityForResult
        val login = Robolectric.buildActivity(NewLoginActivity::class.java, opened.intent).setup().get()
        login.binding.etEmail.setText("guarded@store.test")
        login.binding.etPassword.setText("secret123")
        tap(login.binding.loginIn)
        waitUntil("the two-step sheet") { login.twoStepOtpSheet.view?.isShown == true && server.state.sentCode("2fa:502") != null }
        login.twoStepOtpSheet.requireView().findViewById<OTPTextView>(R.id.otp_view).setOTP(server.state.sentCode("2fa:502"))
        tap(login.twoStepOtpSheet.requireView().findViewById(R.id.verify))
        waitUntil("the two-step sign-in") { storedCustomerId() == 502 && login.isFinishing }
        shadowOf(main).receiveResult(opened.intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        logOut(main)
    }
}
