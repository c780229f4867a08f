package com.app.mazade.ubuy.data.testdb

import android.app.Application
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.test.core.app.ApplicationProvider
import com.app.mazade.ubuy.MainActivity
import com.app.mazade.ubuy.StoreChosen
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R
import com.telsavio.screen.answerOnTheMainThread
import com.telsavio.screen.pointAppAt
import com.telsavio.screen.startStoreStandIn
import com.telsavio.screen.texts
import com.telsavio.screen.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import com.telsavio.screen.tapOnScreen
import org.junit.Assert.assertTrue

/** The debug tools of a debug device: the home's API button opens the test sheet, whose database button opens the table viewer. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DbShowActivityTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val server = startStoreStandIn(context)

    @After
    fun stop() {
        server.stop()
        StoreChosen.forget()
    }

    /** The test sheet of a debug device, opened by the home's API button. */
    private fun openTheSheet(): Pair<MainActivity, android.app.Dialog> {
        PreferenceConnector.clearCaches() // a new install: not an earlier test's preferences file and values
        PreferenceConnector.sharedPreferences = null
        PreferenceConnector.preferencesEditor = null
        answerOnTheMainThread()
        StoreChosen.store(context, server.baseUrl)
        PreferenceConnector.saveBoolean(context, "start", true)
        PreferenceConnector.setAmazonStore(context, "US")
        // What Remote Config gives a debug device: logs shown, and its id among the debug devices.
        PreferenceConnector.saveBoolean(context, "is_log_show", true)
        PreferenceConnector.setString(context, "device_id", Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID))
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(context, MainActivity::class.java)).setup().get()
        tapOnScreen(main, main.findViewById(R.id.btnApiUrl))
        return main to ShadowDialog.getShownDialogs().first { it.findViewById<View>(R.id.btnDBShow) != null }
    }

    /** Apply, with the sheet as it opens, saves each group's checked address: none is left empty (the one-search's was). */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun applyingTheSheetAsItOpensKeepsEveryAddress() {
        val (_, sheet) = openTheSheet()
        tapOnScreen(sheet.window!!, sheet.findViewById(R.id.applyAPIBtn))
        for (key in listOf("api_domain", "api_local_domain", "api_domain_one_search")) {
            assertTrue(key, PreferenceConnector.getString2(context, key, "").startsWith("https://"))
        }
        assertEquals(PreferenceConnector.getString2(context, "api_domain_one_search", ""), Constants.apiBaseUrlBackup)
        pointAppAt(context, server) // back at the stand-in
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun databaseButtonOfTheTestSheetShowsATablesRows() {
        val (main, sheet) = openTheSheet()
        // Each group's live choice is checked and gives its address (the API's and the local store's are set on opening);
        // a tap on the one-search's live choice checks it alone; the close icon is drawn at its size.
        ShadowLooper.idleMainLooper()
        val api = sheet.findViewById<RadioGroup>(R.id.radioGroup).checkedRadioButtonId
        assertEquals(Constants.apiBaseUrl, sheet.findViewById<RadioButton>(api).text.toString())
        assertEquals(Constants.storeWebUrl, sheet.findViewById<RadioButton>(sheet.findViewById<RadioGroup>(R.id.radioLocalStoreGroup).checkedRadioButtonId).text.toString())
        assertTrue(Constants.apiBaseUrl.startsWith("https://") && Constants.storeWebUrl.startsWith("https://"))
        tapOnScreen(sheet.window!!, sheet.findViewById(R.id.radioOneSearchLiveIN))
        assertEquals(R.id.radioOneSearchLiveIN, sheet.findViewById<RadioGroup>(R.id.radioOneSearchGroup).checkedRadioButtonId)
        assertEquals((24 * context.resources.displayMetrics.density).toInt(), sheet.findViewById<View>(R.id.close_test_dialog).width)
        pointAppAt(context, server) // back at the stand-in
        tapOnScreen(sheet.window!!, sheet.findViewById(R.id.btnDBShow))
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(DbShowActivity::class.java.name, intent.component!!.className)

        val viewer = Robolectric.buildActivity(DbShowActivity::class.java, intent).setup().get()
        val tables = viewer.binding.sqliteSpinner
        viewer.binding.sqliteSpinner.setSelection((0 until tables.adapter.count).first { tables.adapter.getItem(it) == "websites" })
        waitFor("the table's rows") { "Kuwait" in texts(viewer.binding.tableLayout) }
        tapOnScreen(viewer, viewer.binding.btnShowSP) // the app's preferences, each key in its row
        assertTrue("device_id" in texts(viewer.binding.tableLayout))
    }

    /** Clear, with the SQLite spinner still on its placeholder, says that no table is picked (no table named by the placeholder). */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun clearingWithNoTablePickedSaysSo() {
        val viewer = Robolectric.buildActivity(DbShowActivity::class.java, Intent(context, DbShowActivity::class.java)).setup().get()
        tapOnScreen(viewer, viewer.binding.btnClearTableSqlite)
        assertEquals("No table selected", ShadowToast.getTextOfLatestToast())
    }
}
