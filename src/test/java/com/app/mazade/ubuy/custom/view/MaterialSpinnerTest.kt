/*
 * With a hint set, MaterialSpinner puts the hint at position 0 and shifts each adapter item down
 * by one. Its adapter getter still returns the adapter the caller gave it.
 */
package com.app.mazade.ubuy.custom.view

import android.app.Application
import android.view.ContextThemeWrapper
import android.widget.ArrayAdapter
import androidx.test.core.app.ApplicationProvider
import com.telsavio.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MaterialSpinnerTest {

    @Test
    fun theHintTakesRowZeroSoItemKSitsAtPositionKPlusOne() {
        // Gives the spinner the app's theme, so its theme attributes resolve.
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.Theme_UbuyAndroid)
        val spinner = MaterialSpinner(context)
        val items = ArrayAdapter(context, android.R.layout.simple_spinner_item, listOf("Cairo", "Giza"))
        spinner.setHint("City*")
        spinner.adapter = items

        assertSame(items, spinner.adapter)
        // With a hint set, the starting selection is position 0, which is the hint.
        assertEquals(0, spinner.selectedItemPosition)
        assertEquals("City*", spinner.selectedItem)
        // the forms select a saved value at its index + 1 and read it back at position - 1
        spinner.setSelection(2)
        assertEquals("Giza", spinner.selectedItem)
        // 2 − 1 = 1 is Giza's index in the caller's adapter.
        assertEquals("Giza", items.getItem(spinner.selectedItemPosition - 1))
    }
}
