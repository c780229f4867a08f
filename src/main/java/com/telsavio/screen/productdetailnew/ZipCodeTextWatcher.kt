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
 * Checks the zip code after every edit and updates the store text only while the input is valid.
 * Outside India the update waits until typing pauses, as a valid code may still grow.
 */
class ZipCodeTextWatcher(
    private val editText: AppCompatEditText,
    private val activity: ProductDetailActivity,
) : TextWatcher {

    // The waiting non-India update; every edit drops it.
    private var pendingUpdate: Runnable? = null

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        
    }

    /**
     * A null Editable throws at the zipCode!! checks. Input is trimmed first, so surrounding
     * spaces are ignored.
     */
    override fun afterTextChanged(p0: Editable?) {
        editText.removeCallbacks(pendingUpdate)
        val zipCode = p0?.toString()?.trim()
        val countryId = PreferenceConnector.getCountryId(editText.context)

        // The country match ignores case, so "IN" also takes the PIN rule.
        if ("in".equals(countryId, ignoreCase = true)) {

            // ✅ Indian PIN Code Validation (6 digits)
            val isValidIndiaPincode =
                zipCode!!.length == 6 &&
                        zipCode.matches(Regex("^[1-9][0-9]{5}\$"))

            // Six digits not starting with 0: "110001" passes, "012345" fails.
            if (isValidIndiaPincode) {
                // Runs again on every edit that keeps the input valid.
                activity.updateStoreText(zipCode)
                Utils.hideKeyboard(activity)

                activity.viewBinding.shippingEligibilityText
                    .visibility = View.GONE
                activity.viewBinding.shippingEligibilityText.setTextColor(
                    ContextCompat.getColor(editText.context, R.color.eligible_txt_color)
                )
            } else {
                // An invalid code hides any delivery info shown for the previous valid one.
                activity.viewBinding.verifiedImage.visibility = View.GONE
                activity.viewBinding.shippingEligibilityText.visibility = View.VISIBLE
                activity.viewBinding.shippingEligibilityText
                    .setText(R.string.please_enter_valid_zip_code)
                activity.viewBinding.shippingEligibilityText.setTextColor(
                    ContextCompat.getColor(editText.context, R.color.red)
                )
            }

        } else {

            // ✅ Allow 4 OR MORE digits
            val isValidNonIndiaZip =
                zipCode!!.length >= 4 && zipCode.matches(Regex("^[0-9]{4,}$"))

            // Four or more ASCII digits only: "1234" and "123456" pass, "12 34" and "12A4" fail.
            if (isValidNonIndiaZip) {
                // "1234" may be the start of "12345", so the store text and the keyboard wait a
                // second for the next digit.
                pendingUpdate = Runnable {
                    activity.updateStoreText(zipCode)
                    Utils.hideKeyboard(activity)
                }
                editText.postDelayed(pendingUpdate, 1000)

                // Hidden while valid, but recoloured so its colour is already reset.
                activity.viewBinding.shippingEligibilityText
                    .visibility = View.GONE
                activity.viewBinding.shippingEligibilityText.setTextColor(
                    ContextCompat.getColor(editText.context, R.color.eligible_txt_color)
                )
            } else {
                activity.viewBinding.verifiedImage.visibility = View.GONE
                activity.viewBinding.shippingEligibilityText.visibility = View.VISIBLE
                activity.viewBinding.shippingEligibilityText
                    .setText(R.string.please_enter_valid_zip_code)
                activity.viewBinding.shippingEligibilityText.setTextColor(
                    ContextCompat.getColor(editText.context, R.color.red)
                )
            }
        }
    }

}
