package com.telsavio

import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.app.mazade.ubuy.data.StoresData
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.google.gson.Gson
import com.telsavio.screen.languagecountry.LanguageCountryActivity
import com.telsavio.screen.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StoreServer

/** The launcher's decision: first run to language and country, a stored store to the main activity. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Assigned in pointAtStandIn, so it is set before any test or stop() uses it.
     */
    private lateinit var server: StoreServer

    @Before
    fun pointAtStandIn() {
        server = StoreServer().start(0)
        PreferenceConnector.writeString(context, "api_domain", server.baseUrl)
        PreferenceConnector.writeString(context, "api_local_domain", server.baseUrl)
    }

    @After
    fun stop() = server.stop()

    private fun launch(): Intent? {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, SplashActivity::class.java)
        // setup() runs the splash through create, start and resume, so its start-up work begins
        // before the polling below.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        // The splash waits for Firebase's remote config fetch (which fails here, with no network) before it goes on.
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns, so the first non-null value is kept
        // in next rather than read again. If no activity is started, the assertion compares
        // against null.
        waitFor("the screen after the splash") { next = shadowOf(splash).nextStartedActivity; next != null }
        return next
    }

    @Test
    fun firstRunOpensLanguageAndCountry() {
        PreferenceConnector.saveBoolean(context, "amazon", false)
        // Without stored websites the splash takes the first-run path, even if another test left
        // stores behind.
        DatabaseHelper.getInstance(context).clearStores() // a new install holds no store
        assertEquals(LanguageCountryActivity::class.java.name, launch()?.component?.className)
    }

    @Test
    fun storedStoreOpensTheMainActivityTheFlagPicks() {
        val sites = """{"websites":{"international_shipping":[{"website_id":"19","country_code":"KW","country_name":"Kuwait"}]}}"""
        DatabaseHelper.getInstance(context).saveStoresData(Gson().fromJson(sites, StoresData::class.java))
        // Sets the stored "start" flag as well as the websites, so both are present when the
        // splash decides.
        PreferenceConnector.saveBoolean(context, "start", true)
        // The expected class follows Utils.isComposeVersion, so the same test holds in both build
        // variants.
        val main = if (com.telsavio.util.Utils.isComposeVersion(context)) com.telsavio.compos.MainActivity::class.java
        else com.app.mazade.ubuy.MainActivity::class.java
        assertEquals(main.name, launch()?.component?.className)
    }
}
