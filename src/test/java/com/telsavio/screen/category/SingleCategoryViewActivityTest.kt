package com.telsavio.screen.category

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R
import com.telsavio.screen.productlist.NewProductListActivity
import com.telsavio.screen.exactly
import com.telsavio.screen.startStoreStandIn
import com.telsavio.screen.texts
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

@RunWith(RobolectricTestRunner::class)
class SingleCategoryViewActivityTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private lateinit var server: StoreServer

    @Before
    fun pointAtStandIn() {
        server = startStoreStandIn(context)
        PreferenceConnector.setString(context, "store_code", "US")
        PreferenceConnector.setString(context, "onesearch_on", "yes")
    }

    @After
    fun stop() = server.stop()

    private fun laidOut(list: RecyclerView): RecyclerView {
        list.measure(exactly(1080), exactly(4000)); list.layout(0, 0, 1080, 4000)
        return list
    }

    @Test
    fun theCategoriesLoadAndASubCategoryOpensItsProductList() {
        // What the bottom bar's category tab does for a store other than KW and GCC.
        PreferenceConnector.keyHomePage = "view_all_category"
        val activity = Robolectric.buildActivity(SingleCategoryViewActivity::class.java,
            Intent(context, SingleCategoryViewActivity::class.java)).setup().get()
        val list = activity.binding.categoryMainRecycler
        waitFor("categories") { (list.adapter?.itemCount ?: 0) == 3 }
        val rows = laidOut(list)
        assertEquals("Electronics", rows.findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<android.widget.TextView>(R.id.category_name).text.toString())

        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.category_image).performClick()
        lateinit var children: RecyclerView
        waitFor("sub-categories") {
            laidOut(list)
            children = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.category_child_recycler)
            (children.adapter?.itemCount ?: 0) == 2
        }
        val headphones = laidOut(children).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Headphones", texts(headphones).first())
        headphones.performClick()

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(NewProductListActivity::class.java.name, next.component!!.className)
        assertEquals("11", next.getStringExtra("category.id"))
    }
}
