package com.telsavio.screen.compose.useraccount

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.telsavio.R
import com.telsavio.api.model.accountinfo.AddressDynamicData
import com.telsavio.api.model.accountinfo.CityData
import java.io.File
import java.io.InputStream
import java.util.Calendar

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ExposedDropdownMenuBoxScope.DynamicDropdown(
    data: AddressDynamicData,
    selectedValue: CityData?,
    onSelected: (String) -> Unit
) {

    var expanded by remember { mutableStateOf(false) }

    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { expanded = it }
    ) {
        // The field is read-only, and its text changes only through onSelected updating
        // selectedValue.
        OutlinedTextField(
            value = selectedValue?.name ?: "",
            textStyle = MaterialTheme.typography.bodyLarge.copy(color = colorResource(R.color.ubuy_black)),
            modifier = Modifier.fillMaxWidth().menuAnchor(),
            readOnly = true,
            onValueChange = {},
            label = {
                Text(
                    text = (if (data.required == "yes") "${data.label}*" else data.label).toString(),
                    fontSize = dimensionResource(R.dimen._8ssp).value.sp,
                    style = MaterialTheme.typography.bodyMedium.copy(color = colorResource(R.color.gray_2))
                )
            },
            shape = RoundedCornerShape(dimensionResource(R.dimen._5sdp)),
            trailingIcon = {
                Icon(
                    imageVector = if (expanded) Icons.Filled.ArrowDropDown else Icons.Filled.ArrowDropDown,
                    contentDescription = null,
                    tint = if (expanded) colorResource(R.color.gray_2) else colorResource(
                        R.color.gray_2
                    )
                )

            },
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = colorResource(R.color.ubuy_black),
                unfocusedTextColor = colorResource(R.color.ubuy_black),
                disabledTextColor = colorResource(R.color.ubuy_black),
                focusedBorderColor = colorResource(id = R.color.gray_2),
                disabledBorderColor = colorResource(id = R.color.gray_2),
                unfocusedBorderColor = colorResource(id = R.color.gray_2),
            )
        )

        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier.background(colorResource(id = R.color.ubuy_white))
        ) {
            // Each option is keyed by its value, or by its label when the value is null; options
            // with neither are dropped and repeated keys collapse to the first occurrence.
            val safeOptions = data.options
                ?.mapNotNull { it.value ?: it.label }
                ?.distinct()
                ?: emptyList()

            // The label is looked up by value, so an option keyed by its label falls back to
            // showing that same text; with duplicate values the first option's label wins.
            safeOptions.forEach { optionValue ->
                val displayLabel = data.options
                    ?.firstOrNull { it.value == optionValue }?.label ?: optionValue

                // Options whose key is an empty string still appear but are disabled, so
                // onSelected never receives an empty string from a click.
                DropdownMenuItem(
                    text = {
                        Text(
                            text = displayLabel ?: "Unknown Option",
                            color = colorResource(R.color.ubuy_black)
                        )
                    },
                    onClick = {
                        onSelected(optionValue ?: "")
                        expanded = false
                    },
                    enabled = !optionValue.isNullOrEmpty()
                )
            }
        }
    }
}


