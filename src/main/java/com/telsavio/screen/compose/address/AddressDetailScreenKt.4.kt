package com.telsavio.screen.compose.address

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.mazade.ubuy.utils.LOG
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.address.Address
import com.telsavio.api.model.address.AddressFieldData
import com.telsavio.api.model.address.Addresses
import com.telsavio.api.model.address.Region
import com.telsavio.api.viewmodel.AppViewModel
import com.telsavio.db.entity.CountryStoreEntity
import com.telsavio.R

@Composable
fun DropdownAddressField(
    address: Address,
    formFieldStates: MutableMap<String, String>,
    appViewModel: AppViewModel,
    context: Context,
    countryEntity: CountryStoreEntity,
    addresses: Addresses,
    addressFieldData: AddressFieldData?,
    labelState: MutableMap<String, String>,
    loadingField: String?,
    onSetLoadingField: (String?) -> Unit,
    addressDataMap: MutableMap<String, List<Region>>,
    onInitData: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    var expanded by remember { mutableStateOf(false) }
    var selectedIndex by remember { mutableStateOf(0) }
    var isLoadingDropdown by remember { mutableStateOf(false) }

    val serviceName = address.fieldName ?: "dropdown"
    val dropdownItems = addressDataMap[serviceName] ?: emptyList()

    // The index is checked because the list for this field can be replaced by a shorter one, for
    // example a single parent fallback item.
    val selectLabel = if (dropdownItems.isNotEmpty() && selectedIndex < dropdownItems.size) {
        dropdownItems[selectedIndex].name ?: "Select ${address.label}"
    } else {
        "Select ${address.label}"
    }

    val hasOptionValuesList = !address.optionValuesList.isNullOrEmpty()
    val hasOptionValues = !address.optionValues.isNullOrEmpty() && address.optionValues != ""
    // The API is needed only when there is no local option list but optionValues names a service.
    val shouldCallAPI = !hasOptionValuesList && hasOptionValues

    val responseData by appViewModel.countryListResponse.collectAsState(initial = null)

    // Handle API responses for this field while it is the one being loaded
    LaunchedEffect(responseData, serviceName) {
        // All dropdown fields collect the same shared response flow, so only the field named by
        // loadingField may consume a result. Without this check every API field would take in
        // another field's regions.
        if (shouldCallAPI && serviceName == loadingField) {
            when (val result = responseData) {
                is ApiResult.Loading -> isLoadingDropdown = true
                is ApiResult.Success -> {
                    isLoadingDropdown = false
                    // Clearing the loading field on success or error releases the shared response
                    // so the next field can claim it with onSetLoadingField.
                    onSetLoadingField(null)
                    val response = result.data
                    if (response != null) {
                        val items = response.data?.regions ?: emptyList()

                        if (items.isNotEmpty()) {
                            addressDataMap[serviceName] = items
                            LOG.logMessageWithTag("DropdownLoaded", "Field: $serviceName, Source: API, Items: ${items.size}")

                            val savedValue = getSavedFieldValue(addresses, serviceName)
                            // A saved value may be stored as an id, a value or a display name, so
                            // all three are tried and the first matching item wins.
                            val savedIndex = savedValue?.takeIf { it.isNotEmpty() }?.let { value ->
                                items.indexOfFirst {
                                    it.id == value || it.value == value || it.name == value
                                }
                            } ?: -1

                            when {
                                savedIndex != -1 -> {
                                    selectedIndex = savedIndex
                                    formFieldStates[serviceName] = items[savedIndex].value ?: ""
                                    LOG.logMessageWithTag("RestoredValue", "Field: $serviceName, Position: $savedIndex, Value: ${items[savedIndex].value}")
                                }
                                else -> {
                                    // With no saved match the first item is selected and its value
                                    // written to the form, so the field never stays blank once
                                    // items exist.
                                    selectedIndex = 0
                                    formFieldStates[serviceName] = items[0].value ?: ""
                                    LOG.logMessageWithTag("SetDefaultValue", "Field: $serviceName, defaulting to first item: ${items[0].value}")
                                }
                            }
                        } else {
                            // Empty response: fall back to the value selected in the parent field
                            val parentFieldName = address.parentField
                            if (!parentFieldName.isNullOrEmpty()) {
                                val parentSelectedKey = formFieldStates[parentFieldName]
                                // An empty child list is replaced by a single item, the region
                                // currently selected in the parent field, matched on value.
                                val parentRegion = addressDataMap[parentFieldName]?.firstOrNull { it.value == parentSelectedKey }
                                if (parentRegion != null) {
                                    addressDataMap[serviceName] = listOf(parentRegion)
                                    formFieldStates[serviceName] = parentRegion.value ?: ""
                                    selectedIndex = 0
                                    LOG.logMessageWithTag("DropdownEmpty", "Field: $serviceName, API response empty. Using selected parent value: ${parentRegion.name}")
                                }
                            }
                        }
                    }
                }
                is ApiResult.Error -> {
                    isLoadingDropdown = false
                    onSetLoadingField(null)
                    LOG.logMessageWithTag("DropdownError", "Field: $serviceName, Error: ${result.message}")
                }
                null -> {}
            }
        }
    }

    // Load child dropdown data once the parent field has a selected value
    val parentField = address.parentField
    val parentValue = if (!parentField.isNullOrEmpty()) formFieldStates[parentField] else null
    val parentData = if (!parentField.isNullOrEmpty()) addressDataMap[parentField] else null

    // Keyed on the parent's selected value and its list, so this runs again whenever the parent
    // selection or the parent's loaded data changes.
    LaunchedEffect(parentValue, parentData) {
        if (!parentField.isNullOrEmpty() && parentValue != null && !parentData.isNullOrEmpty()) {
            val parentRegion = parentData.firstOrNull { it.value == parentValue }
            val parentField2 = addressFieldData?.fields?.firstOrNull { it.fieldName == parentField }

            if (parentRegion != null && parentField2 != null) {
                // Check if child data is already loaded
                val currentChildData = addressDataMap[serviceName]
                // A fetch starts only when this field has no cached items; data already in
                // addressDataMap is reused as is.
                if (currentChildData.isNullOrEmpty()) {
                    LOG.logMessageWithTag("FetchingInitialChildData", "Parent: $parentField, Child: ${address.fieldName}, ParentID: ${parentRegion.id}")
                    // This field must be marked as loading before the request, or the response
                    // effect above ignores the result.
                    onSetLoadingField(serviceName)
                    loadChildDropdown(appViewModel, context, address, parentField2, parentRegion.id.toString(), countryEntity)
                }
            }
        }
    }

    // Load data from local option values, or request it from the API for a parent field
    LaunchedEffect(address.fieldName) {
        LOG.logMessageWithTag("InitialLoad", "Field: $serviceName, Type: ${address.type}, HasOptionValuesList: $hasOptionValuesList, HasOptionValues: $hasOptionValues")

        if (hasOptionValuesList) {
            // Local options are mapped in the Region argument order value, id, name, labelKey,
            // labelValue.
            val responsesList = address.optionValuesList.map {
                Region(it.value, it.id, it.name, it.labelKey, it.labelValue)
            }

            addressDataMap[serviceName] = responsesList
            LOG.logMessageWithTag("LocalDropdown", "Field: $serviceName, Items: ${responsesList.size}, Source: option_values_list")

            val savedValue = getSavedFieldValue(addresses, serviceName)
            val existing = savedValue?.takeIf { it.isNotEmpty() }?.let { value ->
                responsesList.indexOfFirst {
                    it.id == value || it.value == value || it.name == value
                }
            } ?: -1

            // Unlike the API path, an empty local list leaves selectedIndex and the form value
            // untouched.
            when {
                existing != -1 -> {
                    selectedIndex = existing
                    formFieldStates[serviceName] = responsesList[existing].value ?: ""
                    LOG.logMessageWithTag("RestoredLocalValue", "Field: $serviceName, Position: $existing, Value: ${responsesList[existing].value}")
                }
                responsesList.isNotEmpty() -> {
                    selectedIndex = 0
                    formFieldStates[serviceName] = responsesList[0].value ?: ""
                    LOG.logMessageWithTag("SetDefaultLocalValue", "Field: $serviceName, defaulting to first item: ${responsesList[0].value}")
                }
            }
        } else if (shouldCallAPI) {
            LOG.logMessageWithTag("APICallRequired", "Field: $serviceName, Service: ${address.optionValues}, Parent: ${address.parentField}")

            // Only fields without a parent call the API here; child fields wait for the
            // parent-selection effect to load them.
            if (address.parentField.isNullOrEmpty() || address.parentField == "") {
                LOG.logMessageWithTag("ParentDropdown", "Field: $serviceName, Calling API for parent field")
                onSetLoadingField(serviceName)
                loadParentDropdown(appViewModel, context, address, countryEntity)
            } else {
                LOG.logMessageWithTag("ChildDropdown", "Field: $serviceName, Parent: ${address.parentField}, Waiting for parent selection")
            }
        }
    }

    // Auto-update labelState with the label of the item selected on load
    LaunchedEffect(selectedIndex, dropdownItems) {
        // Re-runs on every selection, including picks from the menu, so labelState follows the
        // chosen item.
        if (dropdownItems.isNotEmpty() && selectedIndex in dropdownItems.indices) {
            val item = dropdownItems[selectedIndex]
            if (!item.labelValue.isNullOrEmpty() && !item.labelKey.isNullOrEmpty()) {
                val key = item.labelKey!!.trim()
                val label = item.labelValue
                // Keys are trimmed so the same labelKey with stray spaces maps to one entry; both
                // key and value must be non-empty.
                labelState[key] = label!!
                LOG.logMessageWithTag("TAG_P", "Auto label update (preselected): $key -> $label")
            }
        }
    }

    // UI
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = buildString {
                append(address.label ?: "")
                // The required marker is shown only when required equals "yes", ignoring case.
                if (address.required?.equals("yes", ignoreCase = true) == true) append(" *")
            },
            modifier = Modifier.padding(
                start = dimensionResource(R.dimen._10sdp),
                bottom = dimensionResource(R.dimen._10sdp)
            ),
            color = colorResource(R.color.ubuy_black),
            fontSize = 14.sp
        )

        Box(modifier = Modifier.fillMaxWidth().clickable { expanded = true }) {
            Text(
                text = selectLabel,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(horizontal = dimensionResource(R.dimen._11sdp)),
                color = if (selectedIndex == 0 && dropdownItems.isEmpty()) colorResource(R.color.gray_c3) else colorResource(R.color.ubuy_black),
                fontSize = 14.sp,
            )

            Icon(
                Icons.Filled.ArrowDropDown,
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(horizontal = dimensionResource(R.dimen._11sdp)),
                tint = colorResource(R.color.gray_2)
            )
        }

        Divider(
            modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
            color = colorResource(R.color.gray_c3),
            thickness = 1.dp
        )

        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier.fillMaxWidth(0.95f)
        ) {
            dropdownItems.forEachIndexed { index, region ->
                Text(
                    text = region.name ?: "",
                    modifier = Modifier.clickable {
                        // A pick here changes only selectedIndex; the label effect above reacts to
                        // it.
                        selectedIndex = index
                        expanded = false
                    }
                )
            }
        }
    }

    // The progress indicator is drawn below the field while this field's API request is pending.
    if (isLoadingDropdown) {
        Box(
            modifier = Modifier.fillMaxWidth().height(dimensionResource(R.dimen._80sdp)),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(color = colorResource(R.color.app_color))
        }
    }
}
