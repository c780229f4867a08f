/*
 * Applies an account-info API result to the form's Compose state. On success it stores the whole
 * response and its config list, then fills a string value for each address field already loaded.
 * On error it shows the message as a toast. Both outcomes clear the shimmer and loading flags,
 * while a loading result changes nothing.
 */
package com.telsavio.screen.compose.useraccount

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.accountinfo.AccountInfo
import com.telsavio.api.model.accountinfo.AddressDynamicData
import com.telsavio.api.model.accountinfo.RegisterConfigData

/**
 * Top-level helper: handles ApiResult<AccountInfo>.
 * Updates form field values and config data based on the API response.
 */
fun handleAccountInfoResult(
    result: ApiResult<AccountInfo>,
    context: Context,
    loginBaseData: MutableState<AccountInfo?>,
    registerConfigData: MutableState<List<RegisterConfigData?>?>,
    arrayListBaseData: MutableState<ArrayList<AddressDynamicData>?>,
    fieldValues: MutableState<MutableMap<String, String>>,
    showShimmer: MutableState<Boolean>,
    isLoading: MutableState<Boolean>
) {
    when (result) {
        is ApiResult.Success -> {
            loginBaseData.value = result.data
            val configData: List<RegisterConfigData?>? = result.data?.data?.configData
            registerConfigData.value = configData
            // Values come only for fields already in arrayListBaseData, so a null list leaves
            // fieldValues untouched; each value is found by field name through resolveString and
            // written into the existing map in place.
            arrayListBaseData.value?.forEach { item ->
                val dataValue = result.data?.data
                val valueStr = resolveString(dataValue, item.fieldName.toString())
                fieldValues.value[item.fieldName!!] = valueStr
            }
            setBooleanState(showShimmer, false)
            setBooleanState(isLoading, false)
        }
        is ApiResult.Error -> {
            Toast.makeText(context, result.message, Toast.LENGTH_SHORT).show()
            setBooleanState(showShimmer, false)
            setBooleanState(isLoading, false)
        }
        is ApiResult.Loading -> { }
    }
}
