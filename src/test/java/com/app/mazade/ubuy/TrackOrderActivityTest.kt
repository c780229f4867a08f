package com.app.mazade.ubuy

import android.content.Intent
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.fragment.NavigationFragment
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.Utils
import com.telsavio.api.model.home.Allstores
import com.telsavio.R
import com.telsavio.api.StandInSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A mazade BaseActivity screen, started as the drawer's entry 27 starts it: it opens with the toolbar,
 * the drawer with its navigation and the bottom bar.
 */
@RunWith(RobolectricTestRunner::class)
class TrackOrderActivityTest {

    @Test
    fun opensWithToolbarDrawerAndBottomBar() = StandInSession().use { session ->
        // What the start leaves: the setup version, the stores the home page saves, and "weburl",
        // without which BaseActivity sends every screen back to the splash (nothing in the tree writes it yet).
        PreferenceConnector.saveInt(session.context, "version", 93)
        PreferenceConnector.saveString(session.context, "weburl", Utils.getBaseUrl(session.context))
        DatabaseHelper.getInstance(session.context).saveAllStores(arrayListOf(Allstores(code = "US"), Allstores(code = "UK")))
        val screen = Robolectric.buildActivity(TrackOrderActivity::class.java, Intent(session.context, TrackOrderActivity::class.java)).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.toolbar_layout).visibility)
        assertTrue(screen.findViewById<View>(R.id.drawer_layout) is DrawerLayout)
        assertTrue(screen.supportFragmentManager.findFragmentById(R.id.drawer_navigation) is NavigationFragment)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.bottomBar).visibility)
    }

    @Test
    fun anOrderNumberOpensThatOrdersTrackingPage() = com.telsavio.ShopSession().use { session ->
        // The store's web address as the first run stores it with the chosen language.
        val store = session.call("allwebsitesdata", org.json.JSONObject()).getJSONObject("data").getJSONObject("websites")
            .getJSONArray("international_shipping").getJSONObject(0).getJSONArray("stores").getJSONObject(0)
        PreferenceConnector.setString(session.context, "url", store.getString("url"))
        val number = session.call("customer/orderslist", org.json.JSONObject().put("user_id", "501"))
            .getJSONObject("data").getJSONArray("orders").getJSONObject(0).getString("order_incrementid")
        val screen = Robolectric.buildActivity(TrackOrderActivity::class.java, Intent(session.context, TrackOrderActivity::class.java)).setup().get()
        screen.findViewById<android.widget.EditText>(R.id.order_id).setText(number)
        com.telsavio.ShopSession.tap(screen.findViewById(R.id.submit))
        val web = Robolectric.buildActivity(WebDetailView::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        assertTrue(java.net.URL(shadowOf(web.webView).lastLoadedUrl).readText().contains("Status: delivered"))
    }
}
