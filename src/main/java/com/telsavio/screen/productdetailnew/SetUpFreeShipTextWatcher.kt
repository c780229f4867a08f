/*
 * Validates the zip code in the free-shipping field on every edit, using rules chosen by the
 * stored country id. For India the code needs six digits, must not start with zero, and is checked
 * at once. Elsewhere four or more digits are accepted, and the check is posted with a one-second
 * delay that the next edit cancels. Invalid input hides verifiedView and shows a red error line.
 */
package com.telsavio.screen.productdetailnew

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.Utils
import com.telsavio.R

/**
 * Checks the zip code after each edit. Valid input is handed to handleMessage and closes the
 * keyboard; outside India once typing pauses, as a valid code may still grow.
 */
class SetUpFreeShipTextWatcher(private val text: AppCompatEditText, val activity: ScrapDetailActivity) : TextWatcher {

    // The waiting non-India check; every edit drops it.
    private var pendingCheck: Runnable? = null

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(editable: Editable?) {
        // Cancels the delayed check from the previous edit so that only the latest value is
        // checked; a null runnable is a no-op.
        text.removeCallbacks(pendingCheck)

        val zipCodeText = editable?.toString()?.trim()
        if (PreferenceConnector.getCountryId(text.context).equals("in",ignoreCase = true)){
            // Example: "560001" passes, while "060001" and "56000" fail and show the error, as
            // does an emptied field.
            val zipCodeRegex = "^[1-9][0-9]{5}$".toRegex()
            if (zipCodeText!!.length == 6
                && zipCodeText.matches(zipCodeRegex)
            ) {
                activity.handleMessage(zipCodeText)
                Utils.hideKeyboard(activity)
                // The error line is hidden and its color reset from red to the eligible shade.
                activity.binding.tvShippingEligablity.visibility = View.GONE
                activity.binding.tvShippingEligablity.setTextColor(
                    ContextCompat.getColor(
                        text.context,
                        R.color.eligible_txt_color
                    )
                )
            } else {
                activity.binding.verifiedView.visibility = View.GONE
                activity.binding.tvShippingEligablity.visibility = View.VISIBLE
                activity.binding.tvShippingEligablity.setText(R.string.please_enter_valid_zip_code)
                activity.binding.tvShippingEligablity.setTextColor(
                    ContextCompat.getColor(
                        text.context,
                        R.color.red
                    )
                )
            }
        }  else {
            // Any length of four or more digits passes, such as "1234" or "123456789"; "123" or
            // "12a4" show the error.
            val zipCodeRegex = "^[0-9]{4,}$".toRegex()
            if (zipCodeText!!.length >= 4
                && zipCodeText.matches(zipCodeRegex)
            ) {
                // "1234" may be the start of "12345", so the check and the keyboard wait a second
                // for the next digit.
                pendingCheck = Runnable {
                    activity.handleMessage(zipCodeText)
                    Utils.hideKeyboard(activity)
                }
                // Runs on the field's own message queue. The runnable captures this edit's text,
                // not the field's later contents.
                text.postDelayed(pendingCheck, 1000)
                activity.binding.tvShippingEligablity.visibility = View.GONE
                activity.binding.tvShippingEligablity.setTextColor(
                    ContextCompat.getColor(
                        text.context,
                        R.color.eligible_txt_color
                    )
                )
            } else {
                activity.binding.verifiedView.visibility = View.GONE
                activity.binding.tvShippingEligablity.visibility = View.VISIBLE
                activity.binding.tvShippingEligablity.setText(R.string.please_enter_valid_zip_code)
                activity.binding.tvShippingEligablity.setTextColor(
                    ContextCompat.getColor(
                        text.context,
                        R.color.red
                    )
                )
            }
        }
    }
}
