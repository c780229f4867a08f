/*
 * Drives a first start of MainActivity against a local server and checks the analytics traffic.
 * Exactly one app_install registration must carry the Play Store referrer. Once the device id is
 * stored, tapping the home tab must send a category_page_open event tagged with that id.
 */
package com.app.ubuyanalytics

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.app.mazade.ubuy.MainActivity
import com.app.mazade.ubuy.StoreChosen
import com.app.ubuyanalytics.utils.PreferenceConnector
import com.telsavio.R
import com.telsavio.screen.answerOnTheMainThread
import com.telsavio.screen.startStoreStandIn
import com.telsavio.screen.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.app.mazade.ubuy.utils.PreferenceConnector as AppPreferences

/** The app's analytics at its start: the device's registration, then the events it sends on its paths. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsRegistrationTest {

    @Test
    fun aFirstStartRegistersTheDeviceAndTheHomesEventsThenReachTheServerWithItsId() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val server = startStoreStandIn(context)
        try {
            answerOnTheMainThread()
            // The server's base URL and the start flags are written before MainActivity is built,
            // so that its first start reads them.
            StoreChosen.store(context, server.baseUrl)
            AppPreferences.saveBoolean(context, "start", true)
            AppPreferences.setAmazonStore(context, "US")
            // The main screen asks the Play Store for the install referrer while the device has no analytics id.
            val main = Robolectric.buildActivity(MainActivity::class.java, Intent(context, MainActivity::class.java)).setup().get()
            // The id is stored asynchronously, so the test polls until the UUID preference is
            // non-empty before counting events.
            waitFor("the registration's id") { PreferenceConnector.getString(context, "UUID", "").isNotEmpty() }
            // single() fails unless the registration is the only event received so far.
            val registration = server.state.analyticsEvents().single()
            assertEquals("app_install", registration.get("event_name").asString)
            assertTrue("utm_source=google-play" in registration.get("referrer_url").asString)

            main.newHomeFragment.requireView().findViewById<View>(R.id.category).performClick()
            val uuid = PreferenceConnector.getString(context, "UUID", "")
            // The tab's event must carry the stored id under the key uud_id.
            waitFor("the tab's event") { server.state.analyticsEvents().any { it.get("event_name").asString == "category_page_open" && it.get("uud_id").asString == uuid } }
        } finally {
            // Runs even when an assertion fails, so later tests do not inherit the server or the
            // chosen store.
            server.stop()
            StoreChosen.forget()
        }
    }
}
