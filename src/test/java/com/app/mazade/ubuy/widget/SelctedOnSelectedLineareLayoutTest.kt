/*
 * Checks that SelctedOnSelectedLineareLayout, with tab clicks on, reports a tapped child to its
 * listener without moving the selection, which changes only through setselected.
 */
package com.app.mazade.ubuy.widget

import android.app.Application
import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SelctedOnSelectedLineareLayoutTest {

    @Test
    fun aTappedStoreIsOnlyAskedForUntilTheListenerSelectsIt() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val stores = SelctedOnSelectedLineareLayout(context)
        // Three plain children serve as the tabs, indices 0 to 2.
        repeat(3) { stores.addView(View(context)) }
        val asked = mutableListOf<Int>()
        // as the orders screen does: the listener moves the selection itself
        stores.setOnItemSelectListener(object : SelctedLineareLayout.OnItemSelectListener() {
            override fun onItemSelect(index: Int, view: View?, parent: View?) { asked += index }
        })
        // Turns on the child clicks that report to the listener.
        stores.setTabClick()
        stores.setselected(0)

        stores.getChildAt(2).performClick()
        assertEquals(listOf(2), asked)
        // The listener only records the index, so child 0 stays selected and the tapped child does
        // not become selected.
        assertTrue(stores.getChildAt(0).isSelected)
        assertFalse(stores.getChildAt(2).isSelected)

        // setselected moves the selection and clears the old child.
        stores.setselected(2)
        assertFalse(stores.getChildAt(0).isSelected)
        assertTrue(stores.getChildAt(2).isSelected)
    }
}
