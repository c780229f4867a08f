/*
 * Fills a dropdown with the region list returned by a city request. The view must carry its
 * Address field as its tag and contain a Spinner with id spinner. A success replaces that
 * spinner's adapter, adds a "Select <label>" entry, and reselects the value saved for the field,
 * if any. Loading does nothing here, but the progress dialog is still dismissed on success or
 * error.
 */
package com.telsavio.screen.address

import android.view.View
import android.widget.Spinner
import com.app.mazade.ubuy.utils.LOG
import com.telsavio.R
import com.telsavio.api.adapter.GenericSpinnerAdapter
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.address.Address
import com.telsavio.api.model.address.CountryListData
import com.telsavio.api.model.address.Region
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

internal fun AddressDetailActivity.handleCityResult(
    collectJob: Ref.ObjectRef<Job?>,
    view: View,
    result: ApiResult<CountryListData>
) {
    when (result) {
        is ApiResult.Loading -> {
        }
        is ApiResult.Success -> {
            peekProgressDialog()!!.dismiss()
            result.data?.let { countryData ->
                if (countryData.data != null) {
                    var region =
                        countryData.data!!.region ?: ArrayList<Region>()
                    // The tag must be an Address, or this cast throws.
                    val field = view.tag as Address
                    // The value already stored for this field is used to restore the selection.
                    val input = getFieldValue(address, "${field.fieldName}")

                    val regionsWithSelect = region.toList()

                    // Each success swaps in a new adapter. Items without a title display as empty
                    // text.
                    view.findViewById<Spinner>(R.id.spinner).adapter = GenericSpinnerAdapter(
                        context = context,
                        items = regionsWithSelect,
                        itemLayoutRes = R.layout.spinner_text_layout_gender,
                        textViewId = android.R.id.text1,
                        getDisplayText = { it.title ?: "" },
                        emptyItemProvider = {
                            Region("", "", "Select ${field.label}")
                        }
                    )


                    // Position 0 is the "Select" entry, so matches are shifted by one
                    if (input?.isNotEmpty() == true) {
                        // The first region whose id, title or key equals the saved value wins. For
                        // example, with regions of ids "3" and "9" and a saved "9", the index is 1
                        // and the spinner selects 2.
                        val selectedIndex = regionsWithSelect.indexOfFirst {
                            it.id == input || it.title == input || it.key == input
                        }
                        // When nothing matches, the spinner keeps the adapter's default selection.
                        if (selectedIndex >= 0) {
                            view.findViewById<Spinner>(R.id.spinner)
                                .setSelection(selectedIndex + 1)
                        }
                    }
                }
            }
            // The job is cancelled only after success. An error leaves the collection active.
            collectJob.element?.cancel()
        }
        is ApiResult.Error -> {
            peekProgressDialog()!!.dismiss()

            LOG.logMessageWithTag("ERROR", "error log > " + result.message)
        }
    }
}
