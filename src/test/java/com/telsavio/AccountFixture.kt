package com.telsavio

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.model.newlogin.NLoginData
import com.telsavio.api.model.newlogin.NewLoginData
import com.telsavio.screen.tapWhereDrawn
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.robolectric.shadows.ShadowLooper
import stubs.server.StoreServer
import java.util.concurrent.TimeUnit

/**
 * What the account and membership tests share: the store's stand-in on 127.0.0.1, the URLs the
 * splash screen sets from api_domain, a wait for the app's background calls, and a signed-in
 * customer of the catalog for the screens behind login.
 */
abstract class AccountFixture {
    lateinit var server: StoreServer
    val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before
    fun startServer() {
        server = StoreServer().start(0)
        // Statics: they would carry one test's customer and values into the next.
        PreferenceConnector.newLoginDataCache = null
        PreferenceConnector.clearCaches()
        PreferenceConnector.clearUserData(context) // each test starts signed out
        Constants.generalData = null // the drawer's general data (DrawerConfig) of an earlier test's customer
        PreferenceConnector.setString(context, "api_domain", server.baseUrl)
        PreferenceConnector.setString(context, "api_local_domain", server.baseUrl)
        // What the start leaves behind (BaseActivity sends a screen back to the splash without them).
        PreferenceConnector.saveInt(context, "version", 93)
        PreferenceConnector.setString(context, "weburl", server.baseUrl)
        // The home screen's general data call stores the clocks that the request layer (S3InterceptorProvider) reads.
        val now = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ENGLISH).format(java.util.Date())
        PreferenceConnector.setString(context, "server.current.time", now)
        PreferenceConnector.setString(context, "system.current.time", now)
        // As SplashActivity.applyApiConstants does from those preferences.
        Constants.apiBaseUrl = server.baseUrl
        Constants.apiBaseUrlBackup = server.baseUrl
        Constants.iphoneApiUrl = server.baseUrl + "/rest-apps/iphone/" + Constants.iphoneApiVersion
        Constants.androidApiUrl = server.baseUrl + "/rest-apps/android/" + Constants.androidApiVersion + "/"
        Constants.storeWebUrl = server.baseUrl
        Constants.androidWebUrl = server.baseUrl + "/rest-apps/android/" + Constants.androidApiVersion + "/"
    }

    /**
     * The screens' calls still open when a test ends (the drawer's account data, say) answer first, while the main looper
     * runs them: an answer that reached the main thread in the next test's start, before its application exists, would
     * fail that test. The looper is run until it has stayed idle for a second (ten at most).
     */
    @After
    fun stopServer() {
        val end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10)
        var idleSince = System.nanoTime()
        while (System.nanoTime() - idleSince < TimeUnit.SECONDS.toNanos(1) && System.nanoTime() < end) {
            if (!ShadowLooper.shadowMainLooper().isIdle) { ShadowLooper.idleMainLooper(); idleSince = System.nanoTime() }
            Thread.sleep(50)
        }
        server.stop()
    }

    /** Runs the main looper until cond holds (background calls answer on their own threads), for up to a minute, however busy the machine. */
    fun waitUntil(what: String, cond: () -> Boolean) {
        val end = System.nanoTime() + TimeUnit.MINUTES.toNanos(1)
        while (System.nanoTime() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            if (cond()) return
            Thread.sleep(50)
        }
        fail("timed out waiting for $what")
    }

    /**
     * The customer id the app has saved, read from this test's preferences (isLoggedIn also reads a
     * static cache that an earlier test's background work may fill).
     */
    fun storedCustomerId(): Int? {
        PreferenceConnector.newLoginDataCache = null
        PreferenceConnector.clearCaches()
        return PreferenceConnector.getUserDataNew(context).data?.cid
    }

    /** A tap as a person makes it: AbextView drops a click that comes within 2 s of the clock's start or of the last one. */
    fun tap(view: View) {
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS)
        view.performClick()
    }

    /** A finger on the text view's link where it is drawn (the middle of the link's text), through the window that shows it. */
    fun tapLink(window: android.view.Window, view: TextView) {
        val text = view.text as android.text.Spanned
        val link = text.getSpans(0, text.length, android.text.style.ClickableSpan::class.java).single()
        val at = (text.getSpanStart(link) + text.getSpanEnd(link)) / 2
        val line = view.layout.getLineForOffset(at)
        tapWhereDrawn(window, view, view.totalPaddingLeft + view.layout.getPrimaryHorizontal(at),
            view.totalPaddingTop + (view.layout.getLineTop(line) + view.layout.getLineBottom(line)) / 2f)
    }

    /** The shown view whose text is exactly text, or null. */
    fun findText(root: View, text: String): View? {
        if (root is TextView && root.text.toString() == text && root.isShown) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) findText(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** The Intent the account screen (MyAccountActivity, as the drawer opens it) starts when its row of that title is tapped. */
    fun intentFromAccountMenu(title: Int): android.content.Intent {
        val account = org.robolectric.Robolectric.buildActivity(com.telsavio.screen.myaccount.MyAccountActivity::class.java,
            android.content.Intent(context, com.telsavio.screen.myaccount.MyAccountActivity::class.java)).setup().get()
        val list = account.binding.profileMenuRecyclerView
        val row = { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { findText(it, account.getString(title)) != null } }
        waitUntil("the account menu's row") { row() != null || list.childCount > 0 && list.scrollBy(0, 200).let { false } }
        tap(row()!!)
        return org.robolectric.Shadows.shadowOf(account).nextStartedActivity
    }

    /** The catalog's customer as the login screen stores them (BaseActivity.onLoginSuccess). */
    fun signIn(cid: Int = 501, email: String = "demo@store.test") {
        PreferenceConnector.saveUserDataNew(
            context,
            NewLoginData(false, "", "Login successful", NLoginData(firstname = "Demo", email = email, cid = cid, userId = "$cid", order_from_amazon_userid = "$cid"))
        )
    }
}
