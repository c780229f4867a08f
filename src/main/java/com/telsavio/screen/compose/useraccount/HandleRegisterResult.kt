/*
 * Handles the register-fields result that builds the account form. When the response carries
 * address fields, it publishes the inner data and the field list, then calls fetchAccountInfo.
 * Without fields, or on error, it shows a message and stops the shimmer.
 */
package com.telsavio.screen.compose.useraccount

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.accountinfo.AddressDynamicData
import com.telsavio.api.model.accountinfo.InnerBaseData
import com.telsavio.api.model.accountinfo.RegisterUserInfo
import com.telsavio.api.viewmodel.AppViewModel

/**
 * Top-level helper: handles ApiResult<RegisterUserInfo>.
 */
fun handleRegisterResult(
    result: ApiResult<RegisterUserInfo>,
    viewModel: AppViewModel,
    context: Context,
    arrayListInnerBaseData: MutableState<InnerBaseData<ArrayList<AddressDynamicData>>?>,
    arrayListBaseData: MutableState<ArrayList<AddressDynamicData>?>,
    showShimmer: MutableState<Boolean>
) {
    when (result) {
        is ApiResult.Success -> {
            val items = result.data?.data?.addressFields
            if (items != null) {
                onInfoChanged(arrayListInnerBaseData, result.data?.data)
                // Setting the list before fetchAccountInfo matters when that fetch's result
                // reaches handleAccountInfoResult, which fills values only for fields in this
                // list; the shimmer stays on in this branch.
                arrayListBaseData.value = items
                fetchAccountInfo(viewModel, context)
            } else {
                Toast.makeText(context, result.data?.msg, Toast.LENGTH_LONG).show()
                setBooleanState(showShimmer, false)
            }
        }
        is ApiResult.Error -> {
            Toast.makeText(context, result.message, Toast.LENGTH_SHORT).show()
            setBooleanState(showShimmer, false)
        }
        is ApiResult.Loading -> { }
    }
}
