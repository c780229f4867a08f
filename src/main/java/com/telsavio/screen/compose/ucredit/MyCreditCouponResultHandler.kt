/*
 * Builds a suspend callback that maps a coupon-redeem ApiResult onto state the caller owns.
 * Loading shows the spinner. A success with a non-empty msg toasts it, opens the success dialog
 * and reloads credit through loadTransactions. An error stores, logs and toasts its message.
 */
package com.telsavio.screen.compose.ucredit

import android.content.Context
import androidx.compose.runtime.MutableState
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.MyToast
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.mycredit.CouponCodeData
import com.telsavio.api.viewmodel.AppViewModel

/**
 * Returns a lambda rather than acting directly; the caller owns every MutableState passed in and
 * applies the lambda to each result it receives.
 */
fun MyCreditCouponResultHandler(
    context: Context,
    viewModel : AppViewModel,
    isLoading: MutableState<Boolean>,
    showCouponDialog: MutableState<Boolean>,
    showSuccessDialog: MutableState<Boolean>,
    redeemErrorMsg: MutableState<String>
): suspend (ApiResult<CouponCodeData>) -> Unit = { result ->
    when (result) {
        is ApiResult.Loading -> {
            isLoading.value = true
        }
        is ApiResult.Success -> {
            isLoading.value = false
            showCouponDialog.value = false
            // A success whose msg is null or empty only clears loading and closes the coupon
            // dialog, with no toast, success dialog or reload.
            if (!result.data?.msg.isNullOrEmpty()) {
                MyToast.show(context, result.data?.msg, true)
                showSuccessDialog.value = true
                loadTransactions(context, viewModel)
            }
        }
        is ApiResult.Error -> {
            isLoading.value = false
            // A null message is stored as "", because this state holds a non-null String.
            redeemErrorMsg.value = result.message.orEmpty()
            showCouponDialog.value = false
            showSuccessDialog.value = true
            LOG.logErrorWithTag("ERROR", "error log > ${result.message}")
            MyToast.show(context, result.message, true)
        }
    }
}
