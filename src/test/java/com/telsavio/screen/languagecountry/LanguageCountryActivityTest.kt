package com.telsavio.screen.languagecountry

import android.content.Context
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.app.mazade.ubuy.CountryListActivity
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.server.StoreServer
import java.util.concurrent.TimeUnit

/** The first-run screen: the server's countries are stored, and the country row opens the list. */
@RunWith(RobolectricTestRunner::class)
class LanguageCountryActivityTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var server: StoreServer

    @Before
    fun pointAtStandIn() {
        server = StoreServer().start(0)
        PreferenceConnector.writeString(context, "api_domain", server.baseUrl)
        PreferenceConnector.writeString(context, "api_local_domain", server.baseUrl)
        Constants.apiBaseUrl = server.baseUrl // the clients' default request takes its scheme
        Constants.androidApiUrl = server.baseUrl + "/rest-apps/android/" + Constants.androidApiVersion + "/"
        Constants.androidWebUrl = server.baseUrl + "/rest-apps/android/" + Constants.iphoneApiVersion + "/"
    }

    @After
    fun stop() = server.stop()

    /** Lets the network threads answer: real time passes while the main looper runs. */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 100) {
            if (done()) return
            Thread.sleep(100)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        }
    }

    @Test
    fun countriesFromTheServerAreStoredAndTheCountryRowOpensTheList() {
        val screen = Robolectric.buildActivity(LanguageCountryActivity::class.java).setup()
        waitFor { DatabaseHelper.getInstance(context).getStoreWebsites(2).isNotEmpty() }
        assertEquals("KW", PreferenceConnector.readString(context, "country_code", ""))
        assertTrue(DatabaseHelper.getInstance(context).getStoreWebsites(2).any { it.country_name == "United States" })
        // the answer clears "start" until a submit
        assertFalse(PreferenceConnector.getBoolean2(context, "start", true))

        screen.get().findViewById<View>(R.id.country_view).performClick()
        assertEquals(CountryListActivity::class.java.name, shadowOf(screen.get()).nextStartedActivity?.component?.className)
    }
}
