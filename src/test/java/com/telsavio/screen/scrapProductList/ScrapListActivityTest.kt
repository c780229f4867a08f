package com.telsavio.screen.scrapProductList

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.app.mazade.ubuy.utils.Constants
import com.telsavio.screen.exactly
import com.telsavio.screen.startStoreStandIn
import com.telsavio.screen.texts
import com.telsavio.screen.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StoreServer

@RunWith(RobolectricTestRunner::class)
class ScrapListActivityTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private lateinit var server: StoreServer

    @Before
    fun pointAtStandIn() {
        server = startStoreStandIn(context)
    }

    @After
    fun stop() = server.stop()

    /** The intent the search screen builds for a typed query. */
    private fun searchFor(query: String) = Intent(context, ScrapListActivity::class.java)
        .putExtra(Constants.searchKeyPref, query).putExtra("key.word", query)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)

    private fun shown(list: RecyclerView): List<String> {
        list.measure(exactly(1080), exactly(4000)); list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).flatMap { texts(list.getChildAt(it)) }
    }

    @Test
    fun aSearchListsTheServersProductsAndATapOpensTheDetail() {
        val activity = Robolectric.buildActivity(ScrapListActivity::class.java, searchFor("puzzle")).setup().get()
        val list = activity.binding.productListRecycler
        waitFor("products") { (list.adapter?.itemCount ?: 0) >= 2 }
        val shown = shown(list)
        assertTrue(shown.toString(), "1000 Piece Jigsaw Puzzle" in shown && "Wooden Puzzle Cube" in shown)

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertTrue(detail.component!!.className.contains("Detail"))
        assertEquals("P3001", detail.getStringExtra("sku"))
    }
}
