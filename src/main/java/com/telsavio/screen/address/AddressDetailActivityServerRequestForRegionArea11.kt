/*
 * Refills a dependent dropdown when the region/area request for it completes. It shows the
 * progress dialog while loading and dismisses it on success or error. On success it reads the
 * field from the view's tag and either lists the returned regions with a "Select" entry or falls
 * back to a single entry built from city. The spinner's listener is detached while the adapter and
 * selection change and reattached afterwards. The collecting job is then cancelled.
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

internal fun AddressDetailActivity.handleRegionAreaResult(
    view: View,
    city: String?,
    collectJob: Ref.ObjectRef<Job?>,
    result: ApiResult<CountryListData>
) {
    when (result) {
        is ApiResult.Loading -> {
            peekProgressDialog()!!.show()
        }
        is ApiResult.Success -> {
            peekProgressDialog()!!.dismiss()
            result.data?.let { countryData ->
                if (countryData.data != null) {
                    // The tag must be an Address, or this cast throws.
                    val field = view.tag as Address
                    val input = getFieldValue(address, "${field.fieldName}")

                    // Always ensure we have a list!
                    val regionList: List<Region> = countryData.data!!.region ?: emptyList()

                    view.findViewById<Spinner>(R.id.spinner).let { spinner ->
                        // Detach the listener so setting the adapter does not trigger a selection callback
                        val originalListener = spinner.onItemSelectedListener
                        spinner.onItemSelectedListener = null

                        // When no regions come back, the spinner shows the city passed in, or ""
                        // if city is null, so it is never blank.
                        if (regionList.isEmpty()) {
                            // **Show only city or fallback value, do not leave spinner empty**
                            val showValue = city ?: ""
                            // The same value fills all three Region values, so the id, title and
                            // any match on it are identical.
                            val singleOption = listOf(Region(showValue, showValue, showValue))
                            spinner.adapter = GenericSpinnerAdapter<Region>(
                                context = context,
                                items = singleOption,
                                itemLayoutRes = R.layout.spinner_text_layout_gender,
                                textViewId = android.R.id.text1,
                                getDisplayText = { it.title ?: "" },
                                emptyItemProvider = { singleOption[0] }
                            )
                            // If the adapter counts the placeholder ahead of the option, the count
                            // is 2 and index 1 selects the option. Otherwise index 0 is the only
                            // entry.
                            if (spinner.count > 1) spinner.setSelection(1)
                            else spinner.setSelection(0)
                        } else {
                            spinner.adapter = GenericSpinnerAdapter(
                                context = context,
                                items = regionList.toList(),
                                itemLayoutRes = R.layout.spinner_text_layout_gender,
                                textViewId = android.R.id.text1,
                                getDisplayText = { it.title ?: "" },
                                emptyItemProvider = {
                                    Region("", "", "Select ${field.label}")
                                }
                            )
                            // Selection logic after adapter set
                            if (input != null) {
                                // Here the id is compared first, then the key, then the title.
                                // Index 0 becomes selection 1 because of the leading placeholder.
                                val idx = regionList.indexOfFirst {
                                    it.id == input || it.key == input || it.title == input
                                }
                                if (idx >= 0) spinner.setSelection(idx + 1)
                            }
                        }
                        // Reattaching the listener lets later user choices reach the original
                        // listener again.
                        spinner.onItemSelectedListener = originalListener
                    }
                }
            }
            // Cancelling after success stops later emissions from refilling this spinner.
            collectJob.element?.cancel()
        }
        is ApiResult.Error -> {
            // On error the spinner keeps its previous adapter and the job stays active. Only the
            // message is logged.
            peekProgressDialog()!!.dismiss()

            LOG.logMessageWithTag("ERROR", "error log > " + result.message)
        }
    }
}
