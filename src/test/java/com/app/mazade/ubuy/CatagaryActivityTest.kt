package com.app.mazade.ubuy

import android.content.Intent
import com.telsavio.api.model.home.Allstores
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.Utils
import com.telsavio.api.StandInSession
import com.telsavio.screen.exactly
import com.telsavio.screen.scrapProductList.ScrapListActivity
import com.telsavio.screen.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CatagaryActivityTest {

    @Test
    fun theCategoriesLoadAndOneOpensItsProductList() = StandInSession().use { session ->
        val context = session.context
        // What the start leaves (see TrackOrderActivityTest) and a KW store, for which the bottom bar's category tab opens this screen.
        PreferenceConnector.saveInt(context, "version", 93)
        PreferenceConnector.saveString(context, "weburl", Utils.getBaseUrl(context))
        DatabaseHelper.getInstance(context).saveAllStores(arrayListOf(Allstores(code = "KW")))
        PreferenceConnector.setString(context, "amazon_store", "KW")
        val screen = Robolectric.buildActivity(CatagaryActivity::class.java, Intent(context, CatagaryActivity::class.java)).setup().get()
        val fragment = screen.categoryFragment
        assertTrue(StandInSession.waitFor { fragment.categoryAdapter.count == 3 })
        val list = fragment.recyclerView.recyclerView
        list.measure(exactly(1080), exactly(2000)); list.layout(0, 0, 1080, 2000)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(texts(first).toString(), "Electronics" in texts(first))

        first.performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(ScrapListActivity::class.java.name, next.component!!.className)
        assertEquals("10", next.getStringExtra("category.id"))
    }
}
