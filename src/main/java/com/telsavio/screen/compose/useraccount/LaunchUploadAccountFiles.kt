/*
 * Reads the current form state and hands it to submitAccountInfo: the field map, the config list
 * and the selected image file, which is obtained through getStateFile.
 */
package com.telsavio.screen.compose.useraccount

import android.content.Context
import androidx.compose.runtime.MutableState
import com.telsavio.api.model.accountinfo.RegisterConfigData
import com.telsavio.api.viewmodel.AppViewModel
import java.io.File

/**
 * Passes the current field values, config data and selected image file to uploadAccountFiles.
 */
fun launchUploadAccountFiles(
    viewModel: AppViewModel,
    context: Context,
    fieldValues: MutableState<MutableMap<String, String>>,
    registerConfigData: MutableState<List<RegisterConfigData?>?>,
    selectedImageFile: MutableState<File?>
) {
    // Unlike the two-argument call in launchSubmitAccountInfo, this call passes the form data by
    // name.
    submitAccountInfo(
        model = viewModel,
        context = context,
        fields = fieldValues.value,
        configs = registerConfigData.value,
        file = getStateFile(selectedImageFile)
    )
}
