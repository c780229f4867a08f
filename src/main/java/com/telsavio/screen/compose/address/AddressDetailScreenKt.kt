package com.telsavio.screen.compose.address

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.mazade.ubuy.utils.LOG
import com.telsavio.R
import com.telsavio.api.model.address.Address
import com.telsavio.api.model.address.Addresses

@Composable
fun TextAddressField(
    address: Address,
    values: Map<String, String>,
    phoneCode: String,
    showErrors: Boolean,
    labels: Map<String, String>,
    modifier: Modifier = Modifier
) {
    val initialValue = values[address.fieldName] ?: ""
    // Keyed on the incoming value, so when values changes this field's entry, the state resets and
    // discards the text shown.
    val fieldState = remember(initialValue) { mutableStateOf(initialValue) }

    // A required field left empty is marked once errors are shown
    val hasError = showErrors &&
        address.required.equals("yes", ignoreCase = true) &&
        readFieldText(fieldState).isEmpty()

    Column(modifier = modifier.fillMaxWidth()) {
        val labelText = StringBuilder().apply {
            // Labels are keyed by fieldName, with a null name looked up as "", then address.label,
            // then an empty label.
            append(labels[address.fieldName ?: ""] ?: address.label ?: "")
            if (address.required.equals("yes", ignoreCase = true)) {
                append(" *")
            }
        }.toString()
        // A missing or non-numeric maxLength becomes 0.
        val maxLength = address.maxLength?.toIntOrNull() ?: 0

        Text(
            text = labelText,
            modifier = Modifier.padding(
                start = dimensionResource(R.dimen._10sdp),
                bottom = dimensionResource(R.dimen._10sdp)
            ),
            color = colorResource(R.color.ubuy_black),
            fontSize = 14.sp
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Phone fields show the prefix text before the input
            if (address.title.equals("Telephone", ignoreCase = true) ||
                address.title.equals("Mobile", ignoreCase = true) ||
                address.type.equals("phone", ignoreCase = true)
            ) {
                Text(
                    text = phoneCode,
                    modifier = Modifier.padding(start = dimensionResource(R.dimen._10sdp)),
                    color = colorResource(R.color.ubuy_black),
                    fontSize = 14.sp
                )
            }
            // This match is case-sensitive, so a type of "Phone" shows the prefix but keeps the
            // default keyboard.
            val keyboardOptions = when (address.type) {
                "email" -> KeyboardOptions(keyboardType = KeyboardType.Email)
                "phone" -> KeyboardOptions(keyboardType = KeyboardType.Phone)
                else -> KeyboardOptions.Default
            }
            BasicTextField(
                value = readFieldText(fieldState),
                onValueChange = { newValue ->
                    updateFormField(address, maxLength, values, fieldState, newValue)
                },
                modifier = Modifier
                    .weight(1f)
                    .padding(start = dimensionResource(R.dimen._10sdp)),
                textStyle = TextStyle(
                    color = colorResource(R.color.ubuy_black),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Start
                ),
                keyboardOptions = keyboardOptions,
                singleLine = true
            )
        }
        // The divider turns red only for a required field that is empty once errors are shown.
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 4.dp),
            color = colorResource(if (hasError) R.color.red else R.color.gray_c3),
            thickness = 1.dp
        )
    }
}

fun getEmail(map: Map<String, String>, addressData: Addresses?): String {
    // Input takes precedence; whitespace-only input falls through to the saved address data.
    val emailFromInput = map["email"]?.trim()
    if (!emailFromInput.isNullOrEmpty()) {
        LOG.debug("GetEmail", "Found from TextAddressField input: $emailFromInput")
        return emailFromInput
    }
    if (addressData != null) {
        for (data in addressData.addressData) {
            if (data.fieldName.equals("email", ignoreCase = true)) {
                // A non-null value wins even when it trims to empty: a value of "  " becomes "",
                // defaultValue is never tried, and the loop moves on to the next entry.
                val emailValue = data.value?.trim() ?: data.defaultValue?.trim()
                if (!emailValue.isNullOrEmpty()) {
                    LOG.debug("GetEmail", "Found from addressData: $emailValue")
                    return emailValue
                }
            }
        }
    }
    LOG.debug("GetEmail", "Email not found anywhere - returning empty")
    return ""
}

fun readStateString(state: MutableState<String>): String {
    return state.value
}

fun readFieldText(state: MutableState<String>): String {
    return state.value
}

fun getPhone(map: Map<String, String>, addressData: Addresses?): String {
    // Phone may be stored under several field names
    for (fieldName in listOf("telephone", "phone", "mobile", "phone_number", "mobilenumber")) {
        val phoneFromInput = map[fieldName]?.trim()
        if (!phoneFromInput.isNullOrEmpty()) {
            LOG.debug("GetPhone", "Found from TextAddressField input ($fieldName): $phoneFromInput")
            return phoneFromInput
        }
    }
    if (addressData != null) {
        for (data in addressData.addressData) {
            if (data.fieldName.equals("telephone", ignoreCase = true) ||
                data.fieldName.equals("phone", ignoreCase = true) ||
                data.fieldName.equals("mobile", ignoreCase = true)
            ) {
                // Same rule as getEmail: a present but blank value blocks its defaultValue.
                val phoneValue = data.value?.trim() ?: data.defaultValue?.trim()
                if (!phoneValue.isNullOrEmpty()) {
                    LOG.debug("GetPhone", "Found from addressData: $phoneValue")
                    return phoneValue
                }
            }
        }
    }
    LOG.debug("GetPhone", "Phone not found anywhere - returning empty")
    return ""
}

fun writeStateString(state: MutableState<String>, value: String) {
    state.value = value
}

fun writeFieldText(state: MutableState<String>, value: String) {
    state.value = value
}

fun findAddressValue(addressData: Addresses?, fieldName: String): String? {
    // Unlike getEmail and getPhone, this prefers defaultValue over value, and reads only the first
    // matching entry. It returns null if nothing matches.
    return addressData?.addressData?.find {
        it.fieldName.equals(fieldName, ignoreCase = true)
    }?.let { it.defaultValue ?: it.value }
}

fun readStateValue(state: MutableState<String>): String {
    return state.value
}
