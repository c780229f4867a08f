/*
 * Checks TypefacedEditText's validation under Robolectric. One test chains required, length and
 * type rules on a field inside a TextInputLayout and reads which message the layout shows. The
 * other checks that an empty optional email field passes while a malformed one fails with its
 * message on the field itself.
 */
package com.app.mazade.ubuy.widget

import android.app.Application
import android.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.textfield.TextInputLayout
import com.telsavio.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TypefacedEditTextTest {

    /**
     * TextInputLayout needs a Material Components theme, so the views are built on the application
     * context wrapped in the app's theme.
     */
    private val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.Theme_UbuyAndroid)

    @Test
    fun aFormFieldFailsOnTheFirstBrokenRuleAndShowsItsMessage() {
        // set up as the address and account forms set up a required phone field
        val layout = TextInputLayout(context)
        val field = TypefacedEditText(context)
        layout.addView(field)
        field.setRequire(true)
        field.setRequiredMessage("required")
        field.setMinLength(3)
        field.setMinLengthMessage("too short")
        field.setMaxLength(10)
        field.setMaxLengthMessage("too long")
        field.setValidType(0)
        field.setValidMessage("not a phone")

        // Each input breaks one rule further down the chain. Empty fails required, 2 characters is
        // under 3, and 11 is over 10. abc-def fits both lengths but not type 0, and 5551234
        // passes, giving null.
        val errors = listOf("", "12", "12345678901", "abc-def", "5551234").map {
            field.setText(it)
            if (field.isValid()) null else layout.error.toString()
        }
        assertEquals(listOf("required", "too short", "too long", "not a phone", null), errors)
        // A passing check leaves no error behind on the layout.
        assertNull(layout.error)
    }

    @Test
    fun anEmptyOptionalFieldPassesButAnEmailMustBeOne() {
        val field = TypefacedEditText(context)
        field.setValidType(1)
        field.setValidMessage("bad email")
        assertTrue(field.isValid())
        field.setText("someone@")
        assertFalse(field.isValid())
        assertEquals("bad email", field.error.toString())
        field.setText("someone@example.com")
        assertTrue(field.isValid())
    }
}
