package com.telsavio.screen.languagecountry

import android.content.Intent
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.app.mazade.ubuy.CountryListActivity
import com.app.mazade.ubuy.MainActivity
import com.app.mazade.ubuy.data.StoresData
import com.app.mazade.ubuy.onboarding.OnBoardingActivity
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import android.widget.TextView

/**
 * The first screen of a new install, an @AndroidEntryPoint screen: opened from the launcher's splash,
 * its AppViewModel comes from MainApp's Hilt component and loads the countries from the stand-in;
 * the first run goes on from it to the views main activity.
 */
@RunWith(RobolectricTestRunner::class)
class LanguageCountryActivityTest {

    @Test
    fun firstRunFromTheSplashThroughCountryLanguageAndOnboardingReachesTheMainActivity() = StandInSession().use { session ->
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        var next: Intent? = null
        StandInSession.waitFor { next = shadowOf(splash).nextStartedActivity; next != null }
        assertEquals(LanguageCountryActivity::class.java.name, next!!.component!!.className)

        val controller = Robolectric.buildActivity(LanguageCountryActivity::class.java, next).setup()
        val screen = controller.get()
        assertSame(ViewModelProvider(screen)[AppViewModel::class.java], screen.viewModel)
        StandInSession.waitFor { screen.viewModel.countryListEvents.value is ApiResult.Success }
        val websites = (screen.viewModel.countryListEvents.value as ApiResult.Success).data!!.data!!.websites!!
        assertEquals(listOf("KW", "SA", "US", "QA", "EG", "OM", "BH", "MX"), websites.orderFromAmazon.map { it.countryCode })
        // The screen keeps the location the server saw and the country it stands for.
        StandInSession.waitFor { PreferenceConnector.readString(session.context, "country_code", "") == "KW" }
        assertEquals("KW", PreferenceConnector.readString(session.context, "country_code", ""))
        assertTrue(screen.countryList.isNotEmpty())

        // The country row opens the list of countries (a mazade BaseActivity screen, which the
        // splash's setup lets open); Kuwait is tapped there and the list closes.
        screen.findViewById<View>(R.id.country_view).performClick()
        val listIntent = shadowOf(screen).nextStartedActivity
        assertEquals(CountryListActivity::class.java.name, listIntent?.component?.className)
        val list = Robolectric.buildActivity(CountryListActivity::class.java, listIntent).setup().get()
        StandInSession.waitFor { (list.adapter?.count ?: 0) > 0 }
        val kuwait = (0 until list.adapter.count).first { (list.countries[it] as StoresData.WebSite).country_code == "KW" }
        list.listView.performItemClick(null, kuwait, 0)
        assertTrue(list.isFinishing)

        // Back on the first screen, a language is chosen and Continue leads through onboarding
        // ("explore now" on its last page) to the main activity.
        controller.pause().stop().restart().resume()
        screen.binding.languageView.setSelection(0)
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS)
        screen.binding.submit.performClick()
        var onboardingIntent: Intent? = null
        StandInSession.waitFor { onboardingIntent = shadowOf(screen).nextStartedActivity; onboardingIntent != null }
        val onboarding = Robolectric.buildActivity(OnBoardingActivity::class.java, onboardingIntent).setup().get()
        val pager = onboarding.findViewById<ViewPager2>(R.id.on_boarding_view_pager)
        while (pager.currentItem < pager.adapter!!.itemCount - 1) {
            ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS) // AbextView drops clicks within 2 s
            onboarding.findViewById<View>(R.id.on_board_next).performClick()
        }
        onboarding.findViewById<View>(R.id.on_board_skip).performClick()
        val mainIntent = shadowOf(onboarding).nextStartedActivity
        assertEquals(MainActivity::class.java.name, mainIntent?.component?.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, mainIntent).setup().get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(!main.isFinishing && PreferenceConnector.getBoolean2(session.context, "start", false))
    }

    /** With the stand-in down the country list fails: the server dialog, with the error's message, is drawn over the screen. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aCountryListThatFailsShowsTheServerDialog() = StandInSession().use { session ->
        session.server.stop()
        val screen = Robolectric.buildActivity(LanguageCountryActivity::class.java).setup().get()
        StandInSession.waitFor { screen.viewModel.countryListEvents.value is ApiResult.Error }
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getShownDialogs().firstOrNull { it.isShowing && it.findViewById<View>(R.id.message_network) != null }
        // The screen at the phone's size, with the dialog's window drawn at its centre (its gravity).
        val page = com.telsavio.screen.savePng(screen.window.decorView, "LanguageCountryActivity-country-list-failed")
        dialog?.window?.decorView?.let { d ->
            android.graphics.Canvas(page).apply { translate((page.width - d.width) / 2f, (page.height - d.height) / 2f); d.draw(this) }
            java.io.File("target/screens/LanguageCountryActivity-country-list-failed.png").outputStream().use { page.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        }
        val message = dialog?.findViewById<TextView>(R.id.message_network)
        assertEquals(screen.viewModel.countryListEvents.value!!.message, message?.text?.toString())
        assertTrue(message!!.isShown)
        // The whole message is laid out within the view, not cut to the dialog's narrowest width.
        assertTrue(message.layout.height <= message.height - message.totalPaddingTop - message.totalPaddingBottom)
    }
}
