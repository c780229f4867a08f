/*
 * Drives the country chooser of a local store through to a reopened main screen. A ShopSession
 * supplies the context and server, StoreChosen records a chosen store that is forgotten after each
 * test, and the country list is built and its international row clicked. The intent that click
 * started builds the store list, whose row click should start MainActivity and leave the chosen
 * store's id and URL in the preferences.
 */
package com.app.mazade.ubuy

import android.content.Intent
import android.view.View
import android.widget.ListView
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R
import com.telsavio.ShopSession
import com.telsavio.screen.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class InternationalCountryListActivityTest {
    /**
     * Runs after each test so the store saved by StoreChosen.store does not carry into the next
     * one.
     */
    @After
    fun forget() = StoreChosen.forget()

    @Test
    fun inALocalStoreTheCountryListOffersTheInternationalStoresAndOneReopensTheMainScreenInIt() = ShopSession().use { session ->
        val context = session.context
        StoreChosen.store(context, session.server.baseUrl)
        PreferenceConnector.saveBoolean(context, "amazon", false) // a local store chosen on the home
        // The drawer's country row (NavigationFragment.openCountryListForUser).
        val countries = Robolectric.buildActivity(CountryListActivity::class.java, Intent(context, CountryListActivity::class.java)).setup().get()
        val international = countries.findViewById<View>(R.id.international)
        // The international row is clicked only once waitFor sees it visible.
        waitFor("the countries") { international.visibility == View.VISIBLE }
        international.performClick()
        // nextStartedActivity takes the started intent off the shadow's queue, and the same intent
        // then builds the store list exactly as it was started.
        val next = shadowOf(countries).nextStartedActivity
        assertEquals(InternationalCountryListActivity::class.java.name, next.component!!.className)

        val stores = Robolectric.buildActivity(InternationalCountryListActivity::class.java, next).setup().get()
        val list = stores.findViewById<ListView>(R.id.languageListview)
        waitFor("the stores") { (list.adapter?.count ?: 0) > 0 }
        list.performItemClick(null, 1, 1) // Arabic
        // Advances the main looper's clock by 2.5 s so work posted with a delay within that span
        // runs before the started activity is read.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS)
        assertEquals(MainActivity::class.java.name, shadowOf(stores).nextStartedActivity.component!!.className)
        // The clicked row stored "2" as the store id and the session's base URL followed by "/ar/"
        // as the URL.
        assertEquals("2", PreferenceConnector.getString2(context, "storeid", ""))
        assertEquals("${session.server.baseUrl}/ar/", PreferenceConnector.getString2(context, "url", ""))
    }
}
