package com.app.mazade.ubuy

import com.telsavio.screen.answerOnTheMainThread
import android.content.Intent
import android.provider.Settings
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.mazade.ubuy.data.StoresData
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.Utils
import com.google.gson.Gson
import com.telsavio.R
import com.telsavio.api.StandInSession
import com.telsavio.screen.category.SingleCategoryViewActivity
import com.telsavio.screen.language.LanguageListActivity
import com.telsavio.screen.productlist.NewProductListActivity
import com.telsavio.screen.exactly
import com.telsavio.screen.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The views main activity, as the splash opens it once a country and store are chosen: its home
 * shows the stand-in's sections, the drawer lists its menu, the bottom bar's category tab and
 * the drawer's language row open their screens; the language list (a CommonToolBar screen) shows
 * the store's languages under its toolbar, and choosing one reopens the main activity in it.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @After
    fun forget() = StoreChosen.forget()

    /** The main activity as the splash opens it once Kuwait and its English store are chosen. */
    private fun open(session: StandInSession): MainActivity {
        val context = session.context
        answerOnTheMainThread()
        StoreChosen.store(context, session.server.baseUrl)
        PreferenceConnector.saveBoolean(context, "start", true)
        // Kuwait's website with its store views, as the first run stores them.
        PreferenceConnector.setString(context, "website_id", "19")
        PreferenceConnector.setAmazonStore(context, "US") // the website's default_website_store
        DatabaseHelper.getInstance(context).saveStoresData(Gson().fromJson("""{"websites":{"international_shipping":[{"website_id":"19",
            "country_code":"KW","country_name":"Kuwait","stores":[{"id":"1","name":"English"},{"id":"2","name":"Arabic"}]}]}}""", StoresData::class.java))
        return Robolectric.buildActivity(MainActivity::class.java, Intent(context, MainActivity::class.java)).setup().get()
    }

    /** The drawer's language row opens the language list, which loads the store's languages. */
    private fun openLanguages(main: MainActivity): LanguageListActivity {
        main.findViewById<View>(R.id.layout_language).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(LanguageListActivity::class.java.name, intent?.component?.className)
        val languages = Robolectric.buildActivity(LanguageListActivity::class.java, intent).setup().get()
        assertTrue(StandInSession.waitFor { (languages.findViewById<RecyclerView>(R.id.languageListview).adapter?.itemCount ?: 0) > 0 })
        return languages
    }

    @Test
    fun homeLoadsAndTheDrawerAndBottomBarLeadToTheirScreens() = StandInSession().use { session ->
        val main = open(session)
        val home = main.newHomeFragment
        // The home's sections from the stand-in show, the first one's title at the top.
        val list = home.homeRecyclerView
        assertTrue(StandInSession.waitFor { (list.adapter?.itemCount ?: 0) > 0 })
        list.measure(exactly(1080), exactly(4000)); list.layout(0, 0, 1080, 4000)
        assertTrue("Deals of the week" in texts(list))
        assertTrue(StandInSession.waitFor { (main.navigationFragment.navigationAdapter?.itemCount ?: 0) > 0 })

        home.requireView().findViewById<View>(R.id.category).performClick()
        assertEquals(SingleCategoryViewActivity::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)

        val languages = openLanguages(main)
        assertEquals(View.VISIBLE, languages.findViewById<View>(R.id.toolbar).visibility)
    }

    /**
     * A tester's device (the splash stores is_log_show and device_id from the remote config): once the home has
     * stored the store's onesearch settings, a product of the onesearch list offers the tester's choice of screens.
     */
    @Test
    fun onATestersDeviceAListsProductOffersTheChoiceOfScreensOnceTheHomeHasLoaded() = StandInSession().use { session ->
        val context = session.context
        PreferenceConnector.saveBoolean(context, "is_log_show", true)
        PreferenceConnector.setString(context, "device_id", Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID))
        try {
            val main = open(session)
            assertTrue(StandInSession.waitFor { (main.newHomeFragment.homeRecyclerView.adapter?.itemCount ?: 0) > 0 })
            // The search screen's intent for a typed query (the store's onesearch is on).
            val search = Intent(context, NewProductListActivity::class.java).putExtra(Constants.searchKeyPref, "Wireless Headphones").putExtra("key.word", "Wireless Headphones")
            val list = Robolectric.buildActivity(NewProductListActivity::class.java, search).setup().get()
            val products = list.binding.productListRecycler
            assertTrue(StandInSession.waitFor { (products.adapter?.itemCount ?: 0) > 0 })
            products.measure(exactly(1080), exactly(4000)); products.layout(0, 0, 1080, 4000)
            products.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            val choice = ShadowDialog.getLatestDialog()
            assertTrue(choice.isShowing && choice.findViewById<View>(R.id.ok_two) != null)
        } finally {
            PreferenceConnector.saveBoolean(context, "is_log_show", false)
        }
    }

    @Test
    fun choosingArabicInTheLanguageListReopensTheMainActivityInArabic() = StandInSession().use { session ->
        val languages = openLanguages(open(session))
        val list = languages.findViewById<RecyclerView>(R.id.languageListview)
        // The row of the second store view, Arabic, as the list binds it.
        val adapter = list.adapter!!
        val row = adapter.createViewHolder(list, adapter.getItemViewType(1)).also { adapter.bindViewHolder(it, 1) }.itemView
        assertTrue("Arabic" in texts(row))
        row.performClick()
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS)
        val reopened = shadowOf(languages).nextStartedActivity
        assertEquals(MainActivity::class.java.name, reopened?.component?.className)
        assertEquals("2", PreferenceConnector.getString2(session.context, "storeid", ""))
        assertEquals(1, Utils.getUserLanguageIndex(session.context)) // Arabic
        // The screen reads right to left.
        val arabic = Robolectric.buildActivity(MainActivity::class.java, reopened).setup().get()
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.window.decorView.layoutDirection)
    }

    /** In the dark theme the home's search bar reads: its word is drawn dark on the light bar. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-night")
    fun inTheDarkThemeTheHomesSearchBarReads() = StandInSession().use { session ->
        val main = open(session)
        assertTrue(StandInSession.waitFor { main.findViewById<View>(R.id.search_text) != null })
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val search = main.findViewById<android.widget.TextView>(R.id.search_text)
        val bar = (main.findViewById<View>(R.id.serach_bar).background as android.graphics.drawable.ColorDrawable).color
        assertTrue(android.graphics.Color.luminance(bar) - android.graphics.Color.luminance(search.currentTextColor) > 0.5f)
    }

    /**
     * At a phone's size the toolbar's cart badge shows its count over the top end of the cart
     * icon, within the window, and nothing drawn after it (the bell's own badge) lies over it.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theToolbarsCartBadgeIsDrawnOverTheCartIconAndNothingCoversIt() = StandInSession().use { session ->
        val main = open(session)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        val count = main.findViewById<android.widget.TextView>(R.id.count)
        assertEquals("0", count.text.toString()) // a guest's cart
        fun drawn(view: View) = IntArray(2).also { view.getLocationInWindow(it) }.let { android.graphics.Rect(it[0], it[1], it[0] + view.width, it[1] + view.height) }
        val badge = drawn(count)
        val window = android.graphics.Rect(0, 0, main.window.decorView.width, main.window.decorView.height)
        assertTrue("$badge within $window", !badge.isEmpty && window.contains(badge))
        assertTrue(android.graphics.Rect.intersects(badge, drawn(main.findViewById(R.id.cart_image))))
        // The window's views in the order they are drawn: those after the count that draw something over it.
        fun shown(view: View): List<View> = listOf(view) + if (view is android.view.ViewGroup)
            (0 until view.childCount).map { view.getChildAt(it) }.filter { it.visibility == View.VISIBLE }.flatMap { shown(it) } else emptyList()
        val order = shown(main.window.decorView)
        val over = order.drop(order.indexOf(count) + 1).filter { v ->
            (v.background != null || (v is android.widget.TextView && v.text.isNotEmpty()) || (v is android.widget.ImageView && v.drawable != null)) &&
                android.graphics.Rect.intersects(badge, drawn(v))
        }
        assertEquals(emptyList<View>(), over)
    }
}
