/*
 * Reacts to each cart-fetch emission and drives the cart screen from it. An error dismisses the
 * progress dialog, shows the error state in loader mode, launches `showCartError` and stops
 * collection. A success whose payload passes the checks stores the cart data. It then starts cart
 * collection (loader mode) or refreshes the summary. Any other success falls back to the
 * refresh-pending dialog or the empty-cart state. `collectJob` is shared with the caller and
 * cancelled after every error or success, so only the first terminal result is acted on.
 */
package com.telsavio.screen.mycart

import androidx.lifecycle.lifecycleScope
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.Utils
import com.telsavio.R
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.cartdata.CartData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Handles cart fetch results for Loading, Success, and Error states.
 */
internal class CartFetchResultHandler(
    private val activity: MyCartActivity,
    private val collectJob: Ref.ObjectRef<Job?>,
    private val isShowLoader: Boolean,
) {
    fun handle(result: ApiResult<CartData?>?) {
        when (result) {
            is ApiResult.Error<*> -> {
                LOG.logMessage("API Error occurred - hiding loader and showing error state")
                // The `!!` means the progress dialog must exist before any result arrives; a null
                // dialog throws here.
                MyCartActivity.getProgressDialog(activity)!!.dismiss()
                // The error-state view is shown only in loader mode; a background refresh leaves
                // the current screen as it is.
                if (isShowLoader) {
                    MyCartActivity.showErrorState(activity)
                }
                activity.lifecycleScope.launch { showCartError(activity, result) }
                // The job is read from the shared ref at this moment; if the caller has not stored
                // it yet, nothing is cancelled and collection continues.
                collectJob.element?.cancel()
            }

            is ApiResult.Loading<*> -> {
                // Nothing to do while loading
            }

            null -> {}

            is ApiResult.Success<*> -> {
                LOG.logMessage("API Success - processing data")
                MyCartActivity.getProgressDialog(activity)!!.dismiss()
                val data = result.data
                if (data == null) {
                    // A success with a null body ends collection without touching the UI.
                    collectJob.element?.cancel()
                    return
                }
                // All three must hold: a non-null payload, a code starting with "0" ("0" or "01"
                // pass, "1" does not), and an error flag of exactly false; a null flag fails.
                if (data.data != null && data.code?.startsWith("0") == true && data.error == false) {
                    // Success: Collect and update UI
                    MyCartActivity.setCartData(activity, data)
                    if (isShowLoader) {
                        // In loader mode the follow-up collection waits until the activity reports
                        // ready; otherwise only the summary is refreshed in a new coroutine.
                        MyCartActivity.runWhenReady(activity) { launchCartCollection(activity) }
                    } else {
                        activity.lifecycleScope.launch {
                            refreshCartSummary(activity)
                        }
                    }
                } else {
                    // Handle code=1 cases first
                    if (data.code == "1" && data.data != null && !PreferenceConnector.getBoolean2(
                            activity.context,
                            "amazon",
                            true
                        )
                    ) {
                        // A code of "1" with a payload still stores the cart data, but only when
                        // the "amazon" preference (default true) is false.
                        MyCartActivity.setCartData(activity, data)
                    }

                    // Reset activity state only in loader mode
                    if (isShowLoader) {
                        MyCartActivity.resetState(activity)
                    }

                    // Check for refresh pending logic
                    val cartItems = if (data.data != null) data.data!!.cartItems else null
                    // A pending refresh with items shows the server message in an OK dialog and
                    // clears the updating flag; `msg` is forced with `!!`, so a null message
                    // throws.
                    if (MyCartActivity.getIsRefreshPending(activity) && cartItems != null && cartItems.isNotEmpty()) {
                        Utils.showOkDialog(
                            data.msg!!, activity.context, { ignoreCartDialogAck(it) },
                            R.string.ok_caps
                        )
                        MyCartActivity.setUpdating(activity, false)
                    } else {
                        // This runs even when items exist but no refresh is pending.
                        activity.lifecycleScope.launch {
                            applyEmptyCartState(
                                activity
                            )
                        }

                        // Clear the stored value when the cart has no items
                        if (data.data != null && data.data!!.cartItems.isNullOrEmpty()) {
                            // The stored login value is overwritten with an empty string only when
                            // a payload exists and its item list is null or empty.
                            PreferenceConnector.setLoginDataValue(activity.context, "")
                        }
                    }
                }
                // Each non-null success ends collection, either here or at the early return above.
                collectJob.element?.cancel()
            }
        }
    }

    companion object {
        /**
         * The dialog's acknowledgement is ignored; the action value is unused.
         */
        fun ignoreCartDialogAck(action: Int) {}

        /**
         * Collection runs in the activity's `lifecycleScope`, so it is cancelled when that
         * lifecycle is destroyed.
         */
        fun launchCartCollection(activity: MyCartActivity) {
            activity.lifecycleScope.launch {
                collectCartUpdates(activity)
            }
        }
    }
}
