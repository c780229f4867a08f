/*
 * Reacts to a choice in an address dropdown by loading the options of the dropdown that depends on
 * it, or by relabelling an input field when a Nationality choice is made. The dependent field is
 * found in one of two ways. It may be named on the chosen option itself, or it may be named by
 * this field's child, matched against the screen's loaded address fields. Either way, the request
 * goes through activity.serverRequestForRegionArea together with the chosen id and title. The
 * activity's dynamicData and the views under binding.addressParentView are read and written here,
 * so field data must already be loaded and rendered.
 */
package com.telsavio.screen.address

import android.view.View
import android.widget.AdapterView
import com.app.mazade.ubuy.widget.AbextView
import com.google.android.material.textfield.TextInputLayout
import com.telsavio.R
import com.telsavio.api.adapter.GenericSpinnerAdapter
import com.telsavio.api.model.address.Address
import com.telsavio.api.model.address.Cities
import com.telsavio.api.model.address.Region

/**
 * Listens to one dropdown field, described by fieldAddress, and drives the rest of the screen
 * through the activity's shared state and helpers.
 */
class AddressDetailActivityAddDropDwon1(
    private val fieldAddress: Address,
    private val activity: AddressDetailActivity
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {

        // AdapterView reports -1 (INVALID_POSITION) when there is no selection, so only real
        // positions get past this check.
        if (position >= 0) {
            (view as? AbextView)?.styleIndex = 5

            // The id comes from a Region or a Cities item. Any other item type, or an adapter that
            // is not a GenericSpinnerAdapter, gives "". For example, a Region with id 7 becomes
            // "7".
            val selectedId = when (val selected = (parent.adapter as? GenericSpinnerAdapter<*>)?.getItem(position)) {
                is Region -> selected.id.toString()
                is Cities -> selected.id.toString()
                else -> ""
            }


            val selectedItem: String = when (val selected = (parent.adapter as? GenericSpinnerAdapter<*>)?.getItem(position)) {
                is Region -> selected.title.toString()
                is Cities -> selected.title.toString()
                else -> ""
            }

            val name = fieldAddress.key_pram
            // There are three cases. In the first, the field has a child and loaded options, so
            // the chosen option names the dependent field. In the second, only a child name is
            // set, so it is looked up among the address fields. In the third, there is no child,
            // and only the Nationality handling can apply.
            if (fieldAddress.child != null && fieldAddress.option_values_list.isNotEmpty()) {
                // The position is used directly as an index into option_values_list. The item
                // there must be a Cities, or the cast throws, and its child names the view to
                // refill.
                val view = activity.findDropdownView(
                    activity.binding.addressParentView,
                    (fieldAddress.option_values_list[position] as Cities).child
                )
                if (view != null && fieldAddress.option_values != null) {
                    // In this case the request is sent with this field's own key_pram and
                    // option_values, not those of the dependent field.
                    activity.serverRequestForRegionArea(
                        "$name",
                        selectedId,
                        view,
                        fieldAddress.option_values!!,
                        "$selectedItem"
                    )
                }

            } else if (!fieldAddress.child.isNullOrEmpty()) {
                // The dependent field is the one whose name matches this field's child
                val achild = activity.dynamicData?.data?.address?.filter { it.fieldName == fieldAddress.child }
                // Only the first address entry whose fieldName equals the child is used.
                if (achild?.isNotEmpty() == true) {
                    val child = achild[0]
                    if (!child.key_pram.isNullOrEmpty()) {
                        val view = activity.findDropdownView(activity.binding.addressParentView, child.fieldName)

                        if (view != null && child.option_values != null) {
                            // No request is sent when the child has no optionValues.
                            activity.serverRequestForRegionArea(
                                "${child.key_pram}",
                                selectedId,
                                view,
                                "${child.option_values}",
                                "$selectedItem"
                            )
                        }
                    }
                }
            } else {
                // The label is matched regardless of case, and only positions 0 and 1 do anything.
                // Any other position leaves the step and hints unchanged.
                if (fieldAddress.labelEng.equals("Nationality", ignoreCase = true)) {
                    if (position == 0) {
                        // The chosen position also becomes the activity's current step before the
                        // header visibility is updated for it.
                        activity.currentStep = position
                        activity.updateHeaderVisibility(position)
                        activity.let { act ->
                            val root = act.binding.addressParentView
                            // The loop assumes that the i-th child view of addressParentView
                            // matches address[i]. It stops at the first field whose fieldName
                            // equals the chosen option's child. For example, if the option has
                            // child "idField" and replace_text "Passport", that field's hint
                            // becomes "Passport*" and idNumber becomes "Passport".
                            for (i in 0 until root.childCount) {
                                val anyfield = root.getChildAt(i).findViewById<TextInputLayout>(R.id.label)
                                if (anyfield != null) {
                                    anyfield.getChildAt(i)
                                    val cities = if (fieldAddress.option_values_list.isNotEmpty())
                                        fieldAddress.option_values_list[position] as Cities else null
                                    val child = cities?.child
                                    if (child != null) {
                                        val addressfield =
                                            activity.dynamicData!!.data!!.address[i] as Address
                                        if (child == addressfield.fieldName) {
                                            activity.idNumber = cities.replace_text
                                            anyfield.hint = "${cities.replace_text}*"
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    } else if (position == 1) {
                        activity.currentStep = position
                        activity.updateHeaderVisibility(position)
                        activity.let { act ->
                            val root = act.binding.addressParentView
                            for (i in 0 until root.childCount) {
                                val anyfield = root.getChildAt(i).findViewById<TextInputLayout>(R.id.label)
                                if (anyfield != null) {
                                    anyfield.getChildAt(i)
                                    val cities = if (fieldAddress.option_values_list.isNotEmpty())
                                        fieldAddress.option_values_list[position] as Cities else null
                                    val child = cities?.child
                                    if (child != null) {
                                        val addressfield =
                                            activity.dynamicData!!.data!!.address[i] as Address
                                        // Unlike the position 0 branch, which compares exactly,
                                        // this match ignores case.
                                        if (child.equals(addressfield.fieldName, ignoreCase = true)) {
                                            activity.idNumber = cities.replace_text
                                            anyfield.hint = "${cities.replace_text}*"
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Clearing the selection does nothing, so dependent fields and hints keep their last values.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

}