@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WheelDatePickerDialog(
    initialDate: String,
    onConfirm: (String) -> Unit,
    onDismiss: () -> Unit
) {
    // Parse the initial date once per input; year and month are clamped to the allowed range
    val (initialYear, initialMonth, initialDay) = remember(initialDate) {
        // Calendar is lenient by default, so out-of-range parts roll over, e.g. "2000-13-01"
        // becomes January 2001, before the year is clamped.
        val initialCalendar = Calendar.getInstance().apply {
            if (initialDate.isNotEmpty()) {
                try {
                    // Only a three-part "yyyy-MM-dd" shape is applied; other shapes and
                    // non-numeric parts keep today's date.
                    val parts = initialDate.split("-")
                    if (parts.size == 3) {
                        set(parts[0].toInt(), parts[1].toInt() - 1, parts[2].toInt())
                    }
                } catch (e: Exception) { /* Keep current date on parse error */ }
            }
        }
        // This must match the year range built below, or indexOf in yearStartIndex misses and the
        // wheel starts at 1970.
        val maxYear = Calendar.getInstance().get(Calendar.YEAR) - 13
        Triple(
            initialCalendar.get(Calendar.YEAR).coerceIn(1970, maxYear),
            initialCalendar.get(Calendar.MONTH).coerceIn(0, 11),
            initialCalendar.get(Calendar.DAY_OF_MONTH)
        )
    }

    // These states have no key, so a later change to initialDate does not reset the current
    // selection.
    var selectedYear by remember { mutableIntStateOf(initialYear) }
    var selectedMonth by remember { mutableIntStateOf(initialMonth) }
    var selectedDay by remember { mutableStateOf(initialDay) }

    val months = remember {
        listOf("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec")
    }

    // Users must be at least 13 years old
    val maxYear = Calendar.getInstance().get(Calendar.YEAR) - 13
    val years = remember(maxYear) { (1970..maxYear).toList() }

    // Recalculated when year or month changes; the selected day is clamped to the new month length
    val daysInMonth = remember(selectedYear, selectedMonth) {
        val maxDay = Calendar.getInstance().apply {
            set(Calendar.YEAR, selectedYear)
            set(Calendar.MONTH, selectedMonth)
        }.getActualMaximum(Calendar.DAY_OF_MONTH)
        // Switching month or year pulls an overlong day back into range, e.g. 31 becomes 30 for
        // April, and 29 becomes 28 for February in a non-leap year.
        if (selectedDay > maxDay) {
            selectedDay = maxDay
        }
        maxDay
    }

    // Days are zero-padded ("01".."31") to match selectedDayStr, which the selection check
    // compares against.
    val dayList = remember(daysInMonth) {
        (1..daysInMonth).map { String.format("%02d", it) }
    }

    // Start positions of the wheels
    val yearStartIndex = remember(initialYear, years) { years.indexOf(initialYear).coerceAtLeast(0) }
    val monthStartIndex = remember(initialMonth) { initialMonth }
    // The index is clamped because the initial day can exceed the length of the month currently
    // selected.
    val dayStartIndex = remember(initialDay, daysInMonth) { (initialDay - 1).coerceIn(0, daysInMonth - 1) }

    Dialog(onDismissRequest = onDismiss) {
        // Convert state to formatted strings for the pickers
        val selectedYearStr = selectedYear.toString()
        // This uses the same "%02d" format as dayList, so the equality check can find the selected
        // day.
        val selectedDayStr = String.format("%02d", selectedDay)

        Column(
            Modifier
                .fillMaxWidth()
                .background(color = colorResource(id = R.color.ubuy_white), shape = RoundedCornerShape(dimensionResource(R.dimen._10sdp)))
                .padding(dimensionResource(R.dimen._15sdp))
        ) {
            Text("Select Date of Birth", fontSize = dimensionResource(R.dimen._14ssp).value.sp,
                color = colorResource(R.color.ubuy_black),
            )

            Row(
                Modifier.fillMaxWidth().height(dimensionResource(R.dimen._95sdp)).padding(vertical = dimensionResource(R.dimen._6sdp)),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                WheelPicker(
                    items = months,
                    modifier = Modifier.weight(0.25f),
                    startIndex = monthStartIndex,
                ) { month ->
                    WheelText(
                        text = month,
                        isSelected = month == months.getOrElse(selectedMonth) { "Jan" },
                        onClick = { selectedMonth = months.indexOf(month) }
                    )
                }

                WheelPicker(
                    items = dayList,
                    modifier = Modifier.weight(0.20f),
                    startIndex = dayStartIndex,
                ) { day ->
                    WheelText(
                        text = day,
                        isSelected = day == selectedDayStr,
                        onClick = { selectedDay = day.toInt() }
                    )
                }

                WheelPicker(
                    items = years,
                    modifier = Modifier.weight(0.45f),
                    startIndex = yearStartIndex,
                ) { year ->
                    WheelText(
                        text = year.toString(),
                        isSelected = year.toString() == selectedYearStr,
                        onClick = { selectedYear = year.toString().toInt() },
                    )
                }
            }

            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End
            ) {
                TextButton(onClick = onDismiss) { Text("Cancel", fontSize = dimensionResource(R.dimen._12ssp).value.sp,
                    color = colorResource(R.color.ubuy_cyan)) }
                TextButton(
                    onClick = {
                        // Pass the formatted date string from the current state
                        onConfirm("$selectedYear-${String.format("%02d", selectedMonth + 1)}-${String.format("%02d", selectedDay)}")
                    }
                ) { Text("OK", fontSize = dimensionResource(R.dimen._12ssp).value.sp,
                    color = colorResource(R.color.ubuy_cyan)) }
            }
        }
    }
}



/**
 * The result of mkdirs is not checked, and the returned File is only a path; it is not created
 * here.
 */
fun getImageCacheFile(fileName: String, context: Context): File {
    val dir = File(context.cacheDir, "images")
    if (!dir.exists()) {
        dir.mkdirs()
    }
    return File(dir, fileName)
}

fun copyUriToCacheFile(context: Context, uri: Uri): File? {
    return try {
        val contentResolver = context.contentResolver
        val inputStream: InputStream? = contentResolver.openInputStream(uri)

        if (inputStream != null) {
            val mimeType = contentResolver.getType(uri)
            // getType may return null for unknown content, and any unmapped type is saved with a
            // "jpg" extension.
            val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) ?: "jpg"

            // Create file in cache dir
            val tempFile = File(context.cacheDir, "upload_${System.currentTimeMillis()}.$extension")
            // use closes both streams even when the copy throws.
            inputStream.use { input ->
                tempFile.outputStream().use { out ->
                    input.copyTo(out)
                }
            }
            tempFile
        } else {
            null
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
