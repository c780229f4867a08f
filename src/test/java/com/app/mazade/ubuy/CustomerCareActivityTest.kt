/*
 * Checks the customer care screen, started directly from an intent, against a StoreServer that
 * each test instance creates. The store is chosen and the store list is saved before the activity
 * is built. The test then polls until the language list has an adapter and reads the texts of its
 * single row. It checks that the drawer data arrived without the error header and that the
 * my_account text is visible only once. Last, a tap at the row's place must start a call intent.
 * stop() shuts the server and forgets the chosen store after each test.
 */
package com.app.mazade.ubuy

import android.Manifest
import android.app.Application
import android.content.Intent
import android.widget.ListView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.telsavio.R
import com.telsavio.screen.answerOnTheMainThread
import com.telsavio.screen.tapOnScreen
import com.telsavio.screen.waitFor
import com.app.mazade.ubuy.fragment.NavigationFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.server.StoreServer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CustomerCareActivityTest {

    private val server = StoreServer().start(0)
    private val context = ApplicationProvider.getApplicationContext<Application>()

    init {
        answerOnTheMainThread() // as on a device (answered off it, the drawer's data failed in Glide and showed the server-error banner)
    }

    @After
    fun stop() {
        server.stop()
        // Paired with StoreChosen.store in the test, so the next test does not start with this
        // test's store.
        StoreChosen.forget()
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun supportNumbersOfTheWebsiteAreListedAndATapDialsOne() {
        StoreChosen.store(context, server.baseUrl)
        com.app.mazade.ubuy.database.DatabaseHelper.getInstance(context).saveAllStores(arrayListOf(com.telsavio.api.model.home.Allstores(code = "US"),
            com.telsavio.api.model.home.Allstores(code = "UK"), com.telsavio.api.model.home.Allstores(code = "GCC"))) // as the home stores them
        // Granted before the screen opens; the tap at the end must produce an ACTION_CALL intent.
        shadowOf(context).grantPermissions(Manifest.permission.CALL_PHONE)

        // Nothing in the app opens it (README): it starts as the system would.
        val activity = Robolectric.buildActivity(CustomerCareActivity::class.java,
            Intent(context, CustomerCareActivity::class.java)).setup().get()
        val list = activity.findViewById<ListView>(R.id.languageListview)
        // Polls at most 200 times, each running 100 ms of main-looper time and then sleeping 25
        // ms, which is up to about 5 s of real time for the background answer; the loop stops as
        // soon as an adapter is set.
        for (i in 0 until 200) {
            if (list.adapter != null) break
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(25)
        }
        assertEquals(1, list.adapter.count)
        // getView with no convert view inflates a new row for reading, apart from whatever the
        // ListView has laid out.
        val row = list.adapter.getView(0, null, list)
        val texts = mutableListOf<String>()
        // Walks the whole subtree and keeps every TextView's text, whether it is visible or not.
        fun collect(v: android.view.View) {
            if (v is TextView) texts += v.text.toString()
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(row)
        assertTrue(texts.toString(), texts.any { it.contains("+965 0000 0000") })
        waitFor("the drawer's data") { NavigationFragment.baseUserData != null }
        assertFalse(activity.findViewById<android.view.View>(R.id.error_header).isShown)
        // One store bar, BaseActivity's: the layout's own stays hidden.
        fun shown(v: android.view.View): List<String> = if (!v.isShown) emptyList() else if (v is TextView) listOf(v.text.toString())
            else if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { shown(v.getChildAt(it)) } else emptyList()
        // Unlike collect, shown() drops any subtree that is not shown, so only visible texts
        // count; exactly one must equal my_account.
        assertEquals(1, shown(activity.window.decorView).count { it == activity.getString(R.string.my_account) })

        // The row is on screen: a tap at its place dials it.
        tapOnScreen(activity, list.getChildAt(0))
        // The tap was made at the place of the row the ListView laid out (getChildAt(0)), not on
        // the row inflated above; its intent must dial the listed number.
        val call = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:+965 0000 0000", call.data.toString())
    }
}
