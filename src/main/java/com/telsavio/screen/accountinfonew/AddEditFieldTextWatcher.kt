/*
 * Turns on the account screen's submit button when a field's text differs, ignoring case, from its
 * text just before the latest edit.
 */
package com.telsavio.screen.accountinfonew

import android.text.Editable
import android.text.TextWatcher
import kotlin.jvm.internal.Ref

class AddEditFieldTextWatcher(
    var originalText: Ref.ObjectRef<String>,
    var activity: AccountInfoActivityNew
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        if (!originalText.element.equals(s.toString(), ignoreCase = true)) {
            activity.enableSubmitButton()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // The shared box is overwritten before every edit, so "Ann" to "Anna" enables submit while
        // "ann" to "ANN" does not.
        originalText.element = s.toString()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

}
