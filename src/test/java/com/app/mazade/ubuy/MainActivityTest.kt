package com.app.mazade.ubuy

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.mazade.ubuy.data.StoresData
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.google.gson.Gson
import com.telsavio.R
import com.telsavio.api.StandInSession
import com.telsavio.screen.category.SingleCategoryViewActivity
import com.telsavio.screen.language.LanguageListActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The views main activity, as the splash opens it once a country and store are chosen: its home
 * request is answered by the stand-in, the drawer lists its menu, the bottom bar's category tab and the drawer's
 * language row open their screens, and the language list (a CommonToolBar screen) shows the
 * store's languages under its toolbar.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @After
    fun forget() = StoreChosen.forget()

    @Test
    fun homeLoadsAndTheDrawerAndBottomBarLeadToTheirScreens() = StandInSession().use { session ->
        val context = session.context
        StoreChosen.store(context, session.server.baseUrl)
        PreferenceConnector.saveBoolean(context, "start", true)
        // Kuwait's website with its store views, as the first run stores them.
        PreferenceConnector.setString(context, "website_id", "19")
        DatabaseHelper.getInstance(context).saveStoresData(Gson().fromJson("""{"websites":{"international_shipping":[{"website_id":"19",
            "country_code":"KW","country_name":"Kuwait","stores":[{"id":"1","name":"English"},{"id":"2","name":"العربية"}]}]}}""", StoresData::class.java))
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(context, MainActivity::class.java)).setup().get()
        val home = main.newHomeFragment
        // The home's request reaches the stand-in and its answer arrives (the sections stay
        // unshown: the answer names no store tabs, see the report of issue 6).
        assertTrue(StandInSession.waitFor { home.homeData?.data != null })
        assertTrue(StandInSession.waitFor { (main.navigationFragment.navigationAdapter?.itemCount ?: 0) > 0 })

        home.requireView().findViewById<View>(R.id.category).performClick()
        assertEquals(SingleCategoryViewActivity::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)

        main.findViewById<View>(R.id.layout_language).performClick()
        val languageIntent = shadowOf(main).nextStartedActivity
        assertEquals(LanguageListActivity::class.java.name, languageIntent?.component?.className)
        val languages = Robolectric.buildActivity(LanguageListActivity::class.java, languageIntent).setup().get()
        assertTrue(StandInSession.waitFor { (languages.findViewById<RecyclerView>(R.id.languageListview).adapter?.itemCount ?: 0) > 0 })
        assertEquals(View.VISIBLE, languages.findViewById<View>(R.id.toolbar).visibility)
    }
}
