/*
 * Resets each picked spinner item to normal-weight text and turns on the submit button once a real
 * item other than the stored one is chosen.
 */
package com.telsavio.screen.accountinfonew

import android.graphics.Typeface
import android.view.View
import android.widget.AdapterView
import com.app.mazade.ubuy.widget.AbextView
import kotlin.jvm.internal.Ref

class AddDropDwonListener(
    var selectedPosition: Ref.IntRef,
    var activity: AccountInfoActivityNew
) : AdapterView.OnItemSelectedListener{

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

        (view as? AbextView)?.setTypeface(null, Typeface.NORMAL)
        // -1 is AdapterView.INVALID_POSITION; with selectedPosition.element at 2, picking 2 again
        // leaves the button alone while picking 3 enables it.
        if (position != -1 && position != selectedPosition.element) {
            activity.enableSubmitButton()
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
