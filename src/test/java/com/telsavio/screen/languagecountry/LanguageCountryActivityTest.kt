package com.telsavio.screen.languagecountry

import android.content.Intent
import android.view.View
import com.app.mazade.ubuy.CountryListActivity
import com.telsavio.R
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.SplashActivity
import com.telsavio.api.StandInSession
import com.telsavio.api.di.ApiResult
import com.telsavio.api.viewmodel.AppViewModel
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The first screen of a new install, an @AndroidEntryPoint screen: opened from the launcher's splash,
 * its AppViewModel comes from MainApp's Hilt component and loads the countries from the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class LanguageCountryActivityTest {

    @Test
    fun countriesLoadThroughTheComponentsViewModelAndTheCountryRowOpensTheList() = StandInSession().use { session ->
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        var next: Intent? = null
        StandInSession.waitFor { next = shadowOf(splash).nextStartedActivity; next != null }
        assertEquals(LanguageCountryActivity::class.java.name, next!!.component!!.className)

        val screen = Robolectric.buildActivity(LanguageCountryActivity::class.java, next).setup().get()
        assertSame(ViewModelProvider(screen)[AppViewModel::class.java], screen.viewModel)
        StandInSession.waitFor { screen.viewModel.countryListEvents.value is ApiResult.Success }
        val websites = (screen.viewModel.countryListEvents.value as ApiResult.Success).data!!.data!!.websites!!
        assertEquals(listOf("US"), websites.orderFromAmazon.map { it.countryCode })
        // The screen keeps the location the server saw and the country it stands for.
        StandInSession.waitFor { PreferenceConnector.readString(session.context, "country_code", "") == "KW" }
        assertEquals("KW", PreferenceConnector.readString(session.context, "country_code", ""))
        assertTrue(screen.countryList.isNotEmpty())

        // The country row opens the list of countries.
        screen.findViewById<View>(R.id.country_view).performClick()
        assertEquals(CountryListActivity::class.java.name, shadowOf(screen).nextStartedActivity?.component?.className)
    }
}
